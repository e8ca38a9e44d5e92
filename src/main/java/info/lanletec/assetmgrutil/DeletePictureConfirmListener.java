/*
 * Confirm handler for deleting a picture. It finds the selected thumbnail's file through the
 * activity's imageFiles map, deletes the file, and reports success or failure with a short
 * message.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;

import java.io.File;

final class DeletePictureConfirmListener implements DialogInterface.OnClickListener {

    private ActivityAssetDetails activity;

    DeletePictureConfirmListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        File galleryFile = (File) activity.imageFiles.get(activity.getSelectedImageView());
        try {
            // The thumbnail is removed only when File.delete returns true; on false the view stays
            // and the user is asked to retry.
            if (galleryFile.delete()) {
                activity.imagesLayout.removeView(activity.getSelectedImageView());
                Toast.makeText(activity, "Picture deleted successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Picture NOT deleted...Try again ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) { StorageHelper.Instance(); }
    }
}
