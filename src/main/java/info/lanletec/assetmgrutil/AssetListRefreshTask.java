/*
 * Reloads the status list off the UI thread. The progress frame is shown as soon as the task is
 * built, the unfiltered search runs in the background, and the adapter, title and refresh
 * indicators are updated afterwards.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;
import android.view.View;

import info.lanletec.dbutils.StorageHelper;

final class AssetListRefreshTask extends AsyncTask <Object, Object, Object> {

    private ActivityAsstaList2 activity;

    AssetListRefreshTask(ActivityAsstaList2 activity) {
        this.activity = activity;
        // This runs on the thread that creates the task, before execute.
        activity.progressFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(Object... args) {
        // A null query means no filter.
        activity.search(null);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            // The adapter is notified only here, on the UI thread, after the background search has
            // finished.
            activity.statusAdapter.notifyDataSetChanged();
            activity.updateTitle();
            activity.progressFrame.setVisibility(View.GONE);
            activity.setRefreshing(false);
        } catch (Exception e) {
            StorageHelper.init();
        }
    }
}
