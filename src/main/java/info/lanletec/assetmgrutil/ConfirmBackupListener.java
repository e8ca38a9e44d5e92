package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * "OK" button of the image backup/restore confirmation: starts the cloud transfer.
 */
final class ConfirmBackupListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    ConfirmBackupListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        activity.startCloudTask();
    }
}
