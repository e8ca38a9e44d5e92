/*
 * Click handler that calls the details screen's generateBarcode, with no checks of its own.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class GenerateBarcodeClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    GenerateBarcodeClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.generateBarcode();
    }
}
