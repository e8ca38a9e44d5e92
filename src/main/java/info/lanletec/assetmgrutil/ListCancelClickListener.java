/*
 * Cancel-button handler for ListEditDialog that only dismisses the dialog; the dialog passed to
 * its constructor is not kept.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ListCancelClickListener implements DialogInterface.OnClickListener {

    ListCancelClickListener(ListEditDialog dialog) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
