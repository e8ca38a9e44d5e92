/*
 * Dialog button listener that starts a new DeleteTask with the activity and action mode on each
 * click, whichever button index is passed.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class StartDeleteTaskListener implements DialogInterface.OnClickListener {

	StartDeleteTaskListener(BaseActivity baseActivity, android.support.v7.view.ActionMode actionMode) {
		this.activity = baseActivity;
		this.actionMode = actionMode;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		new DeleteTask(this.activity, this.actionMode).execute(new Void[0]);
	}

	private BaseActivity activity;
	private android.support.v7.view.ActionMode actionMode;
}
