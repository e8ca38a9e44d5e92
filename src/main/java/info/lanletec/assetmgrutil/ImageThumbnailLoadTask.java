/*
 * Builds the thumbnail strip on the asset details screen. In the background it can first refresh
 * the cached image folder from the stored one, then reads 100 by 100 thumbnails. On the UI thread
 * it turns each bitmap into a padded, center-cropped ImageView. It maps each view to its file
 * through bitmapFiles, attaches a ThumbnailClickListener, and adds the view to imagesLayout. Load
 * or display errors are logged.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;

import java.util.HashMap;
import java.util.List;

public final class ImageThumbnailLoadTask extends AsyncTask {

    final ActivityAssetDetails activity;
    private boolean forceReload;
    private String imageFolder = DatabaseSchema.assetsTable[1];

    public final Object doInBackground(Object[] args) {
        return loadThumbnails();
    }

    public final void onPostExecute(Object result) {
        List<Bitmap> thumbnails = (List<Bitmap>) result;
        try {
            // imageFiles is replaced with a new map on each run, so it holds only the views built
            // here.
            activity.imageFiles = new HashMap<>();
            activity.hideImageProgressBar(0);
            for (Bitmap bitmap : thumbnails) {
                ImageView imageView = new ImageView(activity);
                // imageIndex advances once per view, so each thumbnail gets its own id.
                imageView.setId(activity.imageIndex++);
                imageView.setLayoutParams(activity.imageLayoutParams);
                imageView.setBackgroundResource(R.drawable.custom_shape);
                int padding = (int) activity.getResources().getDimension(R.dimen.listview_custom_padding_all_sides_5dp);
                imageView.setPadding(padding, padding, padding, padding);
                //...Add thumbnail...
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
                //...Add map entry...
                activity.imageFiles.put(imageView, activity.bitmapFiles.get(bitmap));
                //...Set up onClick listeners...
                imageView.setOnClickListener(new ThumbnailClickListener(this, imageView));
                //...Add image to row...
                activity.imagesLayout.addView(imageView);
            }
        } catch (Exception e) { StorageHelper.Instance(); Log.e("ImageThumbnailLoadTask", "Failed to add thumbnails", e); }
    }

    ImageThumbnailLoadTask(ActivityAssetDetails a, boolean forceUpdate) {
        activity = a;
        forceReload = forceUpdate;
    }

    private List<Bitmap> loadThumbnails() {
        List<Bitmap> thumbnails = null;
        try {
            if (forceReload) {
                activity.clearCacheFolder(imageFolder);
                // When forced, the cache is emptied and refilled from stored images. A new asset
                // with a positive source asset id, as when cloning, copies from the source's
                // folder; otherwise the current asset's folder is used.
                activity.storageHelper.copyFileOrDir(activity.storageHelper.getIndexedDir(activity.getApplicationContext(), imageFolder, (activity.screenMode.equals("com.assetmgr.NEW") && (activity.getSourceAssetId() > 0)? activity.getSourceAssetId() : activity.getAssetId())), activity.storageHelper.getPublicSubDir(imageFolder));
            }
            // If any step above throws, null is returned.
            thumbnails = activity.getImageThumbnails(100, 100);
        } catch (Exception e) { StorageHelper.Instance(); Log.e("ImageThumbnailLoadTask", "Failed to load thumbnails", e); }
        return thumbnails;
    }
}
