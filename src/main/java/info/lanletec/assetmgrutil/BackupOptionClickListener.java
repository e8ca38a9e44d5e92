/*
 * Handles a pick in the backup/restore options dialog. The chosen label is stored as the
 * activity's operation, then routed: in the locked edition, paid-only labels show the notice; mode
 * 500 asks the user to confirm a backup; mode 600 either lets the user choose a local backup
 * folder or asks to confirm the restore.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class BackupOptionClickListener implements DialogInterface.OnClickListener {
    private ActivityMainn activity;
    private String[] options;

    BackupOptionClickListener(ActivityMainn activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.setOperation(options[which]);
        // In the free edition, the listed paid-only operations show the paid-feature notice
        // whatever the mode.
        if (activity.licensing.isLocked() && (activity.getOperation() .equals("Asset field preferences only")
                || activity.getOperation().equals("Asset maintenance records only")
                || activity.getOperation().equals("Lists only")
                || activity.getOperation().equals("List Items only")
                || activity.getOperation().equals("Category images only")
                || activity.getOperation().equals("Asset field images only"))) {
            activity.showPremiumNotice();
        } else if (activity.operation == 500) {
            activity.showBackupConfirm();
        } else if (activity.operation == 600) {
            // A folder is chosen first only for local-drive restores of non-image data. Image
            // restores and the other storage types go straight to the confirmation.
            if (activity.isLocalDrive() && !activity.getOperation().equals("Asset images only")
                    && !activity.getOperation().equals("Category images only")
                    && !activity.getOperation().equals("Asset field images only")) {
                ActivityMainn.showLocalRestoreDialog(activity);
            } else {
                activity.showRestoreConfirm();
            }
        }
    }
}
