package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * This is used to close the selection dialog.
 */
final class DismissClickListener2 implements DialogInterface.OnClickListener {
    /**
     * The argument is ignored; onClick dismisses through the DialogInterface it receives.
     */
    DismissClickListener2(SelectableNodesDialog activity) {
    }


    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
