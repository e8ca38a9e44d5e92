/*
 * Handles a tap in the storage-type grid, where each item's text is an icon resource id. The
 * tapped icon sets the activity's storage code: 100001 for local drive, 100002 for Google Drive,
 * 100003 for Dropbox. For local drive it then opens the backup or restore options, depending on
 * the mode given at construction. For the cloud services it shows the paid-feature notice in the
 * locked edition and otherwise continues.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.assetmgr.R;

final class StorageTypeClickListener implements AdapterView.OnItemClickListener {
    private ActivityMainn activity;
    private int operation;
    private GridView gridView;

    StorageTypeClickListener(ActivityMainn activity, GridView gridView, int mode) {
        this.activity = activity;
        this.gridView = gridView;
        this.operation = mode;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parsed id is matched against the three known icons; any other id only dismisses the
        // dialog.
        int iconId = Integer.parseInt(gridView.getItemAtPosition(position).toString());
        if (iconId == R.mipmap.ic_action_sd_card) {
            activity.setStorageType(100001);
            // The local-drive icon opens the backup (500) or restore (600) options dialog.
            if (operation == 500) {
                activity.showOptionsDialog("Backup to Local Drive...");
            } else if (operation == 600) {
                activity.showOptionsDialog("Restore from Local Drive...");
            }
        } else if (iconId == R.mipmap.ic_action_googledrive) {
            activity.setStorageType(100002);
            // The free edition shows the paid-feature notice. Otherwise the service is connected first.
            if (activity.licensing.isLocked()) {
                activity.showPremiumNotice();
            } else {
                activity.continueBackupRestore();
            }
        } else if (iconId == R.mipmap.ic_action_dropbox) {
            activity.setStorageType(100003);
            // Dropbox checks the existing session instead of calling continueBackupRestore.
            if (activity.licensing.isLocked()) {
                activity.showPremiumNotice();
            } else {
                activity.checkDropboxSession();
            }
        }
        // Runs after every branch, so the grid dialog closes whichever icon was tapped.
        activity.backupDialog.dismiss();
    }
}
