/*
 * Placeholder listener for the Save button of StatusEditDialog, so that the button is created;
 * onClick does nothing.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class StatusSaveNoOpClickListener implements DialogInterface.OnClickListener {

    StatusSaveNoOpClickListener(StatusEditDialog dialog) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {}
}
