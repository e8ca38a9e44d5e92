package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asmtl.vo.Asmtl;

/**
 * A tap on a maintenance record shows its details dialog (edit, clone, discard); during
 * multi-select it toggles the record.
 */
final class AsmtlItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityAsmtlList activity;

    AsmtlItemClickListener(ActivityAsmtlList activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Asmtl record = (Asmtl) activity.recordGrid.getItemAtPosition(position);
        if (activity.actionMode == null) {
            activity.showMaintDetails(record, activity.loadFieldRows());
        } else {
            activity.toggleSelection(record.getId());
        }
    }
}
