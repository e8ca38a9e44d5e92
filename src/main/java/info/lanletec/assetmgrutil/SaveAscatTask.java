/*
 * Saves a category record off the UI thread behind a progress dialog: it inserts in NEW mode or
 * updates in EDIT mode, then stores a backup copy of the row. All field values come from the
 * details activity, and control returns to it through startDetailsTask, setStatus and
 * ActivityRefreshRunnable.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.ascat.vo.Ascat;

public final class SaveAscatTask extends AsyncTask {

	SaveAscatTask(ActivityAscatDetails activityAscatDetails, ProgressDialog progressDialog) {               
        super();
        this.tableName = DatabaseSchema.categoriesTable[1];
        this.activity = activityAscatDetails;
        this.progressDialog = progressDialog;
        // The message is set here, before onPreExecute shows the dialog.
        this.progressDialog.setMessage("Saving...");
    }
	
	@Override
	public final void onPreExecute() {
		 this.progressDialog.show();
	}	

	@Override
	public final Object doInBackground(Object[] params) {
		return this.saveAscat();
	}
	
	private Void saveAscat() {
		try {        	
			if (this.activity.screenMode.equals("com.assetmgr.NEW")) {
				this.ascat = new Ascat(this.activity.nextId,
						this.activity.parentId,
						this.activity.name,
						this.activity.createdDate,
						this.activity.description);

				// The id is set before the insert so that getId, used by the backup step, returns
				// the new row's id.
				this.activity.setId(this.activity.nextId);

				this.activity.ascatDao.insert(this.ascat);

				this.activity.startDetailsTask(true);

			} else if (this.activity.screenMode.equals("com.assetmgr.EDIT")) {
				this.ascat = new Ascat(this.activity.getId(),
						this.activity.parentId,
						this.activity.name,
						this.activity.createdDate,
						this.activity.description);

				this.activity.ascatDao.update(this.ascat);

				this.activity.startDetailsTask(true);
			}

			// Any other screenMode skips the save but still runs the backup steps.
			this.activity.selectTable(this.tableName);
			
			this.activity.backupManager.saveRecord(
					this.activity.backupManager.getTableKey(this.tableName), 
					this.activity.backupManager.getRecordData(
							this.activity.getApplicationContext(), 
							this.tableName, 
							this.activity.getId()));

			this.activity.finishTable(this.tableName);

			this.activity.setStatus(-1);                
		} catch (Exception e) {
			// If any step fails, this calls startDetailsTask(false) and skips setStatus(-1).
			this.activity.startDetailsTask(false);
		}
		return null;
	}

	@Override
	public final void onPostExecute(Object unused) {
		this.progressDialog.dismiss();
		// onPostExecute already runs on the UI thread, so runOnUiThread runs the refresh at once.
		this.activity.runOnUiThread(new ActivityRefreshRunnable(this));
	}	
	
	final ActivityAscatDetails activity;
	private String tableName;	
	private Ascat ascat;
	private ProgressDialog progressDialog;
}
