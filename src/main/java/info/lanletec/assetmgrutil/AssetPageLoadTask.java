/*
 * Appends one page of already filtered statuses to the visible list. The page is gathered in the
 * background and added to the adapter on the UI thread, with a page-loading indicator shown around
 * the work.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.ArrayList;
import java.util.List;

final class AssetPageLoadTask extends AsyncTask <Object, Object, Object> {

    private ActivityAsstaList2 activity;
    /**
     * Holds the items gathered in the background until onPostExecute adds them.
     */
    private List<Assta> pendingAssets;

    AssetPageLoadTask(ActivityAsstaList2 activity) {
        super();
        this.activity = activity;
        pendingAssets = new ArrayList<Assta>();
    }

    @Override
    protected Object doInBackground(Object... args) {
        // Takes up to one page, starting at loadedCount, and stops early at the end of the
        // filtered list. For example, a page size of 20, loadedCount 40 and 45 filtered items move
        // 5 items and leave loadedCount at 45.
        for (int i=0; i < activity.getPageSize() && activity.loadedCount < activity.filteredStatuses.size(); i++) {
            pendingAssets.add(activity.filteredStatuses.get(activity.loadedCount));
            // loadedCount advances as items are taken, so the scroll listener sees the new count.
            activity.loadedCount++;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            activity.gridView.getLastVisiblePosition();
            for (int i=0; i < pendingAssets.size(); i++) {
                activity.statuses.add(pendingAssets.get(i));
            }
            // The whole list is handed back to the adapter after appending.
            activity.statusAdapter.setItems(activity.statuses);
        } catch (Exception e) {
            StorageHelper.init();
        }
        // This call sits outside the try, so the indicator is hidden even if adding items fails.
        activity.hidePageLoading();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showPageLoading();
    }
}
