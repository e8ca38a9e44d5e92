/*
 * Click handler that calls startNewAsset with 85, the NEW mode string and -1.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class StartNewAssetListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    StartNewAssetListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.startNewAsset(85, "com.assetmgr.NEW", -1);
    }
}
