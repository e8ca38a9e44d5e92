/*
 * Closes the dialog whose button was clicked; the UpdateNotesDialog argument is not kept.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener(UpdateNotesDialog dialog) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
