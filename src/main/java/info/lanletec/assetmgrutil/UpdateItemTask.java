/*
 * Refreshes one asset in the visible grid after it changed. The record is read again by id in the
 * background. On the main thread it then replaces the old copy in visibleAssets, or the old copy
 * is removed if no record with that id remains. Finally the adapter and views are refreshed and
 * the progress bar hidden.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;
import android.view.View;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.exception.AsrecException;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.Iterator;
import java.util.List;

final class UpdateItemTask extends AsyncTask<Object, Object, Object> {
	private int recordId;
	private ActivityAssetList activity;
	private List<Asrec> newRecords;
	
	UpdateItemTask(ActivityAssetList activity, int recordId) {
		this.activity = activity;
		this.recordId = recordId;
		// Make progress bar visible
		this.activity.progressContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		try {
			// An AsrecException leaves newRecords null, and applyChange then changes nothing.
			newRecords = activity.asrecDao.findById(this.recordId);
		} catch (AsrecException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		try {
			applyChange();
			activity.adapter.notifyDataSetChanged();
			activity.refreshViews();
			activity.progressContainer.setVisibility(View.GONE); // Hide the progress bar
		} catch(Exception e) {
			StorageHelper.init();
		}
	}
	
	private Void applyChange() {
		if(newRecords != null) {
			if(activity.visibleAssets != null && !activity.visibleAssets.isEmpty()) {
				if(!newRecords.isEmpty()) {
					Asrec newRecord = newRecords.get(0);
					Asrec oldRecord = null;	
					for(Iterator<Asrec> it = activity.visibleAssets.iterator(); it.hasNext(); ) {
						oldRecord = it.next();
						if(oldRecord.getId() == newRecord.getId()) {
							// The replacement goes back to the old entry's index, so the grid
							// order is kept; if indexOf finds nothing, index 0 is used.
							int index = activity.visibleAssets.indexOf(oldRecord);
							if(index == -1) {
								index = 0;
							}
							boolean removed = activity.visibleAssets.remove(oldRecord);
							if(removed) {
								activity.visibleAssets.add(index, newRecord);
								// The loop stops right after the list is changed, so the iterator
								// is never advanced over a modified list.
								break;
							}
						}
					}
				} else { // The record no longer exists
					for(Iterator<Asrec> it = activity.visibleAssets.iterator(); it.hasNext(); ) {
						Asrec obsoleteRecord = it.next();
						// Remove the item from the list
						if(obsoleteRecord.getId() == this.recordId && activity.visibleAssets.remove(obsoleteRecord)) {
							// Only a removal lowers loadedCount; a replacement leaves the list
							// size as it was.
							activity.loadedCount--;
							break;
						}
					}				
				}
			}
		}
		return null;
	}

}
