/*
 * Reports how a cloud backup or restore ended, on the UI thread: it closes the progress dialog,
 * shows the given message or an error text, then ends the task.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;

final class BackupResultRunnable implements Runnable {

	BackupResultRunnable(BaseActivity activity,
			ProgressDialog progressDialog,
			boolean success,
			BaseActivity baseActivity,
			String message) {

		this.activity = activity;
		this.dialog = progressDialog;
		this.success = success;
		this.target = baseActivity;
		this.message = message;
	}

	public final void run() {                          
		// The dialog may be null or already closed, so it is dismissed only when present and
		// showing.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

		if (this.success) {
			this.activity.showMessage(this.target, this.message);
		} else {
			String operation = null;
			// A statusCode of 500 picks the backing-up wording and any other value picks
			// restoring, giving e.g. Error restoring S from C.
			if (activity.statusCode == 500) {
				operation = "backing up " + activity.getSourceName() + " to ";
			} else {
				operation = "restoring " + activity.getSourceName() + " from ";
			}

			this.activity.showMessage(this.target, new StringBuilder("Error ").append(operation)
					.append(activity.getCloudName()).append(".").toString() + " You may need to authorise this app to access your " + activity.getCloudName() + ". Please try again...");
		}

		// finishTask runs on both the success and the error path.
		this.activity.finishTask();
	}

	private BaseActivity activity;
	private ProgressDialog dialog;
	private boolean success;
	private BaseActivity target;
	private String message;
}
