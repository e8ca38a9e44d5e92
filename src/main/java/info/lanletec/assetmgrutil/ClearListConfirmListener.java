package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.vo.Aslst;

/**
 * "Yes" of the clear-list question: removes every asset from the list (the list itself stays),
 * then reloads the grid.
 */
final class ClearListConfirmListener implements DialogInterface.OnClickListener {
    private ActivityAslstList activity;
    private Aslst aslst;

    ClearListConfirmListener(ActivityAslstList activity, Aslst aslst) {
        this.activity = activity;
        this.aslst = aslst;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (aslst != null) {
            try {
                for (Aslsi item : activity.aslsiDao.getByList(aslst.getAslstId())) {
                    activity.aslsiDao.delete(item);
                }
            } catch (Exception e) {
                StorageHelper.init();
            }
        }
        activity.refreshList();
    }
}
