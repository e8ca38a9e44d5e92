/*
 * Creates and shows the Drive transfer progress dialog on the UI thread and stores it on the task.
 * The dialog starts indeterminate with the calculating title, ignores the back key, and offers
 * only a Cancel button.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ShowDriveProgressRunnable implements Runnable {
	final DriveDownloadTask task;

	ShowDriveProgressRunnable(final DriveDownloadTask caller) {
		task = caller;
	}

	public final void run() {
		task.dialog = new ProgressDialog(task.owner.owner);
		task.dialog.setCancelable(false);
		task.dialog.setTitle("Please wait...");
		task.dialog.setMessage(task.title);
		task.dialog.setIndeterminate(true);
		task.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		task.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelDriveDownloadListener(this));
		task.dialog.show();
	}
}
