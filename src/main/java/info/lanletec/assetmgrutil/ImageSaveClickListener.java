/*
 * Saves the edited image over the current gallery file when clicked.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ImageSaveClickListener implements View.OnClickListener {

    private ActivityImageGallery gallery;

    ImageSaveClickListener(ActivityImageGallery activity) {
        super();
        gallery = activity;
    }

    @Override
    public void onClick(final View view) {
        // The edited bitmap is read on the UI thread at click time, before the background task
        // starts.
        new ImageSaveTask(gallery, gallery.getEditedBitmap()).execute();
    }
}
