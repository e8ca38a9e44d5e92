/*
 * Looks through the local "db" backup directory on a worker thread for subdirectories that
 * AppHelper accepts as backup folders. Back on the UI thread, it loads them into the activity's
 * restore list and shows the restore dialog, or shows an error dialog when none were found.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.AppHelper;
import android.os.AsyncTask;

import com.assetmgr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ListBackupFoldersTask extends AsyncTask<Void, Void, Void> {
    private ActivityMainn activity;
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask makes the worker thread's
     * writes visible to the UI-thread callback.
     */
    private List<File> foundFiles = new ArrayList<>();

    private ListBackupFoldersTask(ActivityMainn activity) {
        super();
        this.activity = activity;
    }

    ListBackupFoldersTask(ActivityMainn activity, byte unused) {
        this(activity);
    }

    protected final Void doInBackground(Void... unused) {
        return findBackupFolders();
    }

    private Void findBackupFolders() {
        try {
            File backupRoot = activity.storageHelper.getBackupSubDir("db");
            // listFiles returns null when the directory is missing or unreadable. The resulting
            // exception is caught below, the list stays empty, and the error dialog follows.
            for (File file: backupRoot.listFiles()) {
                if (file.isDirectory() && AppHelper.isBackupFolder(file.getName())) {
                    foundFiles.add(file);
                }
            }
        } catch (Exception e) {
            ActivityMainn.reportError();
        }
        return null;
    }

    protected final void onPostExecute(Void unused) {
        // The first visible position is saved before the new adapter replaces the list and
        // restored afterwards, so the view does not jump back to the top.
        int index = activity.restoreListView.getFirstVisiblePosition();
        activity.dataManager = new BackupFileAdapter(activity, R.layout.adapter_backup_file_list,
                foundFiles);
        activity.restoreListView.setAdapter(activity.dataManager);
        activity.restoreListView.setSelectionFromTop(index, 0);
        // The count comes from the list view, which now holds exactly the folders that were found.
        if (activity.restoreListView.getCount()>0) {
            activity.restoreDialog.show();
        } else {
            activity.showMessageDialog((CharSequence) "Restore Error", (CharSequence) "No valid" +
                    " backup folder found at the expected location. Please backup your assets" +
                    " first. Also, check that your Local Drive is working.");
        }
    }
}
