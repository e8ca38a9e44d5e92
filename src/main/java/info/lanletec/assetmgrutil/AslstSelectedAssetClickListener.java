/*
 * Opens the tapped chosen asset. The row's item is cast to Asrec, and its get_id() value, not
 * getId(), is passed to viewAsset.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asrec.vo.Asrec;

/**
 * A tap on a chosen asset opens it for viewing.
 */
final class AslstSelectedAssetClickListener implements AdapterView.OnItemClickListener {
    private ActivityAslstAddAssets activity;

    AslstSelectedAssetClickListener(ActivityAslstAddAssets activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.viewAsset(((Asrec) parent.getItemAtPosition(position)).get_id());
    }
}
