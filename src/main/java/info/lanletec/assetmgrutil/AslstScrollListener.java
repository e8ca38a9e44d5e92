/*
 * Pages the list grid when scrolling stops at its last item. Paging is skipped during multi-select
 * and when no filtered result exists. It stops once every filtered list is shown.
 */
package info.lanletec.assetmgrutil;

import android.widget.AbsListView;

/**
 * When the grid is scrolled to its end, adds the next page of the matching lists.
 */
final class AslstScrollListener implements AbsListView.OnScrollListener {
    private ActivityAslstList activity;

    AslstScrollListener(ActivityAslstList activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.gridView.getLastVisiblePosition() >= activity.gridView.getCount() - 1
                && activity.actionMode == null && activity.filteredLists != null
                && activity.shownCount < activity.filteredLists.size()) {
            // End is capped at the filtered size: with 10 shown, a page size of 10 and 14 matches,
            // end is 14, and no later scroll adds more.
            int end = Math.min(activity.shownCount + activity.getPageSize(), activity.filteredLists.size());
            // Appends to displayedLists in place and then only notifies the adapter; the location
            // listener builds a new list instead.
            activity.displayedLists.addAll(activity.filteredLists.subList(activity.shownCount, end));
            activity.shownCount = end;
            activity.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
