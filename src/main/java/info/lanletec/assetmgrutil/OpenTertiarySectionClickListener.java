/*
 * Click handler that sets soft input mode 3, then starts a scan whose target is the barcode2 edit
 * field.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class OpenTertiarySectionClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    OpenTertiarySectionClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.setSoftInputMode(3);
        activity.startScan(activity.barcode2Edit);
    }
}
