/*
 * Drives the contextual action bar for the category list: while the mode is open the activity's
 * other controls are disabled, the delete item is forwarded to the activity, and closing the mode
 * clears checked rows and re-enables the controls.
 */
package info.lanletec.assetmgrutil;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.assetmgr.R;

class AscatActionModeCallback implements ActionMode.Callback {
	private ActivityAscatList activity;

	AscatActionModeCallback(final ActivityAscatList activity) {
		super();
		this.activity = activity;
	}

	AscatActionModeCallback(final ActivityAscatList activity, final byte dummy) {
		this(activity);
	}

	public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		mode.getMenuInflater().inflate(R.menu.contextual_cat_loc_sta, menu);
		return true;
	}

	public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		activity.setControlsEnabled(false);
		return true;
	}

	public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		boolean result = true;
		// Only the delete item is handled; any other item id returns false, so the mode treats it
		// as not handled.
		if (item.getItemId() == R.id.cat_loc_sta_menu_delete) {
			activity.handleContextAction(1, mode);
		}
		else {
			result = false;
		}
		return result;
	}

	public final void onDestroyActionMode(final ActionMode mode) {
		activity.adapter.clearChecked();
		activity.actionMode = null;
		activity.setControlsEnabled(true);
	}
}
