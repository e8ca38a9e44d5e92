/*
 * Forwards a click on a location row's check box to the adapter's activity.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class AslocClickListener implements View.OnClickListener {

    private AslocViewHolder holder;
    private AslocListAdapter adapter;
    AslocClickListener(AslocListAdapter adapter, AslocViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        // The id is read from the holder at click time, so a recycled row reports the location it
        // was last bound to.
        adapter.activity.onItemChecked(holder.locationId);
    }
}
