/*
 * Routes a tap in a list's options dialog to an action on ActivityAslstList, for the Aslst the
 * dialog was built for. The actions are edit, clone, clear, delete, add assets, view assets, print
 * or show barcodes, and move. Each branch compares the tapped label with a string resource, so the
 * order of the labels does not matter. A label that matches no resource does nothing.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a choice from a list's options dialog, matched by its label.
 */
final class AslstOptionsClickListener implements DialogInterface.OnClickListener {
    private ActivityAslstList activity;
    private String[] labels;
    private Aslst aslst;

    AslstOptionsClickListener(ActivityAslstList activity, String[] labels, Aslst aslst) {
        this.activity = activity;
        this.labels = labels;
        this.aslst = aslst;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // which is the index of the tapped row, so labels must match the dialog's rows one for
            // one.
            String label = labels[which];
            if (label.equals(activity.getString(R.string.aslst_edit))) {
                activity.openEditor(aslst, false);
            } else if (label.equals(activity.getString(R.string.aslst_clone))) {
                activity.openEditor(aslst, true);
            } else if (label.equals(activity.getString(R.string.aslst_clear))) {
                // Clearing goes through a confirmation; deleting below does not, and the grid is
                // reloaded straight after.
                activity.confirmClearList(aslst);
            } else if (label.equals(activity.getString(R.string.aslst_delete))) {
                activity.deleteList(aslst);
                activity.refreshList();
            } else if (label.equals(activity.getString(R.string.aslst_asrec_add))) {
                // The add screen returns to the list screen, whose result rebuilds the grid.
                activity.startActivityForResult(new Intent(activity, ActivityAslstAddAssets.class)
                        .putExtra("PERFORM_ACTION_SELECTED_LIST", aslst)
                        .putParcelableArrayListExtra("PERFORM_ACTION_SELECTED_ASSETS",
                                new ArrayList<Asrec>(activity.loadListAssets(aslst.getAslstId()))), 22);
            } else if (label.equals(activity.getString(R.string.aslst_asrec_view))) {
                // Request code 54 lists the assets in the list (asset id).
                activity.launchTask(54);
            } else if (label.equals(activity.getString(R.string.aslst_print))
                    || label.equals(activity.getString(R.string.asrec_gen_barcode))) {
                // The list's assets are loaded by its id; the list's name becomes the title of the
                // printout or the barcode dialog.
                List<Asrec> assets = activity.loadListAssets(aslst.getAslstId());
                if (label.equals(activity.getString(R.string.aslst_print))) {
                    new PrintPreviewTask(activity, assets, aslst.getName(), "List").execute();
                } else {
                    activity.showBarcodeDialog(assets, "List", aslst.getName());
                }
            } else if (label.equals(activity.getString(R.string.aslst_move))) {
                // The move reads the record id and the type, so both are set before the dialog
                // opens.
                activity.setRecordId(aslst.getAslstId());
                activity.setMoveType("Asset List");
                activity.showMoveDialog(activity.actionMode);
            }
        } catch (Exception e) {
            // Unlike the location options, a failure here is not logged; it gets a toast and
            // StorageHelper.init() is called.
            activity.showToast("Action failed", Toast.LENGTH_SHORT);
            StorageHelper.init();
        }
    }
}
