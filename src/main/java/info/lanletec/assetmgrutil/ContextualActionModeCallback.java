/*
 * Drives the contextual action bar of ActivityAssetList. It inflates the contextual_main menu,
 * lets the activity update the bar each time it is prepared, and routes Delete and Move to the
 * activity; when the mode ends it clears the adapter selection and shows the view mode bar again.
 */
package info.lanletec.assetmgrutil;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.assetmgr.R;

final class ContextualActionModeCallback implements ActionMode.Callback {
	private ActivityAssetList activity;
	
	ContextualActionModeCallback(ActivityAssetList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.contextual_main, menu);
		return true;
	}
	
	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		activity.updateActionMode();
		return true;
	}
	
	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.menu_delete:
			activity.deleteSelected(1, mode);
			break;
		case R.id.menu_move:
			activity.showMoveDialog(mode);
			break;
		default:
			// Other items return false so the click is left unhandled here.
			result = false;
			break;
		}
		return result;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// Clear selections since action mode is done
		activity.adapter.clearSelection();
		// ItemSelectListener and LoadMoreScrollListener test actionMode against null, so clearing
		// it sends taps back to showOptions and allows paging again.
		activity.actionMode = null;
		ActivityAssetList.showViewModeBar(activity, true);
	}

}
