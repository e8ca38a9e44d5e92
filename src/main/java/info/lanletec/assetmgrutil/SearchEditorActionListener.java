/*
 * Runs or stops a search when the enter key is released in the search box; while a search is
 * running, the key stops it and empties the box.
 */
package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private ActivityAssetSearch activity;
	
	SearchEditorActionListener(ActivityAssetSearch activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the key-up event is acted on, so one press starts or stops a search at most once.
		if(actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {
		  if(!activity.searcher.isSearching()) {
			  // Make a search
			  activity.startSearch(); 
		  } else { 
			  activity.stopSearch(); // Stop searching
			  activity.searchBox.setText(""); // Clear the search text when finished
		  }
		}
		// Returning true marks every editor action as handled, matched or not.
		return true;
	}

}
