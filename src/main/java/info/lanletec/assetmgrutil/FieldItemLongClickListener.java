/*
 * Handles a long press on a row of the record grid exactly like a tap, by selecting and then
 * opening the pressed Asfld record through the activity.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asfld.vo.Asfld;

final class FieldItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private FieldListLoadTask task;

    FieldItemLongClickListener(FieldListLoadTask task)
    {
        this.task = task;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterView, final View view,
                                         final int n, long l) {

        final Asfld record = (Asfld) task.host.recordGrid.getItemAtPosition(n);
        task.host.activity.selectRecord(record.getId());
        task.host.activity.openRecord(record.getId());
        // Returning true consumes the long press, so the grid does not also treat it as an
        // ordinary click.
        return true;
    }
}
