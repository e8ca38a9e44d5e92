/*
 * Routes one choice from the action dialog for a single status record to the status list screen.
 * The picked label is matched against string resources to edit, clone or delete the status, list
 * its assets, print them, make barcodes for them, or move them. Each asset-related branch looks up
 * asset records by the currently selected status id. When no records are found, a short toast
 * appears instead. Any exception inside a branch ends the click with a generic failure message.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.List;

final class AssetActionDialogListener2 implements DialogInterface.OnClickListener {

    private ActivityAsstaList2 activity;
    /**
     * The texts shown in the dialog, in display order; `which` indexes this array to find the
     * label that was tapped.
     */
    private String[] labels;
    private Assta asset;
    /**
     * Passed on to the delete and move calls.
     */
    private ActionMode actionMode;

    AssetActionDialogListener2(ActivityAsstaList2 activity, String[] labels, Assta asset, ActionMode actionMode) {
        this.activity = activity;
        this.labels = labels;
        this.asset = asset;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean hasNotes;
        try {
            // Branches match by label text, not by position, so the dialog may list labels in any
            // order. A label that equals none of these strings does nothing.
            if(labels[which].equals(activity.getString(R.string.assta_edit))){ // Edit status
                // The second argument is false here and true in the clone branch; that flag is the
                // only difference between the two calls.
                activity.openStatus(asset, false);
            }else if(labels[which].equals(activity.getString(R.string.assta_clone))){ // Clone status
                activity.openStatus(asset, true);
            }else if(labels[which].equals(activity.getString(R.string.assta_delete))){ // Delete status
                // Delete from this dialog passes 0; the contextual menu's delete passes 1.
                activity.performAction(0, actionMode);
            }else if(labels[which].equals(activity.getString(R.string.assta_asrecs))){ // List assets in status
                // Only the count matters here; the fetched records are discarded.
                hasNotes = activity.asrecDao.findByStatus(activity.getSelectedId()).size() > 0 ? true : false;
                if (hasNotes) // Assets recs were found
                    activity.openDialog(53);
                else
                    activity.showMessage(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
            }else if(labels[which].equals(activity.getString(R.string.assta_print))){
                // The printer is checked before any database query, so a missing printer never
                // costs a lookup.
                if (activity.printer.isUnavailable())
                    activity.showPrinterMissing();
                else {
                    List<Asrec> assets = activity.asrecDao.findByStatus(activity.getSelectedId());
                    if (assets.size() > 0) {
                        // The title is the resource text, a space, then the status label. For
                        // example, a label "Damaged" gives the resource text followed by "
                        // Damaged".
                        String title = activity.getString(R.string.asset_for_status) + " " + activity.statusLabel(activity.getSelectedId());
                        new PrintPreviewTask(activity, assets, title, "Asset Status").execute();
                    } else
                        activity.showMessage(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
                }
            }else if(labels[which].equals(activity.getString(R.string.asrec_gen_barcode))){
                if (activity.printer.isUnavailable())
                    activity.showPrinterMissing();
                else {
                    List<Asrec> assets = activity.asrecDao.findByStatus(activity.getSelectedId());
                    if (assets.size() > 0) {
                        String title = activity.getString(R.string.asset_for_status) + " " + activity.statusLabel(activity.getSelectedId());
                        // Uses the same records and title as the print branch, but opens the
                        // barcode dialog instead of a print preview.
                        activity.showBarcodeDialog(assets, "Asset Status", title);
                    } else
                        activity.showMessage(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
                }
            }else if (labels[which].equals(activity.getString(R.string.assta_move))) {
                // Unlike print and barcode, moving needs no printer check.
                List<Asrec> assets = activity.asrecDao.findByStatus(activity.getSelectedId());
                if (assets.size() > 0){
                    // The move target is shown before the move starts.
                    activity.showMoveTarget("Asset Status");
                    activity.moveAssets(actionMode);
                } else {
                    activity.showMessage(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            // Any exception from a branch is reported here, and the click has no further effect.
            StorageHelper.init();
            // A fixed English text is used here rather than a string resource.
            activity.showMessage("Action failed", Toast.LENGTH_SHORT);
        }
    }
}
