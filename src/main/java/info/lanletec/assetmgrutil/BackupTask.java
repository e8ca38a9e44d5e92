/*
 * Copies one public backup directory into another on a background thread while a non-cancelable
 * progress dialog is shown. onPreExecute creates and shows the dialog, doInBackground does the
 * copy, and onPostExecute dismisses the dialog, so the progressDialog field is set only once
 * onPreExecute has run.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class BackupTask extends AsyncTask<Object, Object, Object> {
	private BaseActivity	activity;

	private ProgressDialog	progressDialog;

	BackupTask(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return this.backupDatabase();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		this.progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.activity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Copying... Please wait.");
		progressDialog.show();
	}

	/**
	 * A failed copy is reported through BaseActivity.reportError and swallowed. The method returns
	 * null either way, so onPostExecute still closes the dialog.
	 */
	private Void backupDatabase() {
		try {
		    this.activity.storage.copyFileOrDir(this.activity.storage.getPublicDir("AssetManagerFree", "backup"),
			        this.activity.storage.getPublicDir("MyAssetManager", "backup"));
		} catch (Exception aE) {
		    BaseActivity.reportError();
		}
		return null;
	}
}
