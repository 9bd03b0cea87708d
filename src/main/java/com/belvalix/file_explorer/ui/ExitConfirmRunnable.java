/*
 * Builds and shows the exit confirmation dialog on the main activity, wiring cancel to dismiss
 * only and confirm to exit.
 */
package com.belvalix.file_explorer.ui;

import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.widget.DialogBuilder;

class ExitConfirmRunnable implements Runnable {
    final MainActivity activity;

    ExitConfirmRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips the dialog while the activity is finishing, since showing a dialog on a window
        // being torn down can fail.
        if (!activity.isFinishing()) {
            new DialogBuilder(activity.activityContext)
                    .setTitle(R.string.confirm_to_exit)
                    .setNegativeButton(R.string.cancel, new CancelExitListener(this))
                    .setPositiveButton(R.string.confirm, new ExitConfirmListener(this))
                    .create()
                    .show();
        }
    }
}
