/*
 * Click handler that calls printAsset directly; unlike the list screen's print option, no license
 * check is made.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class PrintAssetClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    PrintAssetClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) { activity.printAsset(); }
}
