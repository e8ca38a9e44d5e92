/*
 * Handles a choice in the logo options dialog by comparing the chosen label with three string
 * resources: take a photo, pick an image, or delete the logo. The camera and the image picker
 * report back to the activity under request codes 100 and 105.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.assetmgr.R;

// Dialog listener for the logo image options
final class LogoChoiceListener implements DialogInterface.OnClickListener {
    private ActivitySettingsCompanyDetails activity;
    private String[] items;

    LogoChoiceListener(ActivitySettingsCompanyDetails activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Matching on label text requires the items array to hold the same localized strings that
        // are resolved here; a label that matches none of them does nothing.
        if (items[which].equals(activity.getString(R.string.image_take))) {
            Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to activity.photoUri instead of returning it in the
            // result.
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
            activity.startActivityForResult(photoIntent, 100);
        } else if (items[which].equals(activity.getString(R.string.image_choose))) {
            Intent selectIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(selectIntent, 105);
        } else if (items[which].equals(activity.getString(R.string.image_delete))) {
            activity.deleteImage("logo");
            // Reloading after the delete makes the details screen show that the logo is gone.
            activity.reloadDetails(false);
        }
    }
}
