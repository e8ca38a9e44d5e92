/*
 * Handles the choice made in the image action dialog on the asset details screen. It matches the
 * picked label against string resources to take a photo, pick an existing one, or delete.
 * replaceMode picks distinct result codes for camera and picker, and turns delete into clearing
 * the cached image folder instead of a confirmed delete.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.assetmgr.R;

final class ImageActionDialogListener implements DialogInterface.OnClickListener {

    private boolean replaceMode;
    private ActivityAssetDetails activity;
    private String[] items;

    ImageActionDialogListener(ActivityAssetDetails a, String[] options, boolean replace) {
        activity = a;
        items = options;
        replaceMode = replace;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Take a new photo...
        if (items[which].equals(activity.getString(R.string.image_take))) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to cameraImageUri instead of returning it in the
            // result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
            // Camera results come back as 155 in replace mode and 100 otherwise; the picker below
            // uses 165 and 105. The activity's result handling relies on these four codes.
            activity.startActivityForResult(intent, (replaceMode ? 155 : 100));
        }
        // Choose from existing photos...
        else if (items[which].equals(activity.getString(R.string.image_choose))) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, (replaceMode ? 165 : 105));
        }
        // Delete selected photo...
        else if (items[which].equals(activity.getString(R.string.image_delete))) {
            // Replace mode
            if (replaceMode) {
                // In replace mode the cached images are cleared without asking, then the
                // thumbnails are redrawn without a forced reload.
                activity.clearCacheFolder(activity.getImageFolder());
                activity.refreshImages(false);
            }
            // Add mode
            else {
                // In add mode, deleting needs a Yes/Cancel confirmation. Yes deletes the selected
                // picture's file.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle(activity.getString(R.string.image_title_delete));
                dialogBuilder.setMessage(activity.getString(R.string.image_delete_confirm));
                dialogBuilder.setPositiveButton("Yes", new DeletePictureConfirmListener(activity));
                dialogBuilder.setNegativeButton("Cancel", new CancelDialogListener(activity));
                dialogBuilder.create().show();
            }
        }
    }
}
