/*
 * Reassigns every record that points at the selected record so that it points at the activity's
 * targetId instead. The work runs in the background behind a cancelable progress dialog whose
 * message names the source and the target. With an action mode, the activity's own moveSelected
 * handles the multi-selection. Otherwise getTargetName picks which link to rewrite: category,
 * location, status or list membership. The error field carries any caught exception to
 * onPostExecute, which refreshes the activity and picks the toast.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

final class MoveAssetsTask extends AsyncTask<Object, Object, Object> {
	private BaseActivity			activity;
	private android.support.v7.view.ActionMode	actionMode;
	private ProgressDialog			progressDialog;
	/**
	 * The exception caught in moveAssets; null means the move is reported as successful.
	 */
	private Exception			error;

	/**
	 * The marker byte is ignored; this overload only delegates to the two-argument constructor.
	 */
	MoveAssetsTask(final BaseActivity activity,
			android.support.v7.view.ActionMode actionMode, final byte marker) {
		this(activity, actionMode);
	}

	MoveAssetsTask(final BaseActivity activity,
			android.support.v7.view.ActionMode actionMode) {
		this.activity = activity;
		this.actionMode = actionMode;
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setTitle("Please wait...");
		// sourceName and targetName are read once here, so later changes to them do not update the
		// message.
		this.progressDialog.setMessage("Moving assets from " + activity.sourceName + " to "
				+ activity.targetName + ". " 
				+ "This may take a few minutes depending on how many you have...");
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return this.moveAssets();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// Both the activity's shared progress dialog and this task's own dialog are dismissed
		// here.
		this.activity.progressDialog.dismiss();
		if (this.actionMode != null) {
			this.actionMode.finish();
		}
		this.activity.refresh();
		this.progressDialog.dismiss();
		if (this.error != null) {
			Toast.makeText(this.activity, "Moving assets failed...",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.activity, "Assets moved successfully...",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog.show();
	}

	private Void moveAssets() {
		try {
			if (this.actionMode != null) {
				this.activity.moveSelected();
			} else if (this.activity.getTargetName().equals("Category")) {
                // Assets are updated one row at a time. If an update throws, the loop stops: rows
                // already updated stay moved, and the failure toast is shown.
                List<Asrec> sRecords = this.activity.assetDao
						.findByCategory(this.activity.getSelectedRecordId());
				if (sRecords.size() > 0) {
					for (Asrec aRecord : sRecords) {
					    aRecord.setCategoryId(this.activity.targetId);
						this.activity.assetDao.update(aRecord);
					}
				}
			} else if (this.activity.getTargetName().equals("Location")) {
                List<Asrec> sRecords = this.activity.assetDao
						.findByLocation(this.activity.getSelectedRecordId());
				if (sRecords.size() > 0) {
					for (Asrec aRecord : sRecords) {
					    aRecord.setLocationId(this.activity.targetId);
						this.activity.assetDao.update(aRecord);
					}
				}
			} else if (this.activity.getTargetName().equals("Asset Status")) {
				List<Asrec> sRecords = this.activity.assetDao
						.findByStatus(this.activity.getSelectedRecordId());
				if (sRecords.size() > 0) {
					for (Asrec aRecord : sRecords) {
					    aRecord.setStatusId(this.activity.targetId);
						this.activity.assetDao.update(aRecord);
					}
				}
			} else if (this.activity.getTargetName().equals("Asset List")) {
                // For lists, the entries of the selected list are rewritten to the target list,
                // not the asset rows themselves.
                List<Aslsi> sRecords = this.activity.assetListDao
						.findByList(this.activity.getSelectedRecordId());
				if (!sRecords.isEmpty()) {
					for (Aslsi aRecord : sRecords) {
					    aRecord.setListId(this.activity.targetId);
						this.activity.assetListDao.update(aRecord);
					}
				}
			}
		} catch (Exception aE) {
		    this.error = aE;
		    StorageHelper.init();
		}
		return null;
	}
}
