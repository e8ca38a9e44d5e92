/*
 * Handles the dialog button shown when no list was chosen. It calls selectList with a null list,
 * false and 0, which opens the list picker again so the assets can still be added to a list.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

import info.lanletec.dbutils.aslst.vo.Aslst;

/**
 * Opens the list picker again after no list was chosen.
 */
final class AslstSelectListClickListener implements DialogInterface.OnClickListener {
    private ActivityAslstAddAssets activity;

    AslstSelectListClickListener(ActivityAslstAddAssets activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.selectList((Aslst) null, false, 0);
    }
}
