package info.lanletec.assetmgrutil;

import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageView;

import info.lanletec.dbutils.ErrorLog;

/**
 * Closes the crop screen without a result when the image could not be loaded.
 */
final class CropImageListener implements CropImageView.Listener {
    private ActivityCropImage activity;

    CropImageListener(ActivityCropImage activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageSet(CropImageView view, Uri uri, Exception error) {
        if (error != null) {
            ErrorLog.logException();
            activity.setResult(ActivityCropImage.RESULT_CANCELED);
            activity.finish();
        }
    }
}
