/*
 * Reloads the status grid in the background. onPreExecute shows the progress container on the UI
 * thread, and doInBackground has the activity reload its records for the current search query.
 * onPostExecute then refreshes the adapter and grid and hides the progress container again.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;

import info.lanletec.dbutils.ErrorLog;

/**
 * Loads the first page of statuses off the UI thread, then shows them in the grid.
 */
final class LoadStatusesTask extends AsyncTask<Object, Object, Object> {
    private ActivityAsstaList activity;
    private GridView grid;
    private AsstaListAdapter adapter;

    LoadStatusesTask(ActivityAsstaList activity, GridView grid, AsstaListAdapter adapter) {
        this.activity = activity;
        this.grid = grid;
        this.adapter = adapter;
    }

    @Override
    protected final void onPreExecute() {
        activity.progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // A blank query loads every status
        activity.loadRecords(activity.searchQuery);
        // The result is not used. The reloaded data reaches the grid through the adapter
        // notification in onPostExecute, not through this return value.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        try {
            adapter.notifyDataSetChanged();
            // The rows already on screen are redrawn as well, not only the rows bound after the
            // change.
            grid.invalidateViews();
            activity.progressContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            ErrorLog.logException();
        }
    }
}
