/*
 * Stores true under the has-read preference key and hides screenMessageContainer; apply() saves in
 * the background, so the click does not wait on storage.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class BluetoothDescDismissListener implements View.OnClickListener {
	private ActivityAssetSearch activity;
	
	BluetoothDescDismissListener(ActivityAssetSearch activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.prefsEditor.putBoolean("com.assetmgr.PREF_HAS_READ_BLUTOOTH_DESC_KEY", true).apply();
		activity.screenMessageContainer.setVisibility(View.GONE);
	}

}
