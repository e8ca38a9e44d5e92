/*
 * Pages the location grid when scrolling stops at its last item. Paging is skipped during
 * multi-select, and when no filtered result exists. It also stops once every filtered location is
 * shown.
 */
package info.lanletec.assetmgrutil;

import android.widget.AbsListView;

import info.lanletec.dbutils.asloc.vo.Asloc;

import java.util.ArrayList;
import java.util.List;

/**
 * When the grid is scrolled to its end, shows the next page of the matching locations.
 */
final class AslocScrollListener implements AbsListView.OnScrollListener {
    private ActivityAslocList activity;

    AslocScrollListener(ActivityAslocList activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.gridView.getLastVisiblePosition() >= activity.gridView.getCount() - 1
                && activity.actionMode == null && activity.filteredLocations != null
                && activity.shownCount < activity.filteredLocations.size()) {
            // End is capped at the filtered size: with 20 shown, a page size of 20 and 45 matches,
            // end is 40; the next time it is 45; after that shownCount equals the size and nothing
            // happens.
            int end = Math.min(activity.shownCount + activity.getPageSize(), activity.filteredLocations.size());
            // Builds a new list of the shown locations plus the next slice, then stores it on the
            // activity and passes it to the adapter.
            List<Asloc> shown = new ArrayList<>(activity.displayedLocations);
            shown.addAll(activity.filteredLocations.subList(activity.shownCount, end));
            activity.displayedLocations = shown;
            activity.shownCount = end;
            activity.locationAdapter.setAslocs(shown);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
