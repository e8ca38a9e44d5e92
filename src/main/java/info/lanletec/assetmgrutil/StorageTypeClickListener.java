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
        // Grid items must be icon resource ids whose text parses as an int. Anything else throws
        // NumberFormatException here.
        int iconId = Integer.parseInt(gridView.getItemAtPosition(position).toString());
        if (iconId == R.mipmap.ic_action_sd_card) {
            activity.trackEvent(100001);
            // The local-drive icon only shows a message, and only for mode 500 or 600.
            if (operation == 500) {
                activity.showMessage("Backup to Local Drive...");
            } else if (operation == 600) {
                activity.showMessage("Restore from Local Drive...");
            }
        } else if (iconId == R.mipmap.ic_action_googledrive) {
            activity.trackEvent(100002);
            // Licensed users start the transfer directly. Others connect to the service first.
            if (activity.licence.isLicensed()) {
                activity.startBackup(operation);
            } else {
                activity.connectGoogleDrive();
            }
        } else if (iconId == R.mipmap.ic_action_dropbox) {
            activity.trackEvent(100003);
            if (activity.licence.isLicensed()) {
                activity.startBackup(operation);
            } else {
                activity.connectDropbox();
            }
        }
        // The storage dialog closes on every click, including clicks on icons that match none of
        // the branches.
        activity.backupDialog.dismiss();
    }
}
