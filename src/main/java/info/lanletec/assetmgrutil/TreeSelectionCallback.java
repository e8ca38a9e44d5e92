/*
 * Stores a tapped node's value as the dialog's current selection and shows its name in the label;
 * the confirm button reads that selection later.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;

/**
 * Called by the tree view when a node is selected.
 */
final class TreeSelectionCallback implements com.unnamed.b.atv.model.TreeNode.TreeNodeClickListener {
    private TreeLoadTask task;


    TreeSelectionCallback(TreeLoadTask task) {
        this.task = task;
    }


    @Override
    public final void onClick(com.unnamed.b.atv.model.TreeNode node, Object object) {
        // For any other screenMode, the label shows only the prefix.
        String labelValue = task.owner.lastSelectedPrefix;

        if (task.owner.screenMode.equals("Category")) {
            // The cast relies on loadChildren giving category nodes Ascat values in this mode.
            Ascat category = (Ascat) object;
            task.owner.setSelectedCategory(category);
            labelValue = task.owner.lastSelectedPrefix + category.getName();
        } else if (task.owner.screenMode.equals("Location")) {
            Asloc location = (Asloc) object;
            task.owner.setSelectedLocation(location);
            labelValue = task.owner.lastSelectedPrefix + location.getName();
        }

        task.owner.selectedText.setText(labelValue);
    }
}
