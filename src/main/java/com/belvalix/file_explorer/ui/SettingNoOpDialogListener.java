/*
 * An empty dialog click handler: pressing its button runs no code of its own.
 */
package com.belvalix.file_explorer.ui;

import android.content.DialogInterface;

class SettingNoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    final SettingActivity settingActivity;

    SettingNoOpDialogListener(SettingActivity activity)
    {
        settingActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
