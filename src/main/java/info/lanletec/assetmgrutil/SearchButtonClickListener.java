/*
 * One button both starts and stops searching. While the searcher reports a search in progress it
 * calls stopSearch; otherwise it searches for the current text of searchBox.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
	private ActivityAssetSearch activity;
	
	SearchButtonClickListener(ActivityAssetSearch activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(activity.searcher.isSearching()) {
			// Stop searching
			activity.stopSearch();
		} else {
			activity.searchFor(activity.searchBox.getText().toString());
		}
	}

}
