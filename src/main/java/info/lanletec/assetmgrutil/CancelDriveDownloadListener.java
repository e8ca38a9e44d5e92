/*
 * Handles the Cancel button of the Google Drive transfer progress dialog: it cancels the task with
 * interruption allowed, dismisses the dialog and shows a short toast on the owner's activity.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.widget.Toast;

final class CancelDriveDownloadListener implements DialogInterface.OnClickListener {
	private ShowDriveProgressRunnable parent;

	CancelDriveDownloadListener(final ShowDriveProgressRunnable caller) {
		parent = caller;
	}

	@Override
	public final void onClick(final DialogInterface di, final int which) {
		parent.task.cancel(true);
		parent.task.dialog.dismiss();
		Toast.makeText(parent.task.owner.owner, "Action is being cancelled...", Toast.LENGTH_SHORT).show();
	}
}
