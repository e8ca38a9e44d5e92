/*
 * Starts a barcode scan: the activity's scan action is set to 0 first, then the ZXing
 * IntentIntegrator launches the scanner for ActivityAssetSearch.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;

final class ScanButtonClickListener implements View.OnClickListener {
	private ActivityAssetSearch activity;
	
	ScanButtonClickListener(ActivityAssetSearch activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Open barcode scanner
		activity.setScanAction(0);
		new IntentIntegrator(activity).initiateScan();
	}

}
