/*
 * Pages the maintenance records into the grid. When scrolling stops with the last row visible, the
 * next slice of activity.records is appended to visibleRecords and the adapter is told to redraw.
 * It shares the activity's lists, loadedCount and actionMode, so no paging happens while a
 * multi-select action mode is open.
 */
package info.lanletec.assetmgrutil;

import android.widget.AbsListView;

/**
 * When the grid is scrolled to its end, adds the next page of maintenance records.
 */
final class AsmtlScrollListener implements AbsListView.OnScrollListener {
    private ActivityAsmtlList activity;

    AsmtlScrollListener(ActivityAsmtlList activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.recordGrid.getLastVisiblePosition() >= activity.recordGrid.getCount() - 1
                && activity.actionMode == null
                && activity.visibleRecords.size() < activity.records.size()) {
            // Example: with 20 rows shown, a page size of 20 and 30 records, end = min(40, 30) =
            // 30. Only ten rows are appended, and subList never reads past the list.
            int end = Math.min(activity.visibleRecords.size() + activity.getPageSize(), activity.records.size());
            activity.visibleRecords.addAll(activity.records.subList(activity.visibleRecords.size(), end));
            activity.loadedCount = end;
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
