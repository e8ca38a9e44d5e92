package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asloc.vo.Asloc;

/**
 * A long press selects or deselects the location, starting multi-select.
 */
final class AslocItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private ActivityAslocList activity;

    AslocItemLongClickListener(ActivityAslocList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Asloc asloc = (Asloc) activity.gridView.getItemAtPosition(position);
        activity.setSelectedId(asloc.getId());
        activity.toggleSelection(activity.getSelectedId());
        // Consumed, so no click follows
        return true;
    }
}
