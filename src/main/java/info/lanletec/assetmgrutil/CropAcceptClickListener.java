package info.lanletec.assetmgrutil;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Saves the part of the image inside the crop window and closes the crop screen.
 */
final class CropAcceptClickListener implements View.OnClickListener {
    private ActivityCropImage activity;

    CropAcceptClickListener(ActivityCropImage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // No image shown yet (still loading): nothing to save
        if (activity.cropView.getDrawable() instanceof BitmapDrawable) {
            activity.saveCroppedImage(activity.cropView.a());
        }
    }
}
