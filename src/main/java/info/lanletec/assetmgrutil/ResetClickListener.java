/*
 * Dialog button listener whose click only dismisses the dialog, with no call into the activity.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {

    ResetClickListener(BaseActivity baseActivity) {               
        this.activity = baseActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        // Discard closes the maintenance details dialog.
        dialogInterface.dismiss();
    }

    private BaseActivity activity;
}
