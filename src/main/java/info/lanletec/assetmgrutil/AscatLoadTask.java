/*
 * Loads the next page of filtered categories into the grid. The background step copies up to one
 * page from filteredList, starting at loadedCount, and the UI step appends those items to
 * displayedList and rebinds a new adapter. loadedCount lives on the activity and is advanced here,
 * so each run continues where the previous one stopped.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;

import java.util.ArrayList;
import java.util.List;

final class AscatLoadTask extends AsyncTask {
	private ActivityAscatList activity;
	private List<Ascat> ascats = new ArrayList<Ascat>();

	private AscatLoadTask(ActivityAscatList activity) {
		super();
		this. activity = activity;
	}

	AscatLoadTask(ActivityAscatList activity, byte dummy) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(final Object[] dbt) {
		// Example: page size 20, 45 filtered items and loadedCount 40 copy five items and leave
		// loadedCount at 45; a later run then copies nothing.
		for (int i = 0; i < activity.getPageSize() && activity.loadedCount < activity.filteredList.size(); i++) {
			ascats.add(activity.filteredList.get(activity.loadedCount));
			activity.loadedCount++;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Object dbt) {
		try {
			final int firstVisiblePosition = activity.gridView.getFirstVisiblePosition();
			for (int i = 0; i < ascats.size(); i++) {
				activity.displayedList.add(ascats.get(i));
			}
			activity.adapter = new AscatListAdapter(activity, R.layout.adapter_ascat_list_view, activity.displayedList);
			activity.gridView.setAdapter(activity.adapter);
			// Restoring the first visible position stops the grid from jumping back to the top
			// after the new adapter is set.
			activity.gridView.setSelection(firstVisiblePosition);
		}
		catch (Exception e) {
			StorageHelper.init();
		}
		// hideLoading runs even when the UI step threw, so the loading indicator shown in
		// onPreExecute is always removed.
		activity.hideLoading();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showLoading();
	}
}
