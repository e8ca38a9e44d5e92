/*
 * Forwards a click on a list row's check box to the adapter's activity.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class AslstClickListener implements View.OnClickListener {

    private AslstViewHolder holder;
    private AslstSelectAdapter adapter;
    AslstClickListener(AslstSelectAdapter adapter, AslstViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        // The id is read at click time, so a recycled row reports the list it was last bound to.
        adapter.activity.onItemChecked(holder.aslstId);
    }
}
