package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.assta.vo.Assta;

/**
 * A long press selects or deselects the status, starting multi-select.
 */
final class StatusItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private ActivityAsstaList activity;

    StatusItemLongClickListener(ActivityAsstaList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleSelection(((Assta) activity.statusGrid.getItemAtPosition(position)).getId());
        // Consumed, so no click follows
        return true;
    }
}
