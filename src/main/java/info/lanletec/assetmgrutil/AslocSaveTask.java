/*
 * Saves the location being edited on an ActivityAslocDetails screen off the UI thread.
 * onPreExecute shows the dialog the constructor set up. doInBackground builds an Asloc from the
 * activity's fields and, depending on screenMode, inserts or updates it through aslocDao.
 * onPostExecute dismisses the dialog and posts PostSaveRunnable, which calls onSaveComplete. The
 * outcome is reported through activity.setSaveResult, and the task's own result is always null.
 */
package info.lanletec.assetmgrutil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.lanletec.dbutils.asloc.vo.Asloc;

public final class AslocSaveTask extends AsyncTask {
	
	final ActivityAslocDetails activity;
	private Asloc savedAsloc;
	private ProgressDialog progressDialog;
	
	@Override
	public final Object doInBackground(Object[] params) {
		return saveAsloc();
	}
	
	@Override
	public final void onPostExecute(Object contract) {
		progressDialog.dismiss();
		activity.runOnUiThread(new PostSaveRunnable(this));
	}
	
	// constructor   
	AslocSaveTask(ActivityAslocDetails activity, ProgressDialog progressDialog) {
   
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.progressDialog.setMessage("Saving...");
   	}
   
	@Override
	public final void onPreExecute() {
		progressDialog.show();
	}
	
	// inserts or updates the location in the database.
	private Void saveAsloc() {
		if (activity.screenMode.equals("com.assetmgr.NEW")) {
			try {
				
				savedAsloc = new Asloc(activity.recordId, activity.parentId, activity.name,
						activity.createdDate, activity.description, activity.address1,
						activity.address2, activity.address3, activity.address4, activity.zipCode,
						activity.country, activity.longitude, activity.latitude);

				// recordId becomes the asset id before the insert runs, so it stays set even when
				// the insert throws.
				activity.setAssetId(activity.recordId);
				activity.aslocDao.insert(savedAsloc);
				activity.setSaveResult(true);
				
			} catch (Exception e) {

				activity.setSaveResult(false);
			}
		} else if (activity.screenMode.equals("com.assetmgr.EDIT")) {
			try {
				
				savedAsloc = new Asloc(activity.getAssetId(),
						activity.parentId, activity.name,
						activity.createdDate, activity.description,
						activity.address1, activity.address2, activity.address3,
						activity.address4, activity.zipCode, activity.country,
						activity.longitude, activity.latitude);
				
				activity.aslocDao.update(savedAsloc);
				activity.setSaveResult(true);
				
			} catch (Exception e) {

				activity.setSaveResult(false);
			}
		}
		
		// Reached after either branch, including after a caught failure or when screenMode matches
		// neither string, so the result code alone does not tell whether the save worked.
		activity.setResultCode(Activity.RESULT_OK);
		return null;
	}
}
