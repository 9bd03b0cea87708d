/*
 * Handles confirming the default-path dialog. The typed text is shown in the settings screen's
 * path label and stored as the default path.
 */
package com.belvalix.file_explorer.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvalix.file_explorer.core.PreferenceStore;

class SettingNameDialogListener implements android.content.DialogInterface.OnClickListener {
    final EditText nameInput;
    final SettingActivity settingActivity;

    SettingNameDialogListener(SettingActivity activity, EditText edittext)
    {
        settingActivity = activity;
        nameInput = edittext;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Without an input field nothing is shown or saved, but the dialog is still dismissed.
        if(nameInput != null)
        {
            String path = nameInput.getText().toString();
            settingActivity.defaultPathView.setText(path);
            PreferenceStore.setDefaultPath(path);
        }
        dialog.dismiss();
    }
}
