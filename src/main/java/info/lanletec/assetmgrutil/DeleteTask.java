/*
 * Deletes the current selection, or reopens a record, on a background thread behind a cancelable
 * progress dialog. The constructor builds the dialog and onPreExecute shows it. deleteSelected
 * chooses the work from the action mode and the activity's mode. onPostExecute closes the dialog
 * and the action mode, refreshes the activity, adjusts the mode and shows a toast with the
 * outcome. The failed flag is the only state carried from the background step to the UI step.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asmtl.vo.Asmtl;

final class DeleteTask extends AsyncTask<Object, Object, Object> {
	private BaseActivity			activity;

	private android.support.v7.view.ActionMode	actionMode;

	private ProgressDialog			progressDialog;

	/**
	 * Set only when deleteSelected catches an exception; onPostExecute reads it to pick the toast
	 * text.
	 */
	private boolean				failed;

	/**
	 * The marker byte is ignored; this overload only delegates to the two-argument constructor.
	 */
	DeleteTask(final BaseActivity activity,
			android.support.v7.view.ActionMode actionMode, final byte marker) {
		this(activity, actionMode);
	}

	DeleteTask(final BaseActivity activity,
			android.support.v7.view.ActionMode actionMode) {
		this.activity = activity;
		this.actionMode = actionMode;
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setTitle("Please wait...");
		this.progressDialog
				.setMessage("Deleting selected item(s)... . This may take a few minutes depending on how many you have...");
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return this.deleteSelected();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		try {
			this.progressDialog.dismiss();
			// When present, the action mode is finished because deleteSelected has already removed
			// its multi-selection.
			if (this.actionMode != null) {
				this.actionMode.finish();
			}

			this.activity.refresh();
			// The mode is checked after refresh: mode 2 becomes -1, and mode -1 reopens the
			// selected id with true. Any other mode is left as it is.
			if (this.activity.getMode() == 2) {
				this.activity.setMode(-1);
			} else if (this.activity.getMode() == -1) {
			    this.activity.openRecord(this.activity.getSelectedId(), true);
			}
			Toast.makeText(this.activity,
					this.failed ? "Delete failed..." : "Delete was successful...", Toast.LENGTH_SHORT).show();
		} catch(Exception ae) {
            StorageHelper.init();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog.show();
	}

	/**
	 * With an action mode, the multi-selection is deleted whatever the mode. Otherwise the mode
	 * picks the target: 1 or 2 asset, 4 category, 6 location, 8 status, 17 or -1 maintenance
	 * record, 21 list. Any other mode does nothing. A missing id makes get(0) throw,
	 * which is caught.
	 */
	private Void deleteSelected() {
		try {
			if (this.actionMode != null) {
				this.activity.deleteSelectedRecords();
			} else if (this.activity.getMode() == 1 || this.activity.getMode() == 2) {
				this.activity.deleteAsset(this.activity.getSelectedRecordId());
			} else if (this.activity.getMode() == 4) {
				this.activity.deleteCategory(this.activity.getSelectedRecordId());
			} else if (this.activity.getMode() == 6) {
				this.activity.deleteLocation(this.activity.getSelectedRecordId());
			} else if (this.activity.getMode() == 8) {
				this.activity.deleteStatus(this.activity.getSelectedRecordId());
			} else if (this.activity.getMode() == 17 || this.activity.getMode() == -1) {
				// The string "record id :" followed by the selected id is passed to
				// StorageHelper.prepareStorage before the lookup.
				StorageHelper.prepareStorage(new StringBuilder().append("record id :").append(this.activity.getSelectedRecordId()).toString());
				this.activity.openAsset((Asmtl) this.activity.recordDao.findById(this.activity.getSelectedRecordId()).get(0));
			} else if (this.activity.getMode() == 21) {
				this.activity.openList((Aslst) this.activity.listDao.findById(this.activity.getSelectedRecordId()).get(0));
			}
		} catch (Exception aE) {
		    this.failed = true;
		    StorageHelper.init();
		}

		return null;
	}
}
