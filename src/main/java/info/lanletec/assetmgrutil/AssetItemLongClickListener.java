/*
 * Handles a long press on a status tile by selecting its record and reporting the selection
 * change.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.assta.vo.Assta;

final class AssetItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private ActivityAsstaList2 list;

    AssetItemLongClickListener(ActivityAsstaList2 activity) {
        super();
        list =activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Assta asset = (Assta) list.gridView.getItemAtPosition(position);
        list.select(asset.getId());
        list.onSelectionChanged(list.getSelectedId());
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire.
        return true;
    }
}
