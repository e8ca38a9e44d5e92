/*
 * Reports how a cloud backup or restore ended, on the UI thread: it closes the progress dialog,
 * then shows a short toast and a Done message on success or an error message otherwise, and
 * finishes the task.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.widget.Toast;

final class RestoreResultRunnable implements Runnable {

	RestoreResultRunnable(BaseActivity activity,
			ProgressDialog progressDialog,
			boolean success,
			BaseActivity baseActivity) {

		this.activity = activity;
		this.dialog = progressDialog;
		this.success = success;
		this.context = baseActivity;
	}

	public final void run() {

		// There is no null check here, so the progress dialog must exist.
		this.dialog.dismiss();
		String operation = null;

		// A statusCode of 500 selects the backing-up wording, so with source S and cloud C the
		// text becomes backing up S to C.
		if (this.activity.statusCode == 500) {
			operation = "backing up " + this.activity.getSourceName() + " to ";
		} else {
			operation = "restoring " + this.activity.getSourceName() + " from ";
		}

		operation = new StringBuilder().append(operation).append(this.activity.getCloudName()).append(".").toString();
		
		if (this.success) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.context,
					new StringBuilder("Finished ").append((this.activity.statusCode == 500 ? "backing up to " : "restoring from ")).append(this.activity.getCloudName()).append(".").toString(),
					0).show();
			this.activity.showMessage(this.context, new StringBuilder("Done ").append(operation).toString());
		} else 
			this.activity.showMessage(this.context, "Error " + operation + " You may need to authorise this app to access your " + this.activity.getCloudName() + ". Please try again...");
		

		// The task is finished on both paths.
		this.activity.finishTask();
	}

	private BaseActivity activity;
	private ProgressDialog dialog;
	private boolean success;
	private BaseActivity context;
}
