/*
 * Dialog button handler that only dismisses the dialog; the activity argument is not kept.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    DismissDialogListener2(ActivityAssetDetails a) {}

    public final void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
