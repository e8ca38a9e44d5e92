/*
 * Saves one status record in the background while a progress dialog is shown. screenMode chooses
 * between creating a record from statusId and updating the record with the current asset id. Each
 * outcome is reported through setSaveResult, the result code is set, and finishSave runs once the
 * task is done.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.lanletec.dbutils.assta.vo.Assta;

public final class AssetSaveTask2 extends AsyncTask<Void, Void, Void> {

    final ActivityAsstaDetails details;
    private Assta asset;
    private ProgressDialog progressDialog;

    /**
     * The dialog is provided by the caller; the task only sets its message, shows it and dismisses
     * it.
     */
    AssetSaveTask2(ActivityAsstaDetails activity, ProgressDialog dialog) {
        details = activity;
        progressDialog = dialog;
        progressDialog.setMessage("Saving...");
    }

    @Override
    public void onPreExecute() {
        progressDialog.show();
    }

    @Override
    public Void doInBackground(Void... args) {
        if (details.screenMode.equals("com.assetmgr.NEW")) {
            try {
                // A new record takes statusId as its id and also becomes the activity's current
                // status.
                asset = new Assta(details.statusId, details.statusName);
                details.setStatus(details.statusId);
                details.asstaDao.addStatus(asset);
                details.setSaveResult(true);
            } catch (Exception e) {
                details.setSaveResult(false);
            }
        } else if (details.screenMode.equals("com.assetmgr.EDIT")) {
            try {
                // An edit keeps the existing id and replaces only the name.
                asset = new Assta(details.getAssetId(), details.statusName);
                details.asstaDao.updateStatus(asset);
                details.setSaveResult(true);
            } catch (Exception e) {
                details.setSaveResult(false);
            }
        }
        // Set whatever the mode or outcome; -1 equals Activity.RESULT_OK. A mode that is neither
        // NEW nor EDIT saves nothing and does not call setSaveResult.
        details.setResultCode(-1);
        return null;
    }

    @Override
    public void onPostExecute(Void arg) {
        progressDialog.dismiss();
        // finishSave receives the details activity through this task's package-visible field.
        details.runOnUiThread(new SaveFinishedRunnable(this));
    }
}
