package info.lanletec.assetmgrutil;

import android.Manifest;
import android.view.View;
import android.widget.AdapterView;

import com.assetmgr.R;

/**
 * This listener is called upon item click in main grid view
 * to check which icon was selected and fire off a certain action.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    private MainMenuFragment fragment;
    private _CustomGridViewExpanded grid;


    MenuItemClickListener(MainMenuFragment mFragment, _CustomGridViewExpanded gridMain) {
        fragment = mFragment;
        grid = gridMain;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Cast the resource as an integer to compare
        int iconRes = Integer.parseInt(grid.getItemAtPosition(position).toString());

        // Reset the current task
        fragment.activity.setCurrentTask(10);

        if (iconRes == R.mipmap.ic_action_joypad) {

            fragment.activity.openJoypadScreen();

        } else if (iconRes == R.mipmap.ic_action_more) {
            fragment.activity.openMoreScreen();
        } else if (iconRes == R.mipmap.ic_action_help) {
            fragment.activity.openHelp();
        } else if (iconRes == R.mipmap.ic_action_collections_location) {
            fragment.activity.openActivity(66);
        } else if (iconRes == R.mipmap.ic_action_collections_category_2) {
            fragment.activity.openActivity(56);
        } else if (iconRes == R.mipmap.ic_action_list_2) {
            fragment.activity.openActivity(69);
        } else if (iconRes == R.mipmap.ic_action_export) {
            // Export

            // Update the current task
            fragment.activity.setCurrentTask(500);

            // Run the task now, or ask for the storage permission first
            if (fragment.activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                fragment.activity.runCurrentTask();
            } else {
                fragment.activity.requestPermission("PERMISSIONS_STORAGE_CONTINUE_BACKUP_RESTORE");
            }
        } else if (iconRes == R.mipmap.ic_action_import) {
            // Import

            // Update the current task
            fragment.activity.setCurrentTask(600);

            // Run the task now, or ask for the storage permission first
            if (fragment.activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                fragment.activity.runCurrentTask();
            } else {
                fragment.activity.requestPermission("PERMISSIONS_STORAGE_CONTINUE_BACKUP_RESTORE");
            }
        } else if (iconRes == R.mipmap.ic_action_social_share) {
            // Sharing is refused in the free version before any permission is requested.
            if (fragment.activity.versionInfo.isFreeVersion()) {
                fragment.activity.showPaidFeatureNotice();
            } else {
                if (fragment.activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    fragment.activity.shareBackupFile();
                } else {
                    fragment.activity.requestPermission("PERMISSIONS_CONTINUE_SHARE_BACKUP_FILE");
                }
            }
        }
    }
}
