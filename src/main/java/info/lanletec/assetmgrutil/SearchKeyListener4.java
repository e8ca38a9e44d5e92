/*
 * Reacts to keys in the field search box: the search button is shown only while the box has text,
 * and releasing Enter on a non-empty box runs the search.
 */
package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener4 implements View.OnKeyListener {
	private ActivityAsfldList activity;

	SearchKeyListener4(final ActivityAsfldList caller) {
		activity = caller;
	}

	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (activity.searchBox.getText().length() > 0) {
			activity.searchButton.setVisibility(View.VISIBLE);
		}
		else {
			activity.searchButton.setVisibility(View.GONE);
		}
		// Matching only ACTION_UP runs one search per Enter press instead of one on key-down and
		// another on key-up.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
				&& activity.searchBox.getText().length() > 0) {
			activity.searchText = activity.searchBox.getText().toString();
			activity.showFieldFragment(activity.getFieldCount(), activity.searchText);
		}
		// Returning false lets the box still handle every key, including normal typing.
		return false;
	}
}
