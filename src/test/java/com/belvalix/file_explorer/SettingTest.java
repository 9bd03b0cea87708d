/*
 * Checks the settings screen and its effect: the default-path line opens a dialog whose positive
 * button saves the typed path and whose negative button keeps the old one, and the show-hidden
 * line toggles a checkbox. Both values are read back through PreferenceStore's static getters, and
 * the device view must open at the saved path and list dot-files only when asked.
 */
package com.belvalix.file_explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalix.file_explorer.core.PreferenceStore;
import com.belvalix.file_explorer.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class SettingTest extends Fixture {
    @Test
    public void defaultPathAndShowHiddenAreSavedFromTheScreen() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView path = (TextView) setting.findViewById(R.id.default_path);
        assertEquals(storage.getPath(), path.getText().toString());
        click(setting.findViewById(R.id.default_path_line));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edit_text);
        assertEquals(storage.getPath(), input.getText().toString());
        input.setText("/elsewhere");
        // The negative button discards the edit, and the shown path stays the storage path.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(storage.getPath(), path.getText().toString());
        click(setting.findViewById(R.id.default_path_line));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("/sdcard/Music");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("/sdcard/Music", path.getText().toString());
        // Tapping the whole line toggles the checkbox, as tapping the box itself does further
        // down.
        click(setting.findViewById(R.id.showhide_line));
        assertTrue(((CheckBox) setting.findViewById(R.id.checkBox_showhide)).isChecked());
        // getInstance is given the application before the static getters are read, here and in the
        // second test.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("/sdcard/Music", PreferenceStore.getDefaultPath());
        assertTrue(PreferenceStore.isShowHidden());
        click(setting.findViewById(R.id.checkBox_showhide));
        assertFalse(PreferenceStore.isShowHidden());
        // The home item of the action bar finishes the screen.
        setting.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void deviceViewOpensAtTheDefaultPathAndListsHiddenFilesOnlyWhenAsked() throws Exception {
        file("docs/.secret");
        file("docs/plain.txt");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // The path is saved before launch, so the first listing already shows docs.
        PreferenceStore.setDefaultPath(file("docs/").getPath());
        launch();
        assertEquals(Arrays.asList("plain.txt"), names(list(R.id.file_fragment)));
        PreferenceStore.setShowHidden(true);
        // After the setting changes, menu(4) runs before the check, and the listing then shows
        // .secret ahead of plain.txt.
        menu(4);
        assertEquals(Arrays.asList(".secret", "plain.txt"), names(list(R.id.file_fragment)));
    }
}
