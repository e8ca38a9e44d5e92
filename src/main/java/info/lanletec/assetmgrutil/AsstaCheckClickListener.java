/*
 * Forwards a checkbox click in a status row to the activity, using the status id the holder
 * carries when the click happens.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class AsstaCheckClickListener implements View.OnClickListener {

	private AsstaListAdapter adapter;	
	private AsstaListHolder holder;
	
	AsstaCheckClickListener(AsstaListAdapter adapter,AsstaListHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override 
	public final void onClick(View view) {
		
		adapter.activity.toggleItemSelection(holder.assetaId);
			
	}

 
}
