/*
 * Opens the activity's field editor for the Asfld captured when the row was bound; getView
 * attaches this listener only to rows whose chgn flag is Y.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

import info.lanletec.dbutils.asfld.vo.Asfld;

// Click listener for row edit button
final class AsfldEditClickListener implements View.OnClickListener {
    private AsfldListAdapter adapter;
    private Asfld asfld;

    AsfldEditClickListener(AsfldListAdapter adapter, Asfld asfld) {
        this.adapter = adapter;
        this.asfld = asfld;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.openFieldEditor(asfld);
    }
}
