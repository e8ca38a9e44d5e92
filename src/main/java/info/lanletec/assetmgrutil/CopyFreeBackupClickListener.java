/*
 * A dialog button that starts a backup on the screen it was built with.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class CopyFreeBackupClickListener implements DialogInterface.OnClickListener {

	CopyFreeBackupClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		// A new task is made on each click, since an AsyncTask can run only once.
		new BackupTask(this.activity).execute(new Void[0]);
	}

	private BaseActivity activity;
}
