/*
 * Runs a Google Drive sync for a GoogleDriveClient: mode 500 uploads a local pictures folder to
 * Drive, and any other mode downloads a matching Drive folder into local storage. onPreExecute
 * posts the progress dialog to the UI thread, the worker reports a message and a count through
 * reportProgress, and onProgressUpdate sizes the bar from owner.totalFiles. The outcome is left in
 * owner.finished, which the UI step passes to finishSync.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.api.services.drive.model.ChildReference;
import com.google.api.services.drive.model.File;

import info.lanletec.cloud.DriveHelper;
import info.lanletec.dbutils.StorageHelper;

final class DriveDownloadTask extends AsyncTask {
	ProgressDialog dialog;
	final GoogleDriveClient owner;
	String calculatingText = "Calculating...";

	private DriveHelper driveHelper;
	private int mode;
	private String path;

	String title;

	@Override
	protected final Object doInBackground(final Object[] dbt) {
		return transferDriveFile();
	}

	@Override
	protected final void onPostExecute(final Object dbt) {
		// finishSync runs only when the auth-error-resolved preference is true; the dialog is
		// dismissed either way.
		if (owner.owner.prefs.getBoolean("PREF_AUTH_ERROR_RESOLVED", false)) {
			owner.owner.finishSync(owner.owner, dialog, owner.finished);
		}
		dialog.dismiss();
	}

	@Override
	protected final void onProgressUpdate(final Object[] dbt) {
		final Integer[] prog = (Integer[]) dbt;
		// The maximum is set again on every update because totalFiles is only known after the
		// worker has counted the local folder.
		dialog.setMax(owner.totalFiles);
		dialog.setProgress(prog[0]);
		super.onProgressUpdate(prog);
	}

	DriveDownloadTask(GoogleDriveClient caller, DriveHelper driveHelper, int mode, String path) {
		super();
		owner = caller;
		this.driveHelper = driveHelper;
		this.mode = mode;
		this.path = path;
		title = caller.owner.getProgressTitle() + calculatingText;
	}

	@Override
	protected final void onPreExecute() {
		owner.owner.runOnUiThread(new ShowDriveProgressRunnable(this));
	}

	private Void transferDriveFile() {
		try {
			if (mode == 500) {
				com.google.api.services.drive.model.File file;

				// With a path, the target Drive file is found in two steps, from the root id and
				// then from the path name; without one, the root name is looked up directly under
				// the root id.
				if (path != null) {
					owner.localFolder = owner.storage.getNamedDir(owner.owner, owner.rootName, path);
					file = owner.downloadDriveFile(owner.downloadDriveFile(owner.getRootFolder().getId()).getId(), path, true);
				}
				else {
					owner.localFolder = StorageHelper.getPicturesSubDir(owner.owner, owner.rootName);
					file = owner.downloadDriveFile(owner.getRootFolder().getId(), owner.rootName, true);
				}

				// The local file count becomes the progress maximum; a missing folder makes this
				// line throw, and the catch then sets finished to false.
				owner.totalFiles = owner.localFolder.list().length;

				// The first report swaps the calculating text for the progress message and moves
				// the bar to position 1.
				reportProgress(owner.progressMessage, 1);

				if (file != null) {
					owner.uploadFolder(this, driveHelper, file.getId(), owner.localFolder, false);
					owner.finished = true;
				}
			}
			else {
				File rootFolder = owner.getRootFolder();

				if (rootFolder != null) {
					File file = owner.downloadDriveFile(rootFolder.getId());

					if (file != null) {
						java.io.File localFolder;
						String nameToMatch;
						java.util.List<ChildReference> references;

						if (path != null) {
							localFolder = owner.storage.getNamedDir(owner.owner, owner.rootName, path);
							references = driveHelper.listChildren(file.getId());
							nameToMatch = path;
						}
						else {
							localFolder = StorageHelper.getPicturesSubDir(owner.owner, owner.rootName);
							references = driveHelper.listChildren(rootFolder.getId());
							nameToMatch = owner.rootName;
						}

						// The local folder is emptied before any download, and only when Drive
						// listed at least one child. Only the first child whose title equals
						// nameToMatch is downloaded, and finished is then set to true whether or
						// not a child matched.
						if (references.size() > 0 && localFolder != null) {
							owner.storage.clearDirectory(localFolder);

							for (ChildReference reference : references) {
								String title = driveHelper.getFileTitle(reference.getId());
								// trace text is built but not passed on
								new StringBuilder().append(title).append(" ").append(nameToMatch);
								BaseActivity.logDebug();
								if (title.equals(nameToMatch)) {
									owner.downloadFolder(this, driveHelper, reference.getId(), localFolder, false);
									break;
								}
							}

							owner.finished = true;
							return null;
						}
					}
				}
				else {
					owner.finished = false;
				}
			}
		}
		catch (Exception e) {
			owner.finished = false;
			StorageHelper.init();
		}

		return null;
	}

	final void reportProgress(final String message, Integer... i) {
		owner.owner.runOnUiThread(new UpdateDriveProgressMessageRunnable(this, message));
		publishProgress(i);
	}
}
