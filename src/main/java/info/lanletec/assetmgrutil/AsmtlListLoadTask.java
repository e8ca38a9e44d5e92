/*
 * Loads the next page of the list screen's records and shows it, keeping the grid's scroll
 * position. The background step moves up to one page of records into pendingAssets and advances
 * the shared loadedCount. The UI step appends those records to visibleRecords, rebuilds the
 * adapter, and scrolls back to the first visible row. The progress indicator is shown before the
 * load and hidden after it, even if the UI step fails.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asmtl.vo.Asmtl;

import java.util.ArrayList;
import java.util.List;

final class AsmtlListLoadTask extends AsyncTask {

    private ActivityAsmtlList list;
    private List<Asmtl> pendingAssets = new ArrayList<>();

    private AsmtlListLoadTask(ActivityAsmtlList activity) {
        list = activity;
    }

    AsmtlListLoadTask(ActivityAsmtlList activity, byte unused) {
        this(activity);
    }

    protected final Object doInBackground(Object[] args) {
        int count = 0;
        // The loop stops at page size or at the end of records. For example, page size 20, 45
        // records and loadedCount 40 add only five records and leave loadedCount at 45.
        while (count < list.getPageSize() && list.loadedCount < list.records.size()) {
            pendingAssets.add(list.records.get(list.loadedCount));
            list.loadedCount++;
            count++;
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        try {
            int gridViewPosition = list.recordGrid.getFirstVisiblePosition();
            for (int j = 0; j < pendingAssets.size(); j++) list.visibleRecords.add(pendingAssets.get(j));
            list.adapter = new AsmtlListAdapter(list, R.layout.adapter_asmtl_list_view, list.visibleRecords, false);
            list.recordGrid.setAdapter(list.adapter);
            list.recordGrid.setSelection(gridViewPosition);
        } catch (Exception e) { StorageHelper.Instance(); }
        list.hideLoadingProgress();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        list.showLoadingProgress();
    }
}
