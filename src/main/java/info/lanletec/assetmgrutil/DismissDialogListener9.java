/*
 * Dismisses the dialog whose button was clicked, for any button index.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DismissDialogListener9 implements DialogInterface.OnClickListener {
    DismissDialogListener9(BaseActivity baseActivity) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
