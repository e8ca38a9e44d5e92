/*
 * Handles a long press on a grid item by reading the Ascat at that position, opening the
 * activity's options dialog for its id, then refreshing the selection with the activity's selected
 * record id.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.ascat.vo.Ascat;

final class AscatLongClickListener implements AdapterView.OnItemLongClickListener {
    private ActivityAscatList activity;

    AscatLongClickListener(ActivityAscatList activity) {
        this.activity = activity;
    }

     @Override
     public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowid) {
         final Ascat vo = (Ascat) activity.gridView.getItemAtPosition(position);
         activity.showOptionsDialog(vo.getId());
         activity.updateSelection(activity.getSelectedRecordId());
        // Returning true marks the long press as consumed.
        return true;
    }
}
