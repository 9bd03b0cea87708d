/*
 * Handles the cancel button of the exit confirmation dialog by dismissing the dialog and leaving
 * the activity running.
 */
package com.belvalix.file_explorer.ui;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final ExitConfirmRunnable exitRunnable;

    CancelExitListener(ExitConfirmRunnable exitRunnable) {
        this.exitRunnable = exitRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
