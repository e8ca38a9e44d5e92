package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;

/**
 * Handles the take, choose and delete choices of the category image dialog.
 */
final class ImagePickDialogListener implements DialogInterface.OnClickListener {
    private ActivityAscatDetails activity;
    private String[] items;

    ImagePickDialogListener(ActivityAscatDetails activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (items[which].equals(activity.getString(R.string.image_take))) {
            // The camera writes the image to the category's image file (request 100)
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageLocation);
            activity.startActivityForResult(intent, 100);
        } else if (items[which].equals(activity.getString(R.string.image_choose))) {
            // The picked image is copied to the category's image file (request 105)
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 105);
        } else if (items[which].equals(activity.getString(R.string.image_delete))) {
            StorageHelper.deleteFile(activity.storage.getPhotoFile(60, DatabaseSchema.tableNames[1], activity.getId()));
            new ImageLoadTask(activity, false).execute();
        }
    }
}
