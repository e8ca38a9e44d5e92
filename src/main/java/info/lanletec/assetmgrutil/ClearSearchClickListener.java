/*
 * Resets a category search when the search box holds text: it reloads the categories, rebuilds the
 * grid, empties the box and hides the search button. An empty box does nothing.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	private ActivityAscatList	activity;

	ClearSearchClickListener(final ActivityAscatList aActivity) {
		this.activity = aActivity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.searchBox.getText().length() > 0) {
			this.activity.loadCategories();
			this.activity.setupGrid();
			this.activity.searchBox.setText("");
			this.activity.searchButton.setVisibility(View.GONE);
		}
	}
}
