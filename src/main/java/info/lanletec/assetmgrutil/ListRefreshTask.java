/*
 * Reloads the asset list in the background, then tells the adapter and views about the new data on
 * the main thread. The progress container is shown in the constructor and hidden in onPostExecute,
 * so the task must be created on the main thread.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;
import android.view.View;

import info.lanletec.dbutils.StorageHelper;

final class ListRefreshTask extends AsyncTask<Object, Object, Object> {
	private ActivityAssetList activity;
	
	ListRefreshTask(ActivityAssetList activity) {
		this.activity = activity;
		// Make progress bar visible
		this.activity.progressContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		activity.reload();
		return null;
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		try {
			activity.adapter.notifyDataSetChanged();
			activity.refreshViews();
			activity.progressContainer.setVisibility(View.GONE); // Hide the progress bar
		} catch(Exception e) {
			StorageHelper.init();
		}
	}
}
