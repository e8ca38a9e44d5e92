/*
 * Searches assets for a query in the background, then on the main thread copies the matches into
 * the activity's searchResults and notifies resultAdapter. The progress frame is shown when the
 * task is created and hidden when it finishes.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.Iterator;
import java.util.List;

final class SearchTask extends AsyncTask<Object, Object, Object> {
	private CharSequence query;
	private List<Asrec> results;
	private ActivityAssetSearch activity;
	
	SearchTask(ActivityAssetSearch activity, CharSequence query) {
		this.activity = activity;
		this.query = query;
		this.activity.progressFrame.setVisibility(View.VISIBLE); // Show the progress frame
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return search();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final void onPostExecute(Object result) {
		try {
			// Clearing first means a failed search, which leaves results null, ends with an empty
			// list rather than the previous matches.
			this.activity.searchResults.clear(); // Clear previous results before loading
			if(results != null && !results.isEmpty()) {
				for(Iterator<Asrec> it = results.iterator(); it.hasNext(); ) {
					Asrec record = it.next();
					this.activity.searchResults.add(record);
					if(isCancelled()) break;
				}
			}
			this.activity.resultAdapter.notifyDataSetChanged();
		} catch(Exception e) {
			StorageHelper.init();
		}
		// This sits outside the try block, so the progress frame is hidden even when updating the
		// list throws.
		this.activity.progressFrame.setVisibility(View.GONE); // Hide the progress frame
	}
	
	private Void search() {
		try {
			this.results = this.activity.searchAssets(query.toString());
		} catch (Exception e) {
			StorageHelper.init();
		}
		return null;
	}

}
