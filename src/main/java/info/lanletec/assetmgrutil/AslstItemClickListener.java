package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.aslst.vo.Aslst;

/**
 * A tap on a list opens its options; during multi-select it toggles the list instead.
 */
final class AslstItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityAslstList activity;

    AslstItemClickListener(ActivityAslstList activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Aslst aslst = (Aslst) activity.gridView.getItemAtPosition(position);
        // The options dialog names the list at getAssetId()
        activity.setAssetId(aslst.getAslstId());
        if (activity.actionMode == null) {
            activity.showContextMenu(aslst, null);
        } else {
            activity.toggleSelection(aslst.getAslstId());
        }
    }
}
