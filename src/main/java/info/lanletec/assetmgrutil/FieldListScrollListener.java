/*
 * Starts loading the next page of fields when the user stops scrolling with the last grid row
 * visible. It reads the shared paging state on the fragment held by FieldListLoadTask.
 */
package info.lanletec.assetmgrutil;

import android.widget.AbsListView;

final class FieldListScrollListener implements AbsListView.OnScrollListener {

    private FieldListLoadTask task;

    FieldListScrollListener(FieldListLoadTask task)
    {
        this.task = task;
    }

    public final void onScroll(AbsListView absListView, int n, int n2, int n3) {
    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Index of the last row; for a grid of 100 rows this is 99.
        final int itemCount = -1 + task.host.recordGrid.getCount();
        // A scroll state of 0 is the idle state. A new page starts only when the list has come to
        // rest at its end and the activity's loadBlocker is null.
        if (0 == scrollState
                && task.host.recordGrid.getLastVisiblePosition() >= itemCount
                && task.host.activity.loadBlocker == null) {
            // For example, with unusedCount at 100 and 250 filtered records, a MoreFieldsLoadTask
            // starts; once unusedCount reaches 250, none does.
            if (task.host.unusedCount < task.host.filteredRecords.size()) {
                final MoreFieldsLoadTask moreFieldsLoadTask =
                        new MoreFieldsLoadTask(task.host);
                moreFieldsLoadTask.execute();
            }
        }
    }
}
