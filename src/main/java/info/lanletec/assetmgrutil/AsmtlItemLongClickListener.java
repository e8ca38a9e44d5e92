package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asmtl.vo.Asmtl;

/**
 * A long press selects or deselects the maintenance record, starting multi-select.
 */
final class AsmtlItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private ActivityAsmtlList activity;

    AsmtlItemLongClickListener(ActivityAsmtlList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleSelection(((Asmtl) activity.recordGrid.getItemAtPosition(position)).getId());
        // Consumed, so no click follows
        return true;
    }
}
