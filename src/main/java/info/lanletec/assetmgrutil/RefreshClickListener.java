/*
 * A click on the view this is attached to calls showSortDialog on ActivityAssetList and nothing
 * else.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private ActivityAssetList activity;
	
	RefreshClickListener(ActivityAssetList activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showSortDialog();
	}

}
