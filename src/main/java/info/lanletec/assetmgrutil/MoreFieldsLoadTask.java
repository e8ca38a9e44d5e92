/*
 * Appends the next page of filtered fields to the grid of an AsfldListFragment. doInBackground
 * copies up to pageSize() records from filteredRecords, starting at unusedCount, into a private
 * list and advances unusedCount. onPostExecute appends them to allRecords, hands that list to the
 * activity's fieldAdapter and restores the scroll position.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asfld.vo.Asfld;

import java.util.ArrayList;
import java.util.List;

final class MoreFieldsLoadTask extends AsyncTask<Void, Void, Object> {

    private AsfldListFragment host;

    /**
     * Holds this page only, so onPostExecute appends just the new records to allRecords.
     */
    private List<Asfld> pending = new ArrayList<>();

    MoreFieldsLoadTask(AsfldListFragment host) {
        this.host = host;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        host.activity.onLoadMoreStarted();
    }

    /**
     * For example, with pageSize 50, unusedCount 100 and 120 filtered records, this copies 20
     * records and leaves unusedCount at 120.
     */
    protected final Object doInBackground(Void[] arrayOfVoid) {
        for (int x = 0; x
                < host.activity.pageSize()
                && host.unusedCount < host.filteredRecords.size();
             ++x) {
            pending.add(host.filteredRecords.get(host.unusedCount));
            ++host.unusedCount;
        }

        return null;
    }

    protected final void onPostExecute(Object object) {
        try {
            // The first visible position is saved before the adapter is refreshed and restored
            // afterwards, so the user keeps their place.
            final int n = host.recordGrid.getFirstVisiblePosition();
            for (int x = 0; x < pending.size(); x++) {
                host.allRecords.add(pending.get(x));
            }
            host.activity.fieldAdapter.setItems(host.allRecords);
            host.recordGrid.setSelection(n);
        } catch (Exception e) {
            StorageHelper.init();
        }
    }
}
