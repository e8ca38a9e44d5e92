/*
 * Builds the first page of the custom-field list for an AsfldListFragment in the background, then
 * attaches it to the fragment's grid. loadFields splits host.records into disabled and enabled
 * fields, narrows each by kind and optionally by a name filter, and appends the results to
 * host.filteredRecords. It then copies up to 100 of them into host.allRecords and advances
 * host.unusedCount. onPostExecute wraps allRecords in an adapter and registers the click,
 * long-click and scroll listeners, which hold this task to reach the same host. The scroll
 * listener later pages in more records from the same filteredRecords and unusedCount.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asfld.vo.Asfld;

import java.util.ArrayList;
import java.util.List;

final class FieldListLoadTask extends AsyncTask<Object, Void, Object> {

    /**
     * Package-visible so the listeners created in onPostExecute can reach the fragment, its grid
     * and its activity.
     */
    final AsfldListFragment host;

    private ProgressDialog progressDialog;
    private String filter;
    private boolean showAll;

    /**
     * Runs on the UI thread before loading, so the progress dialog is visible while doInBackground
     * works.
     */
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(host.activity);
        progressDialog.setMessage(host.getString(R.string.loading_text));
        progressDialog.show();
    }

    /**
     * The load writes its results into the host fragment and activity instead of returning them,
     * so the returned value is always null.
     */
    protected final Object doInBackground(Object[] arrayOfParams) {
        return loadFields();
    }

    /**
     * Runs on the UI thread after loading, and replaces the activity's fieldAdapter with one built
     * over host.allRecords.
     */
    protected final void onPostExecute(Object object) {
        try {
            host.activity.fieldAdapter = new AsfldListAdapter(host.activity,
                    R.layout.adapter_asfld_list_view,
                    host.allRecords);
            host.recordGrid.setAdapter(host.activity.fieldAdapter);
            host.recordGrid.setOnItemClickListener(
                    new FieldItemClickListener(this));
            host.recordGrid.setOnItemLongClickListener(
                    new FieldItemLongClickListener(this));
            host.recordGrid.setOnScrollListener(
                    new FieldListScrollListener(this));
            // The dialog is dismissed and the activity notified only after the grid is wired; if
            // any step above throws, neither happens.
            progressDialog.dismiss();
            host.activity.onRecordsLoaded();
        } catch (Exception e) {
            // Any exception while wiring the grid ends here, and the method returns without
            // dismissing the progress dialog.
            StorageHelper.init();
        }
    }

    public FieldListLoadTask(AsfldListFragment host, String filter, boolean showAll) {
        this.host = host;
        this.filter = filter;
        this.showAll = showAll;
    }

    /**
     * Each filtered record is appended to host.filteredRecords, and recordCount is increased by
     * that list's size rather than set to it.
     */
    private Void loadFields() {
        try {
            List<Asfld> fields, fields2, records, records2;

            // Default status text, replaced below only when a non-empty name filter is applied.
            host.activity.listStatusText = "Showing all custom fields";
            // Disabled and enabled fields are filtered separately so that, in the final list, all
            // disabled matches come before all enabled ones.
            fields = host.activity.fieldHelper.filterDisabled(host.records);
            fields2 = host.activity.fieldHelper.filterEnabled(host.records);

            // showAll picks the kind-two filters; otherwise the kind-one filters are used.
            if (!showAll) {
                fields = host.activity.fieldHelper.filterByKindOne(fields);
                fields2 = host.activity.fieldHelper.filterByKindOneAlt(fields2);
                // A null or empty filter skips the name search, and every field of the chosen kind
                // is kept.
                if (null != filter && !filter.isEmpty()) {
                    records = host.activity.fieldHelper.searchFields(filter, fields);
                    records2 = host.activity.fieldHelper.searchFields(filter, fields2);
                    // Only the records that will be listed are passed to prepareFields, in the
                    // same disabled-then-enabled order.
                    host.activity.prepareFields(records);
                    host.activity.prepareFields(records2);
                    for (Asfld rec : records) {
                        host.filteredRecords.add(rec);
                    }
                    for (Asfld rec2 : records2) {
                        host.filteredRecords.add(rec2);
                    }
                    host.activity.listStatusText = "Showing fields with \"" + filter + "\" in name";
                } else {
                    host.activity.prepareFields(fields);
                    host.activity.prepareFields(fields2);
                    for (Asfld rec : fields) {
                        host.filteredRecords.add(rec);
                    }
                    for (Asfld rec2 : fields2) {
                        host.filteredRecords.add(rec2);
                    }
                }
                // recordCount grows by the total size of filteredRecords, including any records
                // already in it.
                host.activity.recordCount = host.activity.recordCount + host.filteredRecords.size();
            } else {
                fields = host.activity.fieldHelper.filterByKindTwo(fields);
                fields2 = host.activity.fieldHelper.filterByKindTwoAlt(fields2);
                // Same search as in the kind-one branch, applied to the kind-two lists.
                if (null != filter && !filter.isEmpty()) {
                    records = host.activity.fieldHelper.searchFields(filter, fields);
                    records2 = host.activity.fieldHelper.searchFields(filter, fields2);
                    host.activity.prepareFields(records);
                    host.activity.prepareFields(records2);
                    for (Asfld rec : records) {
                        host.filteredRecords.add(rec);
                    }
                    for (Asfld rec2 : records2) {
                        host.filteredRecords.add(rec2);
                    }
                    host.activity.listStatusText = "Showing fields with \"" + filter + "\" in name";
                } else {
                    host.activity.prepareFields(fields);
                    host.activity.prepareFields(fields2);
                    for (Asfld rec : fields) {
                        host.filteredRecords.add(rec);
                    }
                    for (Asfld rec2 : fields2) {
                        host.filteredRecords.add(rec2);
                    }
                }
                host.activity.recordCount = host.activity.recordCount + host.filteredRecords.size();
            }
            // Runs after filtering and before paging, so the first page is cut from the list that
            // removeEmptyRecords leaves.
            AsfldListFragment.removeEmptyRecords(host);

            // first page holds at most 100 records
            host.allRecords = new ArrayList<>();
            // For example, with 250 filtered records this copies indexes 0 to 99 and raises
            // unusedCount by 100; with 40 it copies all 40.
            for (int z = 0;
                 z < 100
                         && z < host.filteredRecords.size();
                 z++) {
                host.allRecords.add(host.filteredRecords.get(z));
                // unusedCount is the index MoreFieldsLoadTask reads from next, so it must move in
                // step with each record copied.
                ++host.unusedCount;
            }
        } catch (Exception e) {
            // On any exception the page stays as far as it got, and the method still returns null.
            StorageHelper.init();
        }
        return null;
    }
}
