/*
 * Builds the selection tree for the owning dialog. On a worker thread it fills a fresh root node
 * by recursing through owner.loadChildren from parent id 0. On the main thread it wraps that root
 * in an AndroidTreeView, routes node taps to TreeSelectionCallback, and adds the view to the
 * dialog's top container. The progress indicator is shown before the work starts and hidden
 * afterwards.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

/**
 * This task recursively loads the category or location hierarchy asynchronously
 * and shows it as a selectable tree.
 */
final class TreeLoadTask extends AsyncTask<Void, Integer, Void> {
    final SelectableNodesDialog owner;
    private FrameLayout progressContainer;
    /**
     * Each task builds its own root, so reloading does not add to an earlier tree.
     */
    private com.unnamed.b.atv.model.TreeNode tree = com.unnamed.b.atv.model.TreeNode.root();


    TreeLoadTask(SelectableNodesDialog selectableNodesDialog) {
        owner = selectableNodesDialog;
        // Requires topContainer to be set; onCreateDialog inflates it before creating this task.
        progressContainer = (FrameLayout)
                owner.topContainer.findViewById(R.id.generic_progress_container);
    }


    @Override
    protected final void onPreExecute() {
        progressContainer.setVisibility(View.VISIBLE);
    }


    @Override
    protected final Void doInBackground(Void... params) {
        // Recursion starts at parent id 0, and loadChildren skips entries whose id is 0.
        owner.loadChildren(0, tree);
        return null;
    }


    @Override
    protected final void onPostExecute(Void result) {
        try {
            com.unnamed.b.atv.view.AndroidTreeView tView =
                    new com.unnamed.b.atv.view.AndroidTreeView(owner.activity, tree);
            tView.setDefaultAnimation(true);
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            tView.setUse2dScroll(true);
            // Used only where a node has no holder; loadChildren gives each node its own, such as
            // LocationSelectItemView for locations.
            tView.setDefaultViewHolder(SingleSelectItemView.class);

            // Set the selection callback interface
            tView.setDefaultNodeClickListener(new TreeSelectionCallback(this));

            View treeView = tView.getView();

            treeView.setVerticalScrollBarEnabled(false);

            // Insert the tree view into the top container
            owner.topContainer.addView(treeView);
        } catch (Exception e) {
            StorageHelper.logException();
        }

        // Outside the try block, so the indicator is hidden even when building the view fails.
        progressContainer.setVisibility(View.GONE);
    }
}
