/*
 * Forwards taps on a category row's checkbox to the owning activity.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

// Click listener for row checkbox
final class AscatCheckClickListener implements View.OnClickListener {
    private AscatListAdapter adapter;
    private AscatViewHolder holder;

    AscatCheckClickListener(AscatListAdapter adapter, AscatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Reads ascatId when the tap happens, so a recycled row reports whichever record getView
        // last bound to it.
        adapter.activity.onAscatChecked(holder.ascatId);
    }
}
