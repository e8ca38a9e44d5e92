/*
 * Cancel button for the backup/restore progress dialog. If the activity still holds a backup task,
 * it shows a cancelling message and cancels that task with interruption; in every case it then
 * closes the dialog.
 */
package info.lanletec.assetmgrutil;

import android.widget.Toast;
import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnClickListener {
    private BackupRestoreTask task;

    CancelTaskListener(BackupRestoreTask task, ActivityMainn activity) {
        this.task = task;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if (task.activity.backupTask != null) {
            task.activity.showMessage("Cancelling " + task.operationName + " task", Toast.LENGTH_LONG);
            task.activity.backupTask.cancel(true);
        }
        dialog.dismiss();
    }
}
