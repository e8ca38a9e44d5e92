/*
 * Shows a progress dialog, starts an activity from the background step, and dismisses the dialog
 * once that step returns.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import info.lanletec.dbutils.StorageHelper;

final class StartActivityTask extends AsyncTask {
	private BaseActivity activity;
	private Intent intent;
	private int requestCode;

	private ProgressDialog dialog;

	StartActivityTask(ProgressDialog dialog, CharSequence progress, BaseActivity activity, Intent intent, int requestCode) {
		super();
		this. activity = activity;
		this.dialog = dialog;
		// The progress text is cast to String; a null or empty value falls back to "Loading...".
		this.dialog.setMessage(BaseActivity.isNullOrEmpty((String) progress) ? "Loading..." : progress);
		this. intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public final void onPreExecute() {
		dialog.show();
	}

	@Override
	public final Object doInBackground(final Object[] dbt) {
		return launch();
	}

	@Override
	public final void onPostExecute(final Object dbt) {
		dialog.dismiss();
	}

	private Void launch() {
		try {
			// A positive request code starts the activity for a result, so the caller receives it
			// in onActivityResult; zero or a negative code starts it without one.
			if (requestCode > 0) {
				activity.startActivityForResult(intent, requestCode);
			}
			else {
				activity.startActivity(intent);
			}
		}
		catch (Exception e) {
			StorageHelper.init();
		}
		return null;
	}

}
