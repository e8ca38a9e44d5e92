/*
 * Runs a Dropbox sync for a DropboxTask in the same shape as the Drive task: onPreExecute posts
 * the progress dialog to the UI thread, the worker either uploads a local folder or downloads the
 * matching remote entry, and progress flows through reportProgress into onProgressUpdate. The
 * outcome is stored in owner.finished and handed to finishSync unless the resolving-error
 * preference is set.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.lanletec.dbutils.StorageHelper;

import java.io.File;
import java.util.List;

final class DropboxDownloadTask extends AsyncTask {
	ProgressDialog dialog;
	final DropboxTask owner;
	String calculatingText = "Calculating...";

	private int mode;
	private String target;
	String title;

	@Override
	protected final Object doInBackground(final Object[] dbt) {
		return transfer();
	}

	@Override
	protected final void onPostExecute(final Object dbt) {
		// This step does not dismiss the dialog itself; the dialog is passed to finishSync.
		if (!owner.activity.prefs.getBoolean("DROPBOX_RESOLVING_ERROR_KEY", false)) {
			owner.activity.finishSync(owner.activity, dialog, owner.finished);
		}
	}

	@Override
	protected final void onProgressUpdate(final Object[] dbt) {
		final Integer[] prog = (Integer[]) dbt;
		dialog.setMax(owner.totalFiles);
		dialog.setProgress(prog[0]);
		super.onProgressUpdate(prog);
	}

	DropboxDownloadTask(DropboxTask owner, int mode, String target) {
		super();
		this.owner = owner;
		this.mode = mode;
		this.target = target;
		title = owner.activity.getProgressTitle() + calculatingText;
	}

	@Override
	protected final void onPreExecute() {
		owner.activity.runOnUiThread(new ShowProgressRunnable(this));
	}

	private Void transfer() {
		try {
			// Mode 500 counts the local folder and hands it to uploadDirectory. Any other mode
			// searches the remote listing for srcPath.
			if (mode == 500) {
				File dlFolder;
				if (target != null) {
					dlFolder = owner.fileStore.getNamedDir(owner.activity, owner.remoteRoot, target);
				}
				else {
					dlFolder = StorageHelper.getPicturesSubDir(owner.activity, owner.remoteRoot);
				}

				// A null or unreadable folder makes this line throw, and the catch turns that into
				// finished false.
				owner.totalFiles = dlFolder.list().length;

				reportProgress(owner.statusMessage, 1);
				owner.uploadDirectory(this, dlFolder, false);
				owner.finished = true;
				return null;
			}

			File dlFolder;
			String srcPath;

            List<com.dropbox.client2.d> listOfFiles;
            if (target != null) {
				dlFolder = owner.fileStore.getNamedDir(owner.activity, owner.remoteRoot, target);
                // With a target, the listing is taken under appDir plus remoteRoot and matched
                // against the target; otherwise appDir itself is listed and matched against
                // remoteRoot.
                listOfFiles = owner.store.listFiles(owner.appDir + File.separator + owner.remoteRoot);
                srcPath = target;
            }
			else {
                dlFolder = StorageHelper.getPicturesSubDir(owner.activity, owner.remoteRoot);
				listOfFiles = owner.store.listFiles(owner.appDir);
                srcPath = owner.remoteRoot;
            }

            // An empty listing or a missing local folder ends the run with finished false;
            // otherwise only the first entry whose a() equals srcPath is downloaded, and finished
            // becomes true even if no entry matched.
            if (listOfFiles.size() > 0 && dlFolder != null) {
                for (com.dropbox.client2.d download : listOfFiles) {
                    if (download.a().equals(srcPath)) {
                        owner.downloadEntry(this, owner.store, download, dlFolder, false);
                        break;
                    }
                }
            }
            else {
				owner.finished = false;
				return null;
			}
			owner.finished = true;
		}
		catch (Exception e) {
			owner.finished = false;
			StorageHelper.init();
		}

		return null;
	}

	final void reportProgress(final String message, Integer... i) {
		owner.activity.runOnUiThread(new UpdateProgressMessageRunnable(this, message));
		publishProgress(i);
	}
}
