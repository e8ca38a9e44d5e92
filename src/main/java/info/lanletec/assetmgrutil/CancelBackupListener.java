package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * "Cancel" button of the image backup/restore confirmation: closes the dialog.
 */
final class CancelBackupListener implements DialogInterface.OnClickListener {
    CancelBackupListener(BaseActivity activity) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
