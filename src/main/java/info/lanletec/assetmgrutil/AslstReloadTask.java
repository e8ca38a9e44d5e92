package info.lanletec.assetmgrutil;

import android.os.AsyncTask;
import android.view.View;

import info.lanletec.dbutils.StorageHelper;

/**
 * Loads the first page of lists (matching the search box, if it holds text) off the UI thread,
 * then shows them.
 */
final class AslstReloadTask extends AsyncTask<Object, Object, Object> {
    private ActivityAslstList activity;
    private String query;

    AslstReloadTask(ActivityAslstList activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        activity.progressContainer.setVisibility(View.VISIBLE);
        query = activity.searchBox != null ? activity.searchBox.getText().toString() : null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        activity.searchLists(query);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        try {
            activity.listAdapter.notifyDataSetChanged();
            activity.progressContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            StorageHelper.init();
        }
    }
}
