/*
 * Click handler that calls startNewAssetFrom with 90, the NEW mode string and -1.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class StartNewAssetFromListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    StartNewAssetFromListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.startNewAssetFrom(90, "com.assetmgr.NEW", -1);
    }
}
