/*
 * Starts a LoadMoreTask when the grid stops scrolling with its last item in view, unless an action
 * mode is active or every asset has been loaded.
 */
package info.lanletec.assetmgrutil;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	private ActivityAssetList activity;
	
	LoadMoreScrollListener(ActivityAssetList activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastItemPosition = (activity.gridView.getCount()) - 1;
		// With 20 items the last position is 19; once scrolling settles with position 19 visible,
		// the next page is requested.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.gridView.getLastVisiblePosition() >= lastItemPosition) {
			// No paging while action mode is active, or once loadedCount has reached the size of
			// allAssets.
			if(activity.actionMode == null && activity.loadedCount < activity.allAssets.size()) {
				new LoadMoreTask(activity).execute();
			}
		}
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
