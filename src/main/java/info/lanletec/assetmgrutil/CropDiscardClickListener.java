/*
 * The discard button of the crop screen. It reports a cancelled result to the screen that started
 * it and closes without saving anything.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * Leaves the crop screen without changing the image.
 */
final class CropDiscardClickListener implements View.OnClickListener {
    private ActivityCropImage activity;

    CropDiscardClickListener(ActivityCropImage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(ActivityCropImage.RESULT_CANCELED);
        activity.finish();
    }
}
