/*
 * Prepares the current gallery image for cropping. A progress dialog is shown. In the background
 * the given bitmap is written as a quality-100 JPEG to a file with the same name in a public
 * subfolder. On success the crop screen is opened on that file with request code 1020. The result
 * handler must use that code to match the crop result.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageCropTask extends AsyncTask<Void, Void, Boolean> {

    private ActivityImageGallery gallery;
    /**
     * The bitmap comes from the caller; a null bitmap makes the preparation fail.
     */
    private final Bitmap bitmap;
    private ProgressDialog progressDialog;

    ImageCropTask(ActivityImageGallery activity, Bitmap bitmapImage) {
        super();
        gallery = activity;
        bitmap = bitmapImage;
    }

    @Override
    protected void onPreExecute() {
        // This is created on the UI thread and dismissed at the end of onPostExecute on both the
        // success and the failure path.
        progressDialog = new ProgressDialog(gallery);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return prepareCropImage();
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if (result) { // image is prepared for cropping
            // imageFile is set in prepareCropImage before it returns true.
            if (gallery.imageFile != null) {
                final Intent intent = new Intent(gallery, CropImage.class);
                intent.putExtra("image-path", gallery.imageFile.getPath());
                intent.putExtra("scale", true);
                // The aspect values 1000 and 1700 give a 10:17 crop ratio.
                intent.putExtra("aspectX", 1000);
                intent.putExtra("aspectY", 1700);
                // Request code 1020 identifies this crop when the result comes back.
                gallery.startActivityForResult(intent, 1020);
            }
        } else {
            gallery.showMessage("Could not load image for crop, try again...", Toast.LENGTH_SHORT);
        }
        progressDialog.dismiss();
    }

    private Boolean prepareCropImage() {
        try {
            final File tempFile = gallery.currentFile();
            // The subfolder name is taken from the schema's asset table entry at index 1.
            final String subDir = DatabaseSchema.assetsTable[1];
            gallery.prepareFolder(subDir);
            if (tempFile != null) {
                // The copy keeps the source file name but lives in the public subfolder, so the
                // original is not changed.
                gallery.imageFile = new File(gallery.storage.getPublicSubDir(subDir), tempFile.getName());
                // A copy left by an earlier crop is replaced
                if(!gallery.imageFile.exists() || gallery.imageFile.delete()) {
                    // Creates the file before the stream opens on it.
                    StorageHelper.createTempFile(gallery, gallery.imageFile.getAbsolutePath());
                    if (bitmap != null) { // Store bitmap here
                        OutputStream outputStream = null;
                        try {
                            outputStream = new BufferedOutputStream(new FileOutputStream(gallery.imageFile));
                            // Quality 100 is the highest JPEG setting.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            return true;
                        }catch (Exception e){
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception ignored) {
                                }
                            }
                            StorageHelper.init();
                        }
                    }
                }
            }
        } catch (Exception e) {
            StorageHelper.init();
        }
        // Reached when there is no current file, an old copy cannot be deleted, the bitmap is
        // null, or writing fails.
        return false;
    }
}
