/*
 * Dismisses its dialog on any button press, whatever button index arrives; nothing else happens.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {

    CloseDialogListener(ActivitySettings settings) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
