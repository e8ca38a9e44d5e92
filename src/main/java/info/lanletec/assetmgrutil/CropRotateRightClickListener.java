/*
 * Turns the bitmap shown in the crop view 90 degrees clockwise. It builds a rotated copy and sets
 * that copy back into the view. Nothing happens while the view shows no bitmap.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Turns the image in the crop view a quarter turn to the right.
 */
final class CropRotateRightClickListener implements View.OnClickListener {
    private ActivityCropImage activity;

    CropRotateRightClickListener(ActivityCropImage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.cropView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) activity.cropView.getDrawable()).getBitmap();
            Matrix matrix = new Matrix();
            // A positive angle turns clockwise. For a 400x300 bitmap, createBitmap returns a
            // 300x400 copy, because the rotation swaps the bounds.
            matrix.postRotate(90);
            activity.cropView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }
}
