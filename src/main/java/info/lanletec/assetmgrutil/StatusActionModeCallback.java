/*
 * Drives the contextual bar shown while statuses are multi-selected. It inflates the delete menu
 * and deletes the selection when that item is tapped. When the mode ends, it clears the adapter's
 * selection, drops the activity's actionMode reference and shows the screen's action buttons
 * again.
 */
package info.lanletec.assetmgrutil;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.assetmgr.R;

/**
 * Contextual action bar for the selected statuses: delete them.
 */
final class StatusActionModeCallback implements ActionMode.Callback {
    private ActivityAsstaList activity;

    StatusActionModeCallback(ActivityAsstaList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.contextual_cat_loc_sta, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework that the menu needs no update after it was created.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.cat_loc_sta_menu_delete) {
            // Deletion runs before finish, because finish leads to onDestroyActionMode, which
            // clears the adapter's selection.
            activity.deleteSelectedRecords();
            mode.finish();
            activity.refresh();
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        activity.statusAdapter.clearSelection();
        // A null actionMode is what lets a tap open a status's options again and lets the scroll
        // listener add pages.
        activity.actionMode = null;
        activity.setActionButtonsVisible(true);
    }
}
