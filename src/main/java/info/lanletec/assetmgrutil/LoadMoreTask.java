package info.lanletec.assetmgrutil;

import android.os.AsyncTask;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends up to getPageSize() items from allAssets to visibleAssets.
 */
final class LoadMoreTask extends AsyncTask<Object, Object, Object> {
	private List<Asrec> newItems = new ArrayList<Asrec>();
	private ActivityAssetList activity;
	
	LoadMoreTask(ActivityAssetList activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// Add the next set of items
		for(int i = 0; i < activity.getPageSize(); i++) {
			// Stops at the end of allAssets. For example, with 25 results, 20 loaded and a page
			// size of 10, only 5 are added.
			if(activity.loadedCount < activity.allAssets.size()) {
				newItems.add(activity.allAssets.get(activity.loadedCount));
				activity.loadedCount++;
			}
		}
		return null;
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		try {
			// Get first visible position of grid view
			int firstPos = activity.gridView.getFirstVisiblePosition();
			// firstPos is taken before the grid's items change, so setSelection can restore the
			// scroll position afterwards.
			StorageHelper.prepareStorage("First visible pos: " + firstPos);
			// Add the new items
			for(int i = 0; i < newItems.size(); i++) {
				activity.visibleAssets.add(newItems.get(i));
			}
			activity.adapter.setItems(activity.visibleAssets);
			// Set current selection
			activity.gridView.setSelection(firstPos);
		} catch(Exception e) {
			StorageHelper.init();
		}
		// Outside the try, so the load-more indicator is hidden even when updating the grid fails.
		activity.hideLoadMoreProgress();
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showLoadMoreProgress();
	}

}
