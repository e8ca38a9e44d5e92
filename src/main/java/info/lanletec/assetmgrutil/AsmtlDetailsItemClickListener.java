/*
 * Stores the picked suggestion's getId() in the activity's assetId field. AsmtlSaveTask writes
 * that field as the record's asset code. Nothing else on the screen changes here.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asrec.vo.Asrec;

/**
 * Links the maintenance record to the asset picked from the suggestions.
 */
final class AsmtlDetailsItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityAsmtlDetails activity;

    AsmtlDetailsItemClickListener(ActivityAsmtlDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.assetId = ((Asrec) parent.getItemAtPosition(position)).getId();
    }
}
