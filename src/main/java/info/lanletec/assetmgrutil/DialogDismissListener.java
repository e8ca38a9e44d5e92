/*
 * Closes the dialog whose button was pressed, for any button.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * The activity argument is not kept.
     */
    DialogDismissListener(ActivityImageGallery activity) { super(); }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
