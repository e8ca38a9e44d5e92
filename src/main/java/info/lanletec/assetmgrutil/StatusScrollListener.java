/*
 * Pages statuses into the grid. When scrolling stops at the last row, outside multi-select and
 * with more than addedCount filtered entries, the next page is copied from filteredStatuses into
 * the shown statuses list and the adapter is notified. addedCount is the shared cursor that counts
 * how many filtered entries are already shown.
 */
package info.lanletec.assetmgrutil;

import android.widget.AbsListView;

/**
 * When the grid is scrolled to its end, adds the next page of the matching statuses.
 */
final class StatusScrollListener implements AbsListView.OnScrollListener {
    private ActivityAsstaList activity;

    StatusScrollListener(ActivityAsstaList activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.statusGrid.getLastVisiblePosition() >= activity.statusGrid.getCount() - 1
                && activity.actionMode == null && activity.filteredStatuses != null
                && activity.addedCount < activity.filteredStatuses.size()) {
            // Example: addedCount 40, page size 20 and 45 filtered entries give end = 45. Five
            // statuses are added and addedCount becomes 45, so the next idle scroll at the end
            // adds nothing.
            int end = Math.min(activity.addedCount + activity.getPageSize(), activity.filteredStatuses.size());
            for (int i = activity.addedCount; i < end; i++) {
                activity.statuses.add(activity.filteredStatuses.get(i));
            }
            activity.addedCount = end;
            activity.statusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
