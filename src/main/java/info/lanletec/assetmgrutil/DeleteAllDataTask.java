/*
 * Runs the data wipe started from settings in three steps. onPreExecute shows a progress dialog on
 * the UI thread. doInBackground reads the record lists from the settings activity's data sources
 * and deletes each record one by one. onPostExecute reports the outcome and closes the dialog. The
 * only state passed from the background step to the UI step is the failed flag, set when any read
 * or delete throws.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.List;

/**
 * Wipes records off the main thread behind a progress dialog, then shows "Done!" or the failure.
 */
final class DeleteAllDataTask extends AsyncTask {

    private DeleteAllDataTask(ActivitySettings settings) {
        this.settings = settings;
    }

    /**
     * Package-visible entry point, called by DeleteDataDialogListener with a byte of 0; it
     * delegates to the private constructor.
     */
    DeleteAllDataTask(ActivitySettings settings, byte b) {
        this(settings);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return deleteAllData();
    }

    @Override
    protected final void onPostExecute(Object o) {
        // The toast is chosen before the progress dialog is closed; AsyncTask runs this only after
        // doInBackground has finished, so failed is already final.
        settings.showToast(failed ? "Delete failed..." : "Done!", Toast.LENGTH_LONG);
        progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(settings);
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Deleting all app data...");
        progressDialog.show();
    }

    private Void deleteAllData() {
        try {
            // Every list is fetched before the first delete, so a failure while reading deletes
            // nothing.
            List<Asrec> assets = settings.assetSource.getAll();
            List<Ascat> categories = settings.categorySource.getAll();
            List<Asloc> locations = settings.locationSource.getAll();
            List<Assta> status = settings.statusSource.getAll();
            List<Asmtl> maintenanceLogs = null;
            List<Aslst> lists = null;
            List<Aslsi> listItems = null;
            // In limited mode the maintenance, list and list item sources are never read, their
            // lists stay null, and the matching delete loops below are skipped.
            if (!settings.appConfig.isLimited()) {
                maintenanceLogs = settings.maintenanceSource.getAll();
                lists = settings.listSource.getAll();
                listItems = settings.listItemSource.getAll();
            }
            for (Asrec item : assets) {
                settings.assetSource.delete(item);
            }
            // Records with id 0 are kept
            for (Ascat item : categories) {
                // Only positive ids are deleted, so a negative id survives as well as 0.
                if (item.getId() > 0l)
                settings.categorySource.delete(item);
            }
            for (Asloc item : locations) {
                if (item.getId() > 0l)
                settings.locationSource.delete(item);
            }
            for (Assta item : status) {
                if (item.getId() > 0l)
                settings.statusSource.delete(item);
            }
            if (maintenanceLogs != null) {
                for (Asmtl item : maintenanceLogs) {
                    settings.maintenanceSource.delete(item);
                }
            }
            if (lists != null) {
                for (Aslst item : lists) {
                    settings.listSource.delete(item);
                }
            }
            if (listItems != null) {
                for (Aslsi item : listItems) {
                    settings.listItemSource.delete(item);
                }
            }
        } catch (Exception e) {
            // A failure stops the wipe part way; records already deleted stay deleted, and the
            // toast reports the failure.
            failed = true;
            StorageHelper.init();
        }
        return null;
    }

    private ActivitySettings settings;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;
    private boolean failed;
}
