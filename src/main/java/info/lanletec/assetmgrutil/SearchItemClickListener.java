/*
 * Opens the asset behind a tapped search result. The record is read from resultList at the tapped
 * position, and only its id is passed to openAsset.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asrec.vo.Asrec;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityAssetSearch activity;
	
	SearchItemClickListener(ActivityAssetSearch activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Asrec xrecord = (Asrec) activity.resultList.getItemAtPosition(position);
		// Open asset 
		activity.openAsset(xrecord.getId());
	}

}
