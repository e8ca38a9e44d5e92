/*
 * Forwards a click on an entry row's check box to the adapter's activity.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class AsmtlClickListener implements View.OnClickListener {

    private AsmtlViewHolder holder;
    private AsmtlListAdapter adapter;
    
    AsmtlClickListener(AsmtlListAdapter adapter, AsmtlViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        // The id is read at click time, so a recycled row reports the entry it was last bound to.
        adapter.activity.onItemChecked(holder.asmtlId);
    }
}
