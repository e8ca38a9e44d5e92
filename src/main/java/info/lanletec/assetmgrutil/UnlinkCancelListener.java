/*
 * Cancel button of the Dropbox unlink prompt; it closes the prompt and leaves the link untouched.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class UnlinkCancelListener implements DialogInterface.OnClickListener {

    UnlinkCancelListener(DropboxUnlinkClickListener listener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
