/*
 * Passes a tap on a field row's toggle to AsfldListAdapter.saveCheckState, together with the field
 * code captured when the row was bound; saveCheckState uses the code as the preference key.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

// Click listener for row checkbox
final class AsfldCheckClickListener implements View.OnClickListener {
    private AsfldListAdapter adapter;
    private AsfldViewHolder holder;
    private String key;

    AsfldCheckClickListener(AsfldListAdapter adapter, AsfldViewHolder holder, String key) {
        this.adapter = adapter;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final void onClick(View v) {
        adapter.saveCheckState(holder, key);
    }
}
