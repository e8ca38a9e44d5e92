/*
 * Click handler that empties the category field on the asset details screen by passing null to
 * setAscatField.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ClearAscatClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    ClearAscatClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.setAscatField(null);
    }
}
