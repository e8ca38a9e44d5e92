/*
 * Acts on the option picked in a status's options dialog. The tapped index picks a label, and that
 * label is compared with string resources to choose between edit, clone, delete, barcodes for the
 * status's assets, or move. A label that matches none of them does nothing. Any exception from
 * these steps is caught, shown as a short toast and logged.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.ErrorLog;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.List;

/**
 * Handles a choice from a status's options dialog, matched by its label.
 */
final class StatusOptionsClickListener implements DialogInterface.OnClickListener {
    private ActivityAsstaList activity;
    private String[] labels;
    private Assta record;
    private ActionMode actionMode;

    StatusOptionsClickListener(ActivityAsstaList activity, String[] labels, Assta record, ActionMode actionMode) {
        this.activity = activity;
        this.labels = labels;
        this.record = record;
        this.actionMode = actionMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // labels must be the same array, in the same order, that the dialog shows. Otherwise
            // which picks the wrong action.
            String label = labels[which];
            if (label.equals(activity.getString(R.string.assta_edit))) {
                activity.openStatusEditor(record, false);
            } else if (label.equals(activity.getString(R.string.assta_clone))) {
                // The same editor as the edit choice, with true asking for a copy of the record.
                activity.openStatusEditor(record, true);
            } else if (label.equals(activity.getString(R.string.assta_delete))) {
                activity.deleteRecord(record.getId());
                // After the delete, refresh reloads the screen's records so the removed status
                // leaves the grid.
                activity.refresh();
            } else if (label.equals(activity.getString(R.string.asrec_gen_barcode))) {
                // The assets with this status are fetched by its id and passed to the barcode
                // dialog with a heading and the status name.
                List<Asrec> assets = activity.assetDao.getAssetsByStatus(record.getId());
                activity.showBarcodeDialog(assets, "Asset Status", record.getName());
            } else if (label.equals(activity.getString(R.string.assta_move))) {
                activity.showMoveDialog(actionMode);
            }
        } catch (Exception e) {
            activity.showToast("Action failed", Toast.LENGTH_SHORT);
            ErrorLog.logException();
        }
    }
}
