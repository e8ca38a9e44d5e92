/*
 * Carries out the option picked from an asset's action dialog on the asset list screen. It first
 * makes the asset the current one, then matches the picked label against string resources to
 * choose an action: view, edit, clone, delete, print, maintenance report, barcode, list
 * membership, images, share, or image backup and restore. Most of these actions are blocked by the
 * license check, which shows an upgrade prompt instead. Any exception shows a short "Action
 * failed" message.
 */
package info.lanletec.assetmgrutil;

import android.widget.Toast;
import android.content.DialogInterface;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

final class AssetActionDialogListener implements DialogInterface.OnClickListener {

    private Asrec asset;
    private String[] options;
    private android.support.v7.view.ActionMode actionMode;
    private ActivityAssetList activity;

    AssetActionDialogListener(ActivityAssetList a, Asrec enterprise, String[] assetOptions, android.support.v7.view.ActionMode mode) {
        activity = a;
        asset = enterprise;
        options = assetOptions;
        actionMode = mode;
    }

    public final void onClick(DialogInterface dialog, int position) {
        try {
            // Asset id, request mode 8 and the image selection are set before any branch, so
            // whichever action runs sees this asset as the current one.
            activity.setAssetId(asset.getId());
            activity.setRequestMode(8);
            activity.setImageSelection("Asset images only");
            // Options are matched by their displayed text, so the options array must hold exactly
            // these resource strings; a label that matches none does nothing.
            if (options[position].equals(activity.getString(R.string.asrec_view))) { //...View asset...
                activity.viewSelected();
            } else if (options[position].equals(activity.getString(R.string.asrec_edit))) { //...Edit asset...
                activity.startEditor(false);
            } else if (options[position].equals(activity.getString(R.string.asrec_clone))) { //...Clone asset...
                activity.startEditor(true);
            } else if (options[position].equals(activity.getString(R.string.asrec_delete))) { //...Delete asset...
                activity.confirmDelete(0, actionMode);
            } else if (options[position].equals(activity.getString(R.string.asrec_print))) { //...Print asset details...
                // Each restricted-license branch shows the upgrade prompt in place of the action.
                if (activity.licenseChecker.isRestricted()) activity.showUpgradePrompt();
                else activity.printAsset();
            } else if (options[position].equals(activity.getString(R.string.asrec_maint))) { //...Maintenance report...
                if (activity.licenseChecker.isRestricted()) activity.showUpgradePrompt();
                else activity.openMaintenanceReport(String.valueOf(activity.getAssetId()), (_VOReportsItem) null);
            } else if (options[position].equals(activity.getString(R.string.asrec_gen_barcode))) { //...Generate barcode...
                if (activity.licenseChecker.isRestricted()) activity.showUpgradePrompt();
                else activity.generateBarcode();
            } else if (options[position].equals(activity.getString(R.string.asrec_list_add))) { //...Add to asset list...
                // With no asset lists at all, a dialog saying so is shown in place of the picker.
                if (activity.licenseChecker.isRestricted()) activity.showUpgradePrompt();
                else if (!activity.aslstDao.getAll().isEmpty()) activity.showAssetListDialog(asset, false);
                else activity.showNoListsDialog();
            } else if (options[position].equals(activity.getString(R.string.asrec_list_remove))) { //...Remove from asset list...
                if (activity.licenseChecker.isRestricted()) activity.showUpgradePrompt();
                else if (activity.isInAnyList(asset)) activity.showAssetListDialog(asset, true);
                else activity.showMessage(activity.getString(R.string.no_lists), Toast.LENGTH_SHORT);
            } else if (options[position].equals(activity.getString(R.string.asrec_images))) { //...View asset image(s)...
                // Images are opened only when the current asset has at least one image file;
                // otherwise a short message is shown.
                if (activity.getImageFiles().length > 0) activity.openImages(70, String.valueOf(activity.getAssetId()), -1);
                else activity.showMessage(activity.getString(R.string.no_images), Toast.LENGTH_SHORT);
            }
            else if (options[position].equals(activity.getString(R.string.asrec_share))) activity.shareAsset();
            else if (options[position].equals(activity.getString(R.string.backup_images_to))) {
                // Backup and restore set request mode 500 or 600, replacing the 8 set above. The
                // mode is set before the license check, so it changes even when the upgrade prompt
                // is shown.
                activity.setRequestMode(500);
                if (activity.licenseChecker.isRestricted()) activity.showUpgradePrompt();
                else if (activity.getImageFiles().length > 0) activity.showFolderPicker(activity.getBackupDirectory());
                else activity.showMessage(activity.getString(R.string.no_images), Toast.LENGTH_SHORT);
            }
            else if (options[position].equals(activity.getString(R.string.restore_images_from))) {
                activity.setRequestMode(600);
                if (activity.licenseChecker.isRestricted()) activity.showUpgradePrompt();
                else activity.showFolderPicker(activity.getBackupDirectory());
            }
        } catch (Exception e) { StorageHelper.Instance(); activity.showMessage("Action failed", Toast.LENGTH_SHORT); }
    }
}
