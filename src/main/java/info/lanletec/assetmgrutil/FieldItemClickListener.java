/*
 * Handles a tap on a row of the host fragment's record grid by selecting and then opening the
 * tapped Asfld record through the activity.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asfld.vo.Asfld;

final class FieldItemClickListener implements AdapterView.OnItemClickListener {

    private FieldListLoadTask task;

    FieldItemClickListener(FieldListLoadTask task)
    {
        this.task = task;
    }
    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int n, long l) {

        // The position is resolved through the grid's adapter, so it indexes the records currently
        // shown in host.allRecords.
        final Asfld record = (Asfld) task.host.recordGrid.getItemAtPosition(n);
        task.host.activity.selectRecord(record.getId());
        task.host.activity.openRecord(record.getId());
    }
}
