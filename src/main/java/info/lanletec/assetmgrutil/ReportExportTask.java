/*
 * Exports a report's assets on a background thread. onPreExecute shows a progress dialog that
 * cannot be cancelled. doInBackground asks LocalDriveClient for a backup file named after the
 * report title and writes the assets there. onPostExecute dismisses the dialog and shows a toast
 * with either the saved path or a failure message.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.ErrorLog;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.io.File;
import java.util.List;

/**
 * Writes the assets of a report to a spreadsheet in the backup folder named after the report.
 */
final class ReportExportTask extends AsyncTask<Object, Object, File> {
    private ActivityReports activity;
    private _VOReportsItem report;
    private List<Asrec> assets;
    private ProgressDialog progressDialog;

    ReportExportTask(ActivityReports activity, _VOReportsItem report, List<Asrec> assets) {
        this.activity = activity;
        this.report = report;
        this.assets = assets;
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        // The user cannot dismiss the dialog while the export runs; only onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Exporting... Please wait.");
        progressDialog.show();
    }

    @Override
    protected final File doInBackground(Object... params) {
        try {
            LocalDriveClient client = new LocalDriveClient(activity);
            File file = client.getBackupFile(100001, report.getTitle());
            // A null file skips the export. That, a false from exportAssets, or any exception all
            // return null, which onPostExecute turns into the failure toast.
            if (file != null && client.exportAssets(assets)) {
                return file;
            }
        } catch (Exception e) {
            ErrorLog.logException();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(File file) {
        progressDialog.dismiss();
        activity.showToast(file != null ? "Report saved to " + file.getPath() : "Report could not be saved", Toast.LENGTH_LONG);
    }
}
