/*
 * Forwards a checkbox click in an asset row to the activity, using the asset id the holder carries
 * when the click happens.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class AssetCheckClickListener implements View.OnClickListener {

	private AssetListAdapter adapter;	
	private AssetListHolder holder;
	
	AssetCheckClickListener(AssetListAdapter adapter,AssetListHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override 
	public final void onClick(View v) {
		
		adapter.activity.toggleItemSelection(holder.assetId);
			
	}

 
}
