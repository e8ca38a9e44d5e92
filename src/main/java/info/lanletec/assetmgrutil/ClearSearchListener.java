/*
 * Clears an active field search: when the search box has text it drops the stored search, reloads
 * the field fragment with no filter, empties the box and hides the search button.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ClearSearchListener implements View.OnClickListener {
	private ActivityAsfldList activity;

	ClearSearchListener(final ActivityAsfldList caller) {
		activity = caller;
	}

	public final void onClick(final View v) {
		if (activity.searchBox.getText().length() > 0) {
			activity.searchText = null;
			activity.showFieldFragment(activity.getFieldCount(), (String) null);
			activity.searchBox.setText("");
			activity.searchButton.setVisibility(View.GONE);
		}
	}
}
