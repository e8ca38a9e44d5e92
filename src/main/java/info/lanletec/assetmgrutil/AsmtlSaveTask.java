/*
 * Saves one maintenance record off the UI thread. A progress dialog shows first. The background
 * step builds an Asmtl from the activity's fields and inserts or updates it. On success the screen
 * finishes with RESULT_OK and the record's id; on failure it stays open with a toast.
 */
package info.lanletec.assetmgrutil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asmtl.vo.Asmtl;

/**
 * Saves the maintenance record shown in ActivityAsmtlDetails off the UI thread (a new record in
 * NEW mode, else the edited one), then returns its id to the caller.
 */
final class AsmtlSaveTask extends AsyncTask<Object, Object, Boolean> {
    private ActivityAsmtlDetails activity;
    private ProgressDialog progressDialog;
    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible there.
     */
    private int savedId;

    AsmtlSaveTask(ActivityAsmtlDetails activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        // The message is set when the task is built, so the dialog already shows it when
        // onPreExecute shows it.
        this.progressDialog.setMessage("Saving...");
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        try {
            boolean isNew = activity.screenMode.equals("com.assetmgr.NEW");
            // In NEW mode the record takes the activity's newId, else the id being edited: for a
            // new record with newId 7, the record is inserted as 7 and 7 is returned.
            savedId = isNew ? activity.newId : activity.getRecordId();
            // Every field is read from the activity at save time, so the current values of the
            // inputs must already be stored in these fields.
            Asmtl asmtl = new Asmtl();
            asmtl.setAsmtlId(savedId);
            asmtl.setAsmtlAscd(activity.assetId);
            asmtl.setAsmtlCost(activity.costText);
            asmtl.setAsmtlDate(activity.dateText);
            asmtl.setAsmtlTime(activity.timeText);
            asmtl.setAsmtlDesc(activity.descriptionText);
            asmtl.setAsmtlExt0(activity.ext0Value);
            asmtl.setAsmtlExt1(activity.ext1Value);
            asmtl.setAsmtlExt2(activity.ext2Value);
            asmtl.setAsmtlExt3(activity.ext3Value);
            asmtl.setAsmtlExt4(activity.ext4Value);
            asmtl.setAsmtlExt5(activity.ext5Value);
            asmtl.setAsmtlExt6(activity.ext6Value);
            asmtl.setAsmtlExt7(activity.ext7Value);
            asmtl.setAsmtlExt8(activity.ext8Value);
            asmtl.setAsmtlExt9(activity.ext9Value);
            asmtl.setAsmtlExta(activity.extAValue);
            asmtl.setAsmtlExtb(activity.extBValue);
            asmtl.setAsmtlExtc(activity.extCValue);
            asmtl.setAsmtlExtd(activity.extDValue);
            asmtl.setAsmtlExte(activity.extEValue);
            asmtl.setAsmtlExtf(activity.extFValue);
            asmtl.setAsmtlExpd(activity.expiryText);
            asmtl.setAsmtlRmdr(activity.reminder);
            // The same mode choice decides insert or update, so the id and the write always agree.
            if (isNew) {
                activity.asmtlDao.insert(asmtl);
            } else {
                activity.asmtlDao.update(asmtl);
            }
            return true;
        } catch (Exception e) {
            StorageHelper.init();
            return false;
        }
    }

    @Override
    protected final void onPostExecute(Boolean saved) {
        progressDialog.dismiss();
        if (saved) {
            Intent result = new Intent();
            // The record's id is returned under the ASSET_ID key.
            result.putExtra("com.assetmgr.ASSET_ID", savedId);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else {
            activity.showToast("Could not save, try again...", Toast.LENGTH_SHORT);
        }
    }
}
