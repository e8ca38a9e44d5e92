/*
 * Routes a tap in the selected location's options dialog to an action on ActivityAslocList, which
 * supplies the selected id, the DAOs and the dialogs. The actions are edit, clone, confirm a
 * delete, open sub-locations or assets (only when there are any), print or show barcodes for the
 * location's assets, or start a move. Each branch compares the tapped label with a string
 * resource, so the order of the labels does not matter. A label that matches no resource does
 * nothing.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

/**
 * Handles a choice from the selected location's options dialog, matched by its label.
 */
final class AslocOptionsClickListener implements DialogInterface.OnClickListener {
    private ActivityAslocList activity;
    private String[] labels;

    AslocOptionsClickListener(ActivityAslocList activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // which is the index of the tapped row, so labels must hold the same strings, in the
            // same order, as the dialog shows.
            String label = labels[which];
            if (label.equals(activity.getString(R.string.asloc_edit))) {
                activity.openEditor(false);
            } else if (label.equals(activity.getString(R.string.asloc_clone))) {
                activity.openEditor(true);
            } else if (label.equals(activity.getString(R.string.asloc_delete))) {
                // Asks first; DeleteTask then deletes the location (mode 6) and refreshes.
                activity.confirmDelete(0, null);
            } else if (label.equals(activity.getString(R.string.asloc_subloc))) {
                // Request code 67 lists the sub-locations of the selected location.
                if (activity.aslocDao.getByParent(activity.getSelectedId()).size() > 0) {
                    activity.launchTask(67);
                } else {
                    activity.showToast("No sub-locations", Toast.LENGTH_SHORT);
                }
            } else if (label.equals(activity.getString(R.string.asloc_asrecs))) {
                // Request code 52 lists the assets at the location and its sub-locations.
                if (activity.asrecDao.getByLocation(activity.getSelectedId()).size() > 0
                        || activity.aslocDao.getByParent(activity.getSelectedId()).size() > 0) {
                    activity.launchTask(52);
                } else {
                    activity.showToast(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
                }
            } else if (label.equals(activity.getString(R.string.asloc_print))
                    || label.equals(activity.getString(R.string.asrec_gen_barcode))) {
                List<Asrec> assets = activity.asrecDao.getByLocation(activity.getSelectedId());
                // The title is the name of the first row that getById returns for the selected id.
                String title = activity.aslocDao.getById(activity.getSelectedId()).get(0).getName();
                // Print and barcode share the asset query and the title, and differ only in what
                // they do with them.
                if (label.equals(activity.getString(R.string.asloc_print))) {
                    new PrintPreviewTask(activity, assets, title, "Location").execute();
                } else {
                    activity.showBarcodeDialog(assets, "Location", title);
                }
            } else if (label.equals(activity.getString(R.string.asloc_move))) {
                // The move type must be set before the dialog opens, so the move is applied to a
                // location.
                activity.setMoveType("Location");
                activity.showMoveDialog(activity.actionMode);
            }
        } catch (Exception e) {
            // Any failure in an option is logged and reported with a toast, and then
            // StorageHelper.init() is called.
            Log.e("AslocOptions", "Location option failed", e);
            activity.showToast("Action failed", Toast.LENGTH_SHORT);
            StorageHelper.init();
        }
    }
}
