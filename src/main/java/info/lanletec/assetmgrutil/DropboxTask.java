/*
 * Moves the app's backup data between the device and the Dropbox account reached through
 * dropboxApi. Write methods have LocalDriveClient export one or all record lists, then upload the
 * single local file baseDir into appDir/db. Read methods download that file back into baseDir and
 * have LocalDriveClient restore one or all record kinds from it. startSync starts a
 * DropboxDownloadTask built with this object, and uploadDirectory and downloadEntry walk local or
 * remote folders with such a task for cancel checks and progress, sharing remoteRoot, lastPath,
 * statusMessage and totalFiles. A com.dropbox.client2.a.g failure in any transfer cancels the
 * running tasks and posts DropboxAuthRunnable to the UI thread.
 */
package info.lanletec.assetmgrutil;

import com.assetmgr.R;

import info.lanletec.cloud.DropboxHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asfld.vo.Asfld;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/****************************************************************************************************
 * FileName     : DropboxTask.java
 * Description  : Helper for Dropbox backup and restore operations and their progress
 ****************************************************************************************************/
final class DropboxTask {

    /**
     * Application name stripped of spaces, parentheses and "free"; every remote path built here
     * starts with it.
     */
    final String appDir;
    /**
     * Remote subfolder under appDir that holds the backup file for all write and read methods.
     */
    private final String dbFolder;
    /**
     * Does every per-kind export and restore; the write and read methods only add the transfer
     * around it.
     */
    private LocalDriveClient dataWriter;
    DropboxHelper store;
    StorageHelper fileStore;
    /**
     * Local backup file from getBackupFile(100003, null): uploaded after the exports and
     * overwritten by downloads before the restores.
     */
    private File baseDir;
    BaseActivity activity;
    /**
     * Relative folder of the last file walked, which is the part of its parent path after
     * remoteRoot; startSync can also set it.
     */
    private String lastPath;
    /**
     * Text sent with every progress report from the directory walks.
     */
    String statusMessage = "Processing...";
    /**
     * Child count of the top remote folder, set by downloadEntry before it reports progress.
     */
    int totalFiles;
    /**
     * Task created by startSync; each call replaces it, and onDropboxError cancels the current
     * one.
     */
    private DropboxDownloadTask uploadTask;
    /**
     * Task given in the constructor: writeAll skips its upload if this task is cancelled, and
     * onDropboxError cancels it and dismisses its progressDialog.
     */
    private BackupRestoreTask progressTask;
    com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> dropboxApi;
    /**
     * Read by startSync as its return value.
     */
    boolean finished;
    /**
     * Folder name at which local paths are split to get relative paths; it starts as
     * DatabaseSchema.assetsTable[1] and startSync can replace it.
     */
    String remoteRoot;

    /****************************************************************************************************
     * Define DropboxTask
     ****************************************************************************************************/
    DropboxTask(BackupRestoreTask task, BaseActivity baseActivity, com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> api) {
        this.activity = baseActivity;
        this.dropboxApi = api;
        this.progressTask = task;
        // For example, an app name "My App (free)" becomes "MyApp(free)", then "MyAppfree)", then
        // "MyAppfree" and finally "MyApp". replace is literal and case-sensitive, so "Free" with a
        // capital would stay.
        this.appDir = this.activity.getString(R.string.app_name).replace(" ", "").replace("(", "").replace(")", "").replace("free", "");
        this.remoteRoot = DatabaseSchema.assetsTable[1];
        this.dbFolder = "db";
        this.fileStore = new StorageHelper(activity);
        this.store = new DropboxHelper(activity);
        this.dataWriter = new LocalDriveClient(activity);
        this.baseDir = dataWriter.getBackupFile(100003, null);
    }

    /****************************************************************************************************
     * Upload file to cloud storage
     ****************************************************************************************************/
    private boolean uploadFile(String remoteFolder, File localFile) {
        // For example, appDir "MyApp", remoteFolder "db" and a file named "backup" give the remote
        // path "MyApp/db/backup", joined with File.separator, which is "/" on Android. The call
        // gets the open stream and the file length.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(localFile);
            dropboxApi.a(appDir + File.separator + remoteFolder + File.separator + localFile.getName(), fis, localFile.length(), null);
            // Returns true only when the call returned without throwing. A com.dropbox.client2.a.g
            // goes to onDropboxError and anything else is logged; both give false.
            return true;

        } catch (com.dropbox.client2.a.g dbException) {
            onDropboxError(dbException);
        } catch (Exception ex) {
            BaseActivity.log();
        } finally {
            // The stream is closed in every case; a failure to close is only logged and does not
            // change the result.
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception ex) {
                BaseActivity.log();
            }
        }
        return false;
    }

    /****************************************************************************************************
     * Download file from cloud storage
     ****************************************************************************************************/
    private boolean downloadFile(String remoteFile, File localFile) {
        FileOutputStream outputStream = null;
        // Any previous local copy is removed before the new stream is opened. A failed transfer
        // returns false, with the same error handling as uploadFile.
        StorageHelper.deleteFile(localFile);
        try {
            outputStream = new FileOutputStream(localFile);
            // The remote path is remoteFile plus the local file's name, so the local and remote
            // names must match. For example, "/MyApp/db" with baseDir named "backup" requests
            // "/MyApp/db/backup".
            dropboxApi.a(remoteFile + File.separator + localFile.getName(), null, outputStream, null);
            return true;
        } catch (com.dropbox.client2.a.g dbException) {
            onDropboxError(dbException);
        } catch (Exception ex) {
            BaseActivity.log();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (Exception e) {
                BaseActivity.log();
            }
        }
        return false;
    }

    /****************************************************************************************************
     * Cancels async task on error
     ****************************************************************************************************/
    private void onDropboxError(com.dropbox.client2.a.g dbException) {
        try {
            // The transfer task is cancelled first, then the progress task along with its dialog.
            // Only then is DropboxAuthRunnable posted through runOnUiThread, so its preference
            // writes and session call happen on the UI thread.
            if (uploadTask != null) {
                uploadTask.cancel(true);
            }
            if (progressTask != null) {
                progressTask.cancel(true);
                progressTask.progressDialog.dismiss();
            }
            activity.runOnUiThread(new DropboxAuthRunnable(this));
            BaseActivity.log();
        } catch (Exception ex) {
            BaseActivity.log();
        }
    }

    /****************************************************************************************************
     * Upload entire database to Dropbox (Including Preferences)
     ****************************************************************************************************/
    final boolean writeAll(List<Asrec> assets, List<Ascat> assetsCategories, List<Asloc> assetsLocations,
                          List<Assta> assetStatuses, List<Asmtl> maintenanceLogs, List<Asfld> assetField,
                          List<Aslst> assetLists, List<Aslsi> assetListItems) {
        // The writer gets the progress task before the first export; the single-kind write methods
        // never call setTask.
        dataWriter.setTask(progressTask);
        dataWriter.exportAssets(assets);
        dataWriter.exportCategories(assetsCategories);
        dataWriter.exportLocations(assetsLocations);
        dataWriter.exportStatuses(assetStatuses);
        dataWriter.exportMaintenance(maintenanceLogs);
        dataWriter.exportFieldPrefs(assetField);
        dataWriter.exportLists(assetLists);
        dataWriter.exportListItems(assetListItems);
        // && skips the upload entirely when progressTask was cancelled during the exports, and the
        // result is then false.
        return !progressTask.isCancelled() && uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Upload records to Dropbox
     ****************************************************************************************************/
    final boolean writeAssets(List<Asrec> assets) {
        // Each single-kind write exports one list and uploads baseDir to the same appDir/db path
        // as writeAll, without a cancel check.
        dataWriter.exportAssets(assets);
        return uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Upload categories to Dropbox
     ****************************************************************************************************/
    final boolean writeCategories(List<Ascat> assetsCategories) {
        dataWriter.exportCategories(assetsCategories);
        return uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Upload locations to Dropbox
     ****************************************************************************************************/
    final boolean writeLocations(List<Asloc> assetsLocations) {
        dataWriter.exportLocations(assetsLocations);
        return uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Upload statuses to Dropbox
     ****************************************************************************************************/
    final boolean writeStatuses(List<Assta> statuses) {
        dataWriter.exportStatuses(statuses);
        return uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Upload maintenance logs to Dropbox
     ****************************************************************************************************/
    final boolean writeMaintenance(List<Asmtl> maintenance) {
        dataWriter.exportMaintenance(maintenance);
        return uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Upload field preferences to Dropbox
     ****************************************************************************************************/
    final boolean writeFields(List<Asfld> fields) {
        dataWriter.exportFieldPrefs(fields);
        return uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Upload lists to Dropbox
     ****************************************************************************************************/
    final boolean writeLists(List<Aslst> lists) {
        dataWriter.exportLists(lists);
        return uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Upload list items to Dropbox
     ****************************************************************************************************/
    final boolean writeListItems(List<Aslsi> listItems) {
        dataWriter.exportListItems(listItems);
        return uploadFile(dbFolder, baseDir);
    }

    /****************************************************************************************************
     * Initialize async transfer task
     ****************************************************************************************************/
    final boolean startSync(int imageCount, String assetId, String remoteFolder) {
        try {
            // A null remoteFolder keeps the previous remoteRoot and lastPath. The walks split
            // local paths on remoteRoot, so it has to be set before the task runs.
            if (remoteFolder != null) {
                this.remoteRoot = remoteFolder;
                this.lastPath = remoteFolder;
            }
            // background transfer task
            this.uploadTask = new DropboxDownloadTask(this, imageCount, assetId);
            this.uploadTask.execute();
        } catch (Exception ex) {
            StorageHelper.init();
        }
        // execute() schedules the background work and returns at once, so the value returned is
        // finished as it stands at that moment.
        return finished;
    }

    /****************************************************************************************************
     * Update entire database from Dropbox (Including Preferences)
     ****************************************************************************************************/
    final boolean readAll() {
        boolean success = false;
        try {
            // The writer gets progressTask before the download, as in writeAll.
            dataWriter.setTask(progressTask);
            // The restores run only if the backup file was downloaded.
            if (!downloadFile("/" + appDir + File.separator + dbFolder, baseDir))
                return false;
            // Every restore runs, and the return value is true only if all of them succeeded.
            success = dataWriter.restoreAssets();
            success &= dataWriter.restoreCategories();
            success &= dataWriter.restoreLocations();
            success &= dataWriter.restoreMaintenance();
            success &= dataWriter.restoreStatuses();
            success &= dataWriter.restoreFieldPrefs();
            success &= dataWriter.restoreLists();
            success &= dataWriter.restoreListItems();

        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Update records from Dropbox
     ****************************************************************************************************/
    final boolean readAssets() {
        boolean success = false;
        try {
            // Each single-kind read downloads from "/" + appDir + "/db" (for example "/MyApp/db"
            // plus baseDir's name) and returns only the result of its one restore. An exception
            // leaves false.
            downloadFile("/" + appDir + File.separator + dbFolder, baseDir);
            success = dataWriter.restoreAssets();
        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Update categories from Dropbox
     ****************************************************************************************************/
    final boolean readCategories() {
        boolean success = false;
        try {
            downloadFile("/" + appDir + File.separator + dbFolder, baseDir);
            success = dataWriter.restoreCategories();
        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Update locations from Dropbox
     ****************************************************************************************************/
    final boolean readLocations() {
        boolean success = false;
        try {
            downloadFile("/" + appDir + File.separator + dbFolder, baseDir);
            success = dataWriter.restoreLocations();
        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Update maintenance logs from Dropbox
     ****************************************************************************************************/
    final boolean readMaintenance() {
        boolean success = false;
        try {
            downloadFile("/" + appDir + File.separator + dbFolder, baseDir);
            success = dataWriter.restoreMaintenance();
        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Update statuses from Dropbox
     ****************************************************************************************************/
    final boolean readStatuses() {
        boolean success = false;
        try {
            downloadFile("/" + appDir + File.separator + dbFolder, baseDir);
            success = dataWriter.restoreStatuses();
        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Update field preferences from Dropbox
     ****************************************************************************************************/
    final boolean readFields() {
        boolean success = false;
        try {
            downloadFile("/" + appDir + File.separator + dbFolder, baseDir);
            success = dataWriter.restoreFieldPrefs();
        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Update lists from Dropbox
     ****************************************************************************************************/
    final boolean readLists() {
        boolean success = false;
        try {
            downloadFile("/" + appDir + File.separator + dbFolder, baseDir);
            success = dataWriter.restoreLists();
        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Update list items from Dropbox
     ****************************************************************************************************/
    final boolean readListItems() {
        boolean success = false;
        try {
            downloadFile("/" + appDir + File.separator + dbFolder, baseDir);
            success = dataWriter.restoreListItems();
        } catch (Exception ex) {
            BaseActivity.log();
        }
        return success;
    }

    /****************************************************************************************************
     * Travels device directories for uploads
     ****************************************************************************************************/
    boolean uploadDirectory(DropboxDownloadTask task, File rootPath, boolean inLoop) {
        // Recursive walk: for a directory it reports progress per child, at the top level only;
        // for a file it uploads it. For a directory the result stays false, because child results
        // are not collected.
        boolean success = false;
        try {
            if (rootPath.isDirectory()) {
                File[] files = rootPath.listFiles();
                // Cancellation is checked before each child, so a cancel takes effect once the
                // current child's subtree is done. i + 1 reports counts 1 to n for n top-level
                // children.
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (task.isCancelled()) {
                        break;
                    }
                    if (!inLoop)
                        task.reportProgress(statusMessage, i + 1);

                    rootPath.getName();
                    uploadDirectory(task, file, true);
                }
            } else {
                // get relative path
                String baseImage = rootPath.getParent();
                // split treats remoteRoot as a regular expression, and index 1 is the text between
                // its first and second match. For example, parent "/sdcard/MyApp/photos/7" with
                // remoteRoot "photos" gives lastPath "/7" and uploads to "MyApp/photos/7/" plus
                // the name. If remoteRoot is absent, index 1 throws, the exception is caught and
                // false is returned.
                lastPath = baseImage.split(this.remoteRoot)[1];
                success = uploadFile(this.remoteRoot + lastPath, rootPath);
            }
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return success;
    }

    /****************************************************************************************************
     * Travels dropbox directories
     ****************************************************************************************************/
    final boolean downloadEntry(DropboxDownloadTask task, DropboxHelper dropbox, com.dropbox.client2.d entry, File rootPath, boolean inLoop) {
        // Remote counterpart of uploadDirectory. When entry.b is true, the children of entry.c are
        // listed through dropbox.listFiles and each is walked with local path rootPath/child.a();
        // otherwise the single entry is downloaded.
        boolean success = false;
        try {
            if (entry.b) {
                // get list of files in current directory
                List<com.dropbox.client2.d> dirList = dropbox.listFiles(entry.c);
                String name = entry.c;
                BaseActivity.log();
                int count = 0;
                if (dirList.size() > 0) {
                    if (!inLoop) {
                        // Only the top call sets totalFiles and reports progress. For example,
                        // three children report 1 first, then 2, 3 and 4 as each child finishes.
                        totalFiles = dirList.size();
                        task.reportProgress(statusMessage, 1);
                    }
                    for (com.dropbox.client2.d dir : dirList) {
                        if (task.isCancelled()) {
                            break;
                        }
                        count++;
                        File newPath = new File(rootPath, dir.a());
                        downloadEntry(task, dropbox, dir, newPath, true);
                        if (!inLoop) {
                            task.reportProgress(statusMessage, count + 1);
                        }
                    }
                }
            } else {
                String[] path = entry.b().split("/");
                String baseImage = rootPath.getParent();
                // Same relative-path rule as uploadDirectory: rootPath's parent must contain
                // remoteRoot, or index 1 throws and false is returned.
                lastPath = baseImage.split(this.remoteRoot)[1];
                // download new file from dropbox
                new StringBuilder().append(entry.b()).append(" ").append(path[path.length - 1]).append(" ").append(rootPath.getAbsolutePath());
                BaseActivity.log();
                // The local file comes from fileStore.getStorageDir for folder remoteRoot +
                // lastPath and rootPath's name. downloadFile appends that file's name to entry.b()
                // to form the remote path.
                success = downloadFile(entry.b(), fileStore.getStorageDir(activity, this.remoteRoot + lastPath, rootPath.getName()));
            }
            // A directory entry returns false, since success is only set on the file branch.
            return success;
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return success;
    }

}
