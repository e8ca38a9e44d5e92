/*
 * Drives the contextual selection mode of the status list. It builds the menu, sends the delete
 * item to the list activity, and resets the selection state when the mode ends.
 */
package info.lanletec.assetmgrutil;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.assetmgr.R;

final class AssetContextActionCallback implements ActionMode.Callback {

    private ActivityAsstaList2 activity;

    AssetContextActionCallback(ActivityAsstaList2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        final MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.contextual_cat_loc_sta, menu);
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        boolean result = true;
        // Only the delete item is handled here, and it passes 1 to performAction. Returning false
        // for other items leaves them to other handlers.
        if(menuItem.getItemId() == R.id.cat_loc_sta_menu_delete) // Delete selection(s)
            activity.performAction(1, actionMode);
        else
            result = false;
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode matters because the click and scroll listeners check it to tell
        // whether selection mode is on.
        activity.statusAdapter.clearSelection();
        activity.actionMode = null;
        activity.setRefreshEnabled(true);
    }
}
