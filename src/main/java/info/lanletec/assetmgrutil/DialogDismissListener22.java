/*
 * Button handler that only dismisses its own dialog; the activity argument is not kept.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DialogDismissListener22 implements DialogInterface.OnClickListener {
    DialogDismissListener22(ActivityMainn activity) {
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
