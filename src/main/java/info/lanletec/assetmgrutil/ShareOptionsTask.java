/*
 * Runs the activity's loadShareOptions on a background thread behind a cancelable progress dialog.
 * Afterwards it dismisses the dialog and shows a long toast only if loading threw. loadError is
 * the only state carried from doInBackground to onPostExecute.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;

public final class ShareOptionsTask extends AsyncTask<Object, Object, Object> {
    private BaseActivity   activity;

    private ProgressDialog progressDialog;

    /**
     * The exception caught in runBackgroundWork; null means no toast is shown.
     */
    private Exception      loadError;

    /**
     * The dialog is built here but shown only in onPreExecute.
     */
    protected ShareOptionsTask(final BaseActivity activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setMessage("Loading share options...");
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return this.runBackgroundWork();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        this.progressDialog.dismiss();
        if (this.loadError != null) {
            Toast.makeText(this.activity, "Could not load share options.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.show();
    }

    private Void runBackgroundWork() {
        try {
            this.activity.loadShareOptions();
        } catch (Exception aE) {
            // The exception is kept for onPostExecute and not rethrown, and StorageHelper.init is
            // called after it.
            this.loadError = aE;
            StorageHelper.init();
        }
        return null;
    }
}
