/*
 * Saves the company name and address as one preference string in the background while a progress
 * dialog is shown. The constructor reads the text from the edit fields, so the background step
 * never touches the views. Afterwards the dialog is dismissed and the activity's onDetailsSaved
 * runs on the UI thread.
 */
package info.lanletec.assetmgrutil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.assetmgr.R;

public final class SaveDetailsTask extends AsyncTask {
    final ActivitySettingsCompanyDetails activity;
    private String name;
    private String address;
    private ProgressDialog progressDialog;

    SaveDetailsTask(ActivitySettingsCompanyDetails activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.name = activity.nameEdit.getText().toString();
        this.address = activity.addressEdit.getText().toString();
        this.progressDialog = progressDialog;
        // The message is set here so it is in place before onPreExecute shows the dialog.
        this.progressDialog.setMessage("Saving...");
    }

    @Override
    public final void onPreExecute() {
        progressDialog.show();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return saveDetails();
    }

    @Override
    public final void onPostExecute(Object result) {
        progressDialog.dismiss();
        activity.runOnUiThread(new SaveDetailsFinishRunnable(this));
    }

    private Void saveDetails() {
        try {
            // The name and address are joined with a tab, so name N and address A are stored as N,
            // a tab, then A.
            String header = this.name + "\t" + this.address;
            if (header.length() > 0) {
                activity.prefEditor.putString(activity.getString(R.string.pref_print_company_details_key), header).apply();
            }
            activity.onSaveFinished(true);
            // RESULT_OK is set only when the save reached this point without an exception.
            activity.setResultCode(Activity.RESULT_OK);
        } catch (Exception e) {
            activity.onSaveFinished(false);
        }
        return null;
    }
}
