package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * Closes the category image dialog without a change.
 */
final class ImagePickCancelListener implements DialogInterface.OnClickListener {
    ImagePickCancelListener(ActivityAscatDetails activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
