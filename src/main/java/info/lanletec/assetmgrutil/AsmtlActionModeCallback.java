/*
 * Runs the contextual action bar while maintenance records are multi-selected in
 * ActivityAsmtlList. Its delete item calls processSelected, ends the mode and reloads the grid.
 * However the mode ends, it clears the adapter's selection and nulls actionMode, which the item
 * click checks. It then makes the menu visible again.
 */
package info.lanletec.assetmgrutil;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.assetmgr.R;

/**
 * Contextual action bar for the selected maintenance records: delete them.
 */
final class AsmtlActionModeCallback implements ActionMode.Callback {
    private ActivityAsmtlList activity;

    AsmtlActionModeCallback(ActivityAsmtlList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.contextual_cat_loc_sta, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed and need not be redrawn.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.cat_loc_sta_menu_delete) {
            activity.processSelected();
            // finish() runs onDestroyActionMode, so the selection is cleared before refreshList
            // reloads the grid.
            mode.finish();
            activity.refreshList();
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        activity.adapter.clearSelection();
        activity.actionMode = null;
        activity.setMenuVisible(true);
    }
}
