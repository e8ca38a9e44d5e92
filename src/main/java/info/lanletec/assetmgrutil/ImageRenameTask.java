/*
 * Renames the current gallery image in the background while a progress dialog is shown. The file
 * is renamed inside its own folder to the given name plus ".jpg". The folder is then scanned for
 * the new name, and its index becomes the selected position. On success the gallery is rebuilt; on
 * failure a retry message is shown.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;

import java.io.File;

public final class ImageRenameTask extends AsyncTask<Void, Void, Boolean> {

    private ActivityImageGallery gallery;
    private String name;
    private ProgressDialog progressDialog;

    ImageRenameTask(ActivityImageGallery activity, String fileNew) {
        super();
        gallery = activity;
        name = fileNew;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(gallery);
        progressDialog.setMessage("Working...");
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return renameImage();
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if (result) { // image is renamed
            gallery.showMessage("Image saved", Toast.LENGTH_SHORT);
            gallery.setUpGallery();
        } else {
            gallery.showMessage("Could not rename image, please try again...", Toast.LENGTH_SHORT);
        }
        progressDialog.dismiss();
    }

    private Boolean renameImage() {
        try {
            final File imageFile = gallery.currentFile();
            // For example, the name "front" gives "front.jpg".
            final String newName = name + ".jpg";
            if (imageFile != null) {
                final String newFile = imageFile.getParent();
                final File stamped = new File(newFile, newName);

                // Check if file exists and rename operation is successful
                boolean renamed = imageFile.getParentFile().exists() && imageFile.exists() && imageFile.renameTo(stamped);
                if (renamed) {
                    final File imagesDir = new File(newFile);
                    if (imagesDir.exists()) { // find the renamed file's position
                        final File[] files = imagesDir.listFiles();
                        // The index counts entries in listFiles order.
                        int newIndex = 0;
                        for (File file : files) {
                            if (file.getName().equals(newName)) {
                                // If no entry matches, selectedPosition keeps its old value.
                                gallery.selectedPosition = newIndex;
                                break;
                            }
                            newIndex++;
                        }
                    }
                }
                return renamed;
            }
        } catch (Exception e) {
            StorageHelper.init();
        }
        // Reached when there is no current file or an exception was caught.
        return false;
    }
}
