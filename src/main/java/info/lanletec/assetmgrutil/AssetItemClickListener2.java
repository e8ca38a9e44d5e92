/*
 * Handles a tap on a status tile. The tile's record becomes the selection. Outside selection mode
 * this opens the options for that record; in selection mode it only reports the changed selection.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.assta.vo.Assta;

final class AssetItemClickListener2 implements AdapterView.OnItemClickListener {

    private ActivityAsstaList2 list;

    AssetItemClickListener2(ActivityAsstaList2 activity) {
        super();
        list = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
        Assta asset = (Assta) list.gridView.getItemAtPosition(position);
        list.select(asset.getId());
        // A null actionMode means selection mode is off.
        if (list.actionMode == null) {
            list.showOptions(asset, null);
        } else {
            list.onSelectionChanged(list.getSelectedId());
        }
    }
}
