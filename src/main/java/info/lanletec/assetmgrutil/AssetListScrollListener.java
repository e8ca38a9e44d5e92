/*
 * Starts loading the next page of statuses when scrolling stops at the end of the grid.
 */
package info.lanletec.assetmgrutil;

import android.widget.AbsListView;

final class AssetListScrollListener implements AbsListView.OnScrollListener {

    private ActivityAsstaList2 list;

    AssetListScrollListener(ActivityAsstaList2 activity) {
        super();
        list = activity;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // This is the index of the final item; for example, 50 items give 49.
        final int lastItem = list.gridView.getCount() - 1;

        // Loading is checked only when scrolling stops, not on every scroll frame. It is skipped
        // in selection mode and once loadedCount has reached the filtered total.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Check if end of the list is reached
            // and load the next page while more items remain
            if (list.gridView.getLastVisiblePosition() >= lastItem &&
                list.actionMode == null && list.loadedCount < list.filteredStatuses.size())
                    new AssetPageLoadTask(list).execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
