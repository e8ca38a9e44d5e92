package info.lanletec.assetmgrutil;

import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Starts the barcode scanner; the screen adds the assets with the scanned code (request 22).
 */
final class AslstScanBarcodeClickListener implements View.OnClickListener {
    private ActivityAslstAddAssets activity;

    AslstScanBarcodeClickListener(ActivityAslstAddAssets activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setPendingRequest(22);
        new IntentIntegrator(activity).initiateScan();
    }
}
