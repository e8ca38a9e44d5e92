package info.lanletec.assetmgrutil;

import android.widget.AbsListView;

/**
 * When user scrolls all the way to the bottom
 * of the grid view, it calls method that loads more
 * data into the list adapter
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
    private ActivityAscatList list;


    ListScrollListener(ActivityAscatList listActivity) {
        list = listActivity;
    }


    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Index of the last item. For example, with 40 items the threshold is 39, so a load starts
        // only when the last item is visible and scrolling has stopped.
        int threshold = list.gridView.getCount() - 1;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && list.gridView.getLastVisiblePosition() >= threshold) {
            // A non-null loadTask blocks a second load while one is running. The size check stops
            // loading once every filtered item is loaded.
            if (list.loadTask == null && list.loadedCount < list.filteredList.size()) {
                new AscatLoadTask(list, (byte) 0).execute();
            }
        }
    }


    // Placeholder interface method
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
    }
}
