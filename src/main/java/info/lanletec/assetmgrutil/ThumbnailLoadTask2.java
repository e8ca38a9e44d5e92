/*
 * Loads a category thumbnail in the background for one list row's ImageView. doInBackground takes
 * the record id, lists that record's indexed folder and decodes the first file with a 70 by 70
 * request; an empty folder yields the adapter's no-image bitmap. onPostExecute sets the bitmap
 * only if the view still exists and its ThumbnailDrawable still points at this task.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;

import java.io.File;
import java.lang.ref.WeakReference;

final class ThumbnailLoadTask2 extends AsyncTask {
    /**
     * A weak reference lets the view of a discarded row be collected while the load runs.
     */
    private final WeakReference<ImageView> imageViewRef;
    private AscatListAdapter adapter;
    private int position;

    public ThumbnailLoadTask2(AscatListAdapter adapter, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    protected final Object doInBackground(Object[] ids) {
        return loadThumbnail((Integer[]) ids);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewRef.get() != null) {
            ImageView imageView = imageViewRef.get();
            final ThumbnailLoadTask2 thumbnailTask = AscatListAdapter.findThumbnailTask(imageView);
            // A recycled row gets a new task and a new drawable, so an older task fails this check
            // and leaves the view alone.
            if (this == thumbnailTask) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private Bitmap loadThumbnail(Integer...ids) {
        this.position = ids[0];
        Bitmap bitmap = null;
        try {
            File thumbDir = adapter.storage.getIndexedDir(adapter.activity, DatabaseSchema.categoriesTable[1], position);
            File[] files = thumbDir.listFiles();
            if (files.length != 0) {
                Bitmap bitmap2 = StorageHelper.decodeSampledBitmap(Uri.fromFile(files[0]), 70, 70);
                // A decode that returns null leaves the result null rather than falling back to
                // the no-image bitmap.
                if (bitmap2 != null) {
                    bitmap = bitmap2;
                }
            } else {
                bitmap = adapter.noImageBitmap;
            }
        } catch (Exception e) {
            BaseActivity.logError();
        }
        return bitmap;
    }
}
