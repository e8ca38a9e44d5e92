/*
 * Cancel-button handler for StatusEditDialog that only dismisses the dialog; the dialog passed to
 * its constructor is not kept.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class StatusCancelClickListener implements DialogInterface.OnClickListener {

    StatusCancelClickListener(StatusEditDialog dialog) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
