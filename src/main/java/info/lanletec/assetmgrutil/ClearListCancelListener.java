package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * "Cancel" of the clear-list question: closes it and leaves the list as it is.
 */
final class ClearListCancelListener implements DialogInterface.OnClickListener {
    ClearListCancelListener(ActivityAslstList activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
