package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.aslst.vo.Aslst;

/**
 * A long press selects or deselects the list, starting multi-select.
 */
final class AslstItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private ActivityAslstList activity;

    AslstItemLongClickListener(ActivityAslstList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Aslst aslst = (Aslst) activity.gridView.getItemAtPosition(position);
        activity.setAssetId(aslst.getAslstId());
        activity.toggleSelection(aslst.getAslstId());
        // Consumed, so no click follows
        return true;
    }
}
