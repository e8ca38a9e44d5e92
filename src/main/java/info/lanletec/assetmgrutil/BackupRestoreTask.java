/*
 * Runs a backup (mode 500) or a restore (mode 600) off the UI thread against the activity's chosen
 * storage: local drive, Google Drive or Dropbox. The constructor builds a progress dialog with a
 * Cancel button and sets PREF_AUTH_ERROR_RESOLVED to true. onPreExecute shows the dialog except
 * for cloud image-only transfers. The background step creates the storage client on the activity,
 * then either hands image transfers off or reads or writes data through startTransfer.
 * onPostExecute reads the preference back; only while it is still true does it report success or a
 * storage-specific error and clear the busy flag.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import info.lanletec.dbutils.ErrorReporter;

public final class BackupRestoreTask extends AsyncTask<Void, Void, Void> {
    /**
     * CancelTaskListener reaches activity.backupTask through this field.
     */
    final ActivityMainn activity;
    /**
     * "Backup" in mode 500 and "Restore" in every other mode; used to build the cancellation
     * messages.
     */
    String operationName;
    /**
     * Built in the constructor, shown in onPreExecute, dismissed in onPostExecute, and also handed
     * to postBackupResult.
     */
    protected ProgressDialog progressDialog;
    /**
     * Copy of PREF_AUTH_ERROR_RESOLVED taken in onPostExecute. When false, no result is shown and
     * the busy flag is not cleared.
     */
    private boolean authErrorResolved = false;

    /**
     * The byte argument is ignored; it only selects this package-visible overload.
     */
    BackupRestoreTask(ActivityMainn activity, byte unused) {
        this(activity);
    }

    private BackupRestoreTask(ActivityMainn activity) {
        super();
        this.activity = activity;
        // Stored before the task runs. If the preference is false when onPostExecute reads it,
        // that method reports nothing.
        activity.prefs.edit().putBoolean("PREF_AUTH_ERROR_RESOLVED", true).apply();
        // Any mode other than 500 is labelled "Restore", including modes that startTransfer
        // ignores.
        operationName = (activity.operation == 500) ? "Backup" : "Restore";
        progressDialog = new ProgressDialog(activity);
        // Because the dialog is not cancelable, the back key does not close it; the Cancel button
        // is wired to CancelTaskListener.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelTaskListener(this, activity));
        progressDialog.setTitle("Please wait...");
        // For example, a mode 500 backup of "Lists only" reads "Backing up Lists only using ",
        // then the storage name, a blank line and the activity's slow-transfer warning.
        progressDialog.setMessage(((activity.operation == 500) ? "Backing up " :
                "Restoring ") + activity.getOperation() + " using " + activity.getStorageName()
                + ".\n\n"
                + activity.getSlowWarning());
        // The restore dialog is closed because this progress dialog replaces it.
        if (activity.restoreDialog!=null && activity.restoreDialog.isShowing()) {
            activity.restoreDialog.dismiss();
        }
    }

    protected final void onPreExecute() {
        // Only cloud image-only transfers skip the dialog; the local drive always shows it.
        if ((activity.isGoogleDrive() || activity.isDropbox()) && (activity.getOperation()
                .equals("Asset images only") || activity.getOperation().equals("Category images only")
                || activity.getOperation().equals("Asset field images only"))) {
            // No progress dialog for image-only transfers with Google Drive or Dropbox.
            return;
        } else {
            progressDialog.show();
        }
    }

    /**
     * Runs on a worker thread; the Void result is always null.
     */
    protected final Void doInBackground(Void... unused) {
        return performOperation();
    }

    /**
     * If none of the three storage checks is true, nothing is transferred. Any exception is
     * reported and swallowed before the cancellation check runs.
     */
    private Void performOperation() {
        try {
            // Image-only transfers are handed to runDropboxTask or runDriveTask and mark the
            // activity busy. All other operations write or read data inline through startTransfer.
            if (activity.isDropbox()) {
                // The same DropboxTask is stored as both dropboxStore and dropboxTask, so code
                // that reads either field gets this object.
                activity.dropboxStore = activity.dropboxTask = new DropboxTask(this, activity, activity.dropboxApi);
                if (activity.getOperation().equals("Asset images only") || activity.getOperation()
                        .equals("Category images only") || activity.getOperation().equals("Asset field images only")) {
                    activity.runDropboxTask(activity.operation, null);
                    activity.setBusy(true);
                } else {
                    startTransfer();
                }
            } else if (activity.isGoogleDrive()) {
                if (activity.getOperation().equals("Asset images only") || activity.getOperation()
                        .equals("Category images only") || activity.getOperation().equals("Asset field images only")) {
                    // Image transfers get a client with a null scope string; it is stored as both
                    // driveStore and driveClient.
                    activity.driveStore = activity.driveClient = new GoogleDriveClient(activity, activity.getAccount(), null);
                    activity.runDriveTask(activity.operation, null);
                    activity.setBusy(true);
                } else {
                    // Data transfers get a client whose scope string is built from the two
                    // literals, set only on driveStore.
                    activity.driveStore = new GoogleDriveClient(activity,
                            activity.getAccount(), "oauth2:https://spreadsheets.google" + ".com/feeds");
                    startTransfer();
                }
            } else if (activity.isLocalDrive()) {
                // 100001 is the same code StorageTypeClickListener passes to setStorageType for
                // the local drive. The client is stored as both localStore and localClient.
                activity.localStore = activity.localClient = new LocalDriveClient(activity);
                // When no backup folder is selected, the literal "6" is passed as the name.
                activity.localStore.getBackupFile(100001,
                        activity.getPendingFile()!=null?activity.getPendingFile().getName():"6");
                startTransfer();
            }
        } catch (Exception e) {
            ErrorReporter.report();
        }
        // Checked after the work returns, because cancel(true) only flags the task and interrupts
        // the thread. A cancelled AsyncTask does not get onPostExecute, so its message is posted
        // here.
        if (isCancelled()) {
            String resultMsg = operationName + " task cancelled. ";
            activity.postBackupResult(activity, progressDialog, true, resultMsg);
        }
        return null;
    }

    /**
     * Mode 500 writes, 600 restores, and any other mode does nothing. Exceptions are reported and
     * not rethrown, so the outcome is read later from activity.isSaveSuccess().
     */
    private void startTransfer() {
        try {
            if (activity.operation == 500) {
                activity.writeSelectedData();
            } else if (activity.operation == 600) {
                ActivityMainn.restoreSelectedData(activity);
            }
        } catch (Exception e) {
            ErrorReporter.report();
        }
    }

    /**
     * Runs on the UI thread only for a run that was not cancelled.
     */
    protected final void onPostExecute(Void unused) {
        // Dismissed in every case, including image-only transfers where the dialog was never
        // shown.
        progressDialog.dismiss();
        // Reads back the value the constructor stored as true.
        authErrorResolved = activity.prefs.getBoolean("PREF_AUTH_ERROR_RESOLVED", false);
        try {
            if (authErrorResolved) {
                if (activity.isSaveSuccess()) {
                    // For example, a mode 600 restore of "Lists only" from the local drive starts
                    // "Restored Lists only successfully. " and is followed by the
                    // check-your-storage sentence. That sentence is added only for local drive,
                    // Google Drive and Dropbox.
                    String actionMsg = ((activity.operation==500?"Backed up ":"Restored ")
                            + activity.getOperation() + " successfully. ")
                            + (activity.isLocalDrive() || activity.isGoogleDrive() || activity.isDropbox()?
                            "Please check that all records and/or images have been " +
                            (activity.operation==500?"created in ":"restored from ") +
                                    " your " + activity.getStorageName() + ". ":"");
                    if ((activity.isGoogleDrive() || activity.isDropbox())
                            && (activity.getOperation().equals("Asset images only")
                            || activity.getOperation().equals("Category images only")
                            || activity.getOperation().equals("Asset field images only"))) {
                        // The result of image-only transfers is not shown here.
                    } else {
                        activity.postBackupResult(activity, progressDialog, activity.isSaveSuccess(), actionMsg);
                    }
                    // Runs only on success: the saved menu item is reselected. After a failure the
                    // selection is left unchanged.
                    activity.selectMenuItem(activity.getSavedMenuItem(), false);
                } else {
                    String actionMsg = "There was an error " + ((activity.operation==500?"backing up ":"restoring ")
                            + activity.getOperation() + ". ");
                    String errorMsg = actionMsg;
                    // The hint depends on the storage type. Dropbox and Box share one hint that
                    // names the service, and any other type gets only the action message.
                    if (activity.isLocalDrive()) {
                        errorMsg = actionMsg + "Check that your Local Drive is working. ";
                    } else if (activity.isGoogleDrive()) {
                        errorMsg = actionMsg + "Google Drive returned an error. Please check that:\n\n" +
                                "1. For records only, you have " + (activity.operation==500?"an empty ":"first backed up to a ")
                                + "spreadsheet called assetmanager on your Google Drive account, if this is your first Google Drive backup/restore action using this app.\n\n" +
                                "2. For records and/or images, your network connection is still active.\n\n" +
                                "3. You have granted Asset Manager access to your Google Drive account. ";
                    } else if (activity.isDropbox() || activity.isBoxStorage()) {
                        errorMsg = actionMsg + (activity.isDropbox() ? "Dropbox":"Box") + " returned an error. Please make sure you have authorised the " +
                                "app to save and retrieve files and folders using your account.";
                    }
                    // The dialog title is "Backup" or "Restore" followed by "Error".
                    activity.showMessageDialog((CharSequence) (((activity.operation == 500)
                            ? "Backup ":"Restore ") + " Error"), (CharSequence) errorMsg);
                    }
                // Set false after displaying result.
                activity.setBusy(false);
            }
        } catch (Exception e) {
            // If an exception is thrown before setBusy(false), it is reported here and the busy
            // flag keeps its current value.
            ActivityMainn.reportError();
        }
    }
}
