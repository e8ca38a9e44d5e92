package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * Placeholder listener for the positive button; the real listener is set in
 * {@link SelectableNodesDialog#onStart()}.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(SelectableNodesDialog dialog) {
    }


    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
