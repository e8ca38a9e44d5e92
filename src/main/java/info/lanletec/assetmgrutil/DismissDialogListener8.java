/*
 * Closes its dialog on any button press and makes no call into the activity.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DismissDialogListener8 implements DialogInterface.OnClickListener {
    DismissDialogListener8(BaseActivity baseActivity) {               
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
