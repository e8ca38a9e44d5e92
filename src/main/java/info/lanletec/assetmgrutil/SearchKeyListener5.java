package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener5 implements View.OnKeyListener {
	
	private ActivityAslocList activity;
	
	SearchKeyListener5 (ActivityAslocList activity) {
		this.activity = activity;
	}
	
	// shows the search button while the search box has text,
	// and runs the search when Enter is pressed
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
			
		// The listener runs before the view handles the key, so this length is the text before the
		// current keystroke.
		if (activity.searchBox.getText().length() > 0) {
			activity.searchButton.setVisibility(View.VISIBLE);
		} else { 
			activity.searchButton.setVisibility(View.GONE);
		}

		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
				&& activity.searchBox.getText().length() > 0) {
			activity.searchLocations();
		} 
		
		// Returning false lets the search box still handle every key, Enter included.
		return false;
	}
}
