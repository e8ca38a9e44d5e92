package info.lanletec.assetmgrutil;

import android.view.View;

final class SearchClearListener2 implements View.OnClickListener {
	
	private ActivityAslocList activity;
	
	SearchClearListener2 (ActivityAslocList activity) {
		this.activity = activity;
	}
	
	// clears the filter and displays all the locations in the list
	@Override
	public final void onClick(View v) {
		
		// Does nothing when the box is already empty.
		if (activity.searchBox.getText().length() > 0) {
			// The list is reloaded before setupGrid so that the grid shows every location again.
			activity.reloadLocations();
			activity.setupGrid();
			activity.searchBox.setText("");
			activity.searchButton.setVisibility(View.GONE);
		}
	}
}
