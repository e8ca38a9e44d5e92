/*
 * Writes an edited bitmap over the current gallery file as a quality-100 JPEG in the background. A
 * success or failure toast follows, and the gallery is rebuilt after a successful save. No
 * progress dialog is shown during the write.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageSaveTask extends AsyncTask<Void, Void, Boolean> {

    private ActivityImageGallery gallery;
    private final Bitmap bitmap;

    ImageSaveTask(ActivityImageGallery activity, Bitmap bitmaped) {
        super();
        gallery = activity;
        bitmap = bitmaped;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveBitmap();
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if (result) { // image is saved
            gallery.showMessage("Image saved...", Toast.LENGTH_SHORT);
            gallery.setUpGallery();
        } else {
            gallery.showMessage("Image not saved, try again...", Toast.LENGTH_SHORT);
        }
    }

    private Boolean saveBitmap() {
        try {
            final File imageFile = gallery.currentFile();
            if (imageFile != null) {
                // This points at the same path as the current file, so the write replaces the
                // image in place.
                final File buffFile = new File(imageFile.getPath());
                if (bitmap != null) { // Store bitmap here
                    OutputStream outputStream = null;
                    try {
                        outputStream = new BufferedOutputStream(new FileOutputStream(buffFile));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        // The finally block still runs after this return and closes the stream a
                        // second time.
                        return true;
                    }catch (Exception e){
                        StorageHelper.init();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception ignored) {
                                // Already closed or failing; nothing more to release.
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            StorageHelper.init();
        }
        // Reached when there is no current file, the bitmap is null, or the write throws.
        return false;
    }
}
