/*
 * Cancel button of the first delete confirmation; it closes the dialog and deletes nothing.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(DeleteDataClickListener listener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
