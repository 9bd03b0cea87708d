/*
 * Saves the show-hidden-files setting as soon as its checkbox changes, writing the new checked
 * state straight to PreferenceStore.
 */
package com.belvalix.file_explorer.ui;

import android.widget.CompoundButton;

import com.belvalix.file_explorer.core.PreferenceStore;

class SettingCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingActivity settingActivity;

    SettingCheckListener(SettingActivity activity)
    {
        settingActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        PreferenceStore.setShowHidden(isChecked);
    }
}
