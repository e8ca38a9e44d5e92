/*
 * Searches for files to share on a background thread behind a cancelable "Loading share
 * options..." dialog. The search is delegated to BaseActivity.findShareFiles with the given file
 * name and file array. Two flags carry the outcome to onPostExecute: a failed search and a search
 * that found nothing each get their own toast, and a successful search shows nothing here.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;

import java.io.File;

final class ShareFilesTask extends AsyncTask<Object, Object, Object> {
    private BaseActivity   activity;

    private String     fileName;

    private File[]     files;

    private ProgressDialog progressDialog;

    /**
     * The result of findShareFiles; it stays false when the search throws.
     */
    private boolean     foundFiles;

    /**
     * Set only when findShareFiles throws; it is checked before foundFiles.
     */
    private boolean     searchFailed;

    /**
     * The marker byte is ignored. This is the constructor other classes can call, since the
     * three-argument one is private.
     */
    ShareFilesTask(final BaseActivity activity, final String fileName, final File[] files, final byte marker) {
        this(activity, fileName, files);
    }

    private ShareFilesTask(final BaseActivity activity, String fileName, final File[] files) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setMessage("Loading share options...");
        this.fileName = fileName;
        this.files = files;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return this.searchFiles();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        this.progressDialog.dismiss();
        // foundFiles stays false after an exception, so a failed search is reported separately from
        // an empty one.
        if (searchFailed) {
            // The application context is used for the toast rather than the activity itself.
            Toast.makeText(this.activity.getApplicationContext(), "Could not search for files...", Toast.LENGTH_SHORT).show();
        } else if (!foundFiles) {
            Toast.makeText(this.activity.getApplicationContext(), "No files found...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.show();
    }

    private Void searchFiles() {
        try {
            this.foundFiles = BaseActivity.findShareFiles(this.activity, this.fileName, this.files);
        } catch (Exception aE) {
            // The exception is swallowed after StorageHelper.init, so the task always completes
            // through onPostExecute.
            this.searchFailed = true;
            StorageHelper.init();
        }
        return null;
    }
}
