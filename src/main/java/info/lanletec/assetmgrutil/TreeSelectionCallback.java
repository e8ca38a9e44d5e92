package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;

/**
 * Called by the tree view when a node is selected.
 */
final class TreeSelectionCallback implements com.a.a.a.b.c {
    private TreeLoadTask task;


    TreeSelectionCallback(TreeLoadTask task) {
        this.task = task;
    }


    @Override
    public final void a(Object object) {
        String labelValue = task.owner.lastSelectedPrefix;

        if (task.owner.screenMode.equals("Category")) {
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
