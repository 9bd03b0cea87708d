/*
 * Shows the settings screen with the default path and a show-hidden-files toggle, both read from
 * PreferenceStore when created. Tapping the path row opens an input dialog pre-filled with the
 * current path, whose confirm button goes to SettingNameDialogListener; tapping the toggle row
 * flips the checkbox, whose changes go to SettingCheckListener.
 */
package com.belvalix.file_explorer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.core.PreferenceStore;
import com.belvalix.file_explorer.widget.DialogBuilder;

public class SettingActivity extends SherlockActivity implements View.OnClickListener {

    private CheckBox showHideCheckBox;
    private LinearLayout defaultPathLine;
    private RelativeLayout showHideLine;
    TextView defaultPathView;
    PreferenceStore settings;

    /**
     * Goes fullscreen when the launching extras carry isHidden set to true; returns -1 without an
     * intent or extras and 0 otherwise, and onCreate ignores the result.
     */
    private int applyIntentFlags() {
        Intent callIntent = this.getIntent();
        if (callIntent != null) {
            Bundle callContent = callIntent.getExtras();
            if (callContent != null) {
                if (callContent.getBoolean("isHidden")) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }

        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.default_path_line:
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.dialog_input_layout, null);
                EditText editText = (EditText) view.findViewById(R.id.edit_text);
                // Pre-fills the field with the path now shown on screen.
                editText.setText(defaultPathView.getText());
                new DialogBuilder(this).setTitle(R.string.operation_rename)
                        .setView(view)
                        .setNegativeButton(R.string.cancel, new SettingNoOpDialogListener(this))
                        .setPositiveButton(R.string.confirm, new SettingNameDialogListener(this, editText)).create()
                        .show();
                break;
            case R.id.showhide_line:
                // Flipping the checkbox fires its change listener, so row taps and box taps take
                // the same path.
                showHideCheckBox.setChecked(!showHideCheckBox.isChecked());
                break;
            case R.id.homeAsUp:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate so the fullscreen flags apply before the layout.
        applyIntentFlags();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        settings = PreferenceStore.getInstance(this);
        defaultPathLine = (LinearLayout) findViewById(R.id.default_path_line);
        defaultPathView = (TextView) findViewById(R.id.default_path);
        showHideLine = (RelativeLayout) findViewById(R.id.showhide_line);
        showHideCheckBox = (CheckBox) findViewById(R.id.checkBox_showhide);
        this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_tile_bg));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_logo_actionbar);
        // Initial values come from the store's static getters.
        defaultPathView.setText(PreferenceStore.getDefaultPath());
        showHideCheckBox.setChecked(PreferenceStore.isShowHidden());
        defaultPathLine.setOnClickListener(this);
        showHideLine.setOnClickListener(this);
        // Attached after the initial setChecked, so loading the saved value does not fire the
        // listener.
        showHideCheckBox.setOnCheckedChangeListener(new SettingCheckListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                // Closes with no transition animation; the item still goes to super and its result
                // is returned.
                this.overridePendingTransition(0, 0);
                break;
        }
        return super.onOptionsItemSelected(item);

    }
}
