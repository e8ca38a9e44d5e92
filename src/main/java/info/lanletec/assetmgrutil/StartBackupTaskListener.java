/*
 * Confirm button that creates a new BackupRestoreTask, stores it as the activity's backupTask so
 * CancelTaskListener can find and cancel it, and starts it.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class StartBackupTaskListener implements DialogInterface.OnClickListener {
    private ActivityMainn activity;

    StartBackupTaskListener(ActivityMainn activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        // Proceed with backup/restore operation.
        activity.backupTask = new BackupRestoreTask(activity, (byte) 0);
        activity.backupTask.execute(new Void[0]);
    }
}
