/*
 * Adds the asset behind the tapped suggestion row through addToSelection. The row's item is cast
 * to Asrec, so the suggestion adapter must hold Asrec items.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asrec.vo.Asrec;

/**
 * Adds the suggested asset the user picked to the chosen assets.
 */
final class AslstAssetSuggestionClickListener implements AdapterView.OnItemClickListener {
    private ActivityAslstAddAssets activity;

    AslstAssetSuggestionClickListener(ActivityAslstAddAssets activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.addToSelection((Asrec) parent.getItemAtPosition(position));
    }
}
