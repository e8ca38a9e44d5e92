/*
 * Handles the Cancel button of the Dropbox transfer progress dialog: it cancels the task with
 * interruption allowed, dismisses the dialog and shows a short toast on the owning activity.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.widget.Toast;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	private ShowProgressRunnable parent;

	CancelDownloadListener(final ShowProgressRunnable caller) {
		parent = caller;
	}

	@Override
	public final void onClick(final DialogInterface di, final int which) {
		parent.task.cancel(true);
		parent.task.dialog.dismiss();
		Toast.makeText(parent.task.owner.activity, "Action is being cancelled...", Toast.LENGTH_SHORT).show();
	}
}
