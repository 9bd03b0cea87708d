/*
 * Handles the confirm button of the exit dialog: dismisses the dialog, finishes the main activity
 * and then ends the process.
 */
package com.belvalix.file_explorer.ui;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ExitConfirmRunnable exitRunnable;

    ExitConfirmListener(ExitConfirmRunnable exitRunnable) {
        this.exitRunnable = exitRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before the activity finishes so the dialog's window goes first.
        dialog.dismiss();
        exitRunnable.activity.finish();
        System.exit(0);
    }
}
