/*
 * Copies the chosen spinner item's id, narrowed from long to int, into the asset details screen's
 * statusId, which AssetSaveTask saves as the stock status.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("rawtypes")
final class ItemIdSpinnerListener implements AdapterView.OnItemSelectedListener {

    private ActivityAssetDetails activity;

    ItemIdSpinnerListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onItemSelected(AdapterView adapterView, View v, int position, long id) {
        activity.statusId = (int) adapterView.getItemIdAtPosition(position);
    }

    /**
     * With no selection, the last statusId stays in place.
     */
    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
