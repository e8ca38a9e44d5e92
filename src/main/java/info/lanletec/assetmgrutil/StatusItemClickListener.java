/*
 * Routes a tap on a status tile. Outside multi-select it stores the status id as the activity's
 * selectedId and opens the options dialog for that status. While an action mode is open, the same
 * tap toggles the status's selection instead.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.assta.vo.Assta;

/**
 * A tap on a status opens its options; during multi-select it toggles the status instead.
 */
final class StatusItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityAsstaList activity;

    StatusItemClickListener(ActivityAsstaList activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Assta record = (Assta) activity.statusGrid.getItemAtPosition(position);
        if (activity.actionMode == null) {
            activity.selectedId = record.getId();
            activity.showStatusOptions(record, null);
        } else {
            activity.toggleSelection(record.getId());
        }
    }
}
