/*
 * When the dialog is cancelled, this clears the capturing flag on the task's capture, if one
 * exists, then cancels the task with interruption allowed.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ScreenshotTask task;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ScreenshotTask screenshotTask = this.task;
        ScreenshotCapture capture = screenshotTask.getCapture();
        // The capture can be null, for example before one exists, so the flag is only cleared when
        // a capture is present.
        if (capture != null) {
            capture.setCapturing(false);
        }
        screenshotTask.cancel(true);
    }

    public DialogCancelListener(ScreenshotTask screenshotTask) {
        this.task = screenshotTask;
    }
}
