/*
 * Click handler for one thumbnail built by ImageThumbnailLoadTask. It sets the image action to
 * EDIT and stores this thumbnail as the selected image before opening the image action dialog, so
 * the selection is set when the dialog appears.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.ImageView;

final class ThumbnailClickListener implements View.OnClickListener {

    private ImageThumbnailLoadTask loader;
    private ImageView thumbnail;

    ThumbnailClickListener(ImageThumbnailLoadTask imageThumbnailLoadTask, ImageView view) {
        loader = imageThumbnailLoadTask;
        thumbnail = view;
    }

    public final void onClick(View v) {
        loader.activity.setImageAction("com.assetmgr.EDIT");
        loader.activity.setSelectedImage(thumbnail);
        loader.activity.showImageActionDialog();
    }
}
