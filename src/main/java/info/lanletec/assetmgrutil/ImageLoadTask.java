/*
 * Loads an image for the record on the ActivityAscatDetails screen off the main thread. With
 * download set, the record's indexed folder is first copied into a public subfolder. The first
 * file there is decoded at reduced size, and onPostExecute shows it with an ActionClickListener
 * or, when nothing was decoded, clears the image and attaches a ButtonClickListener.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;

import java.io.File;

public final class ImageLoadTask extends AsyncTask<Object, Object, Object> {
    private boolean download;
    private String imageName = DatabaseSchema.FOLDER_NAMES[1];
    private final ProgressBar progressBar;
	
	final ActivityAscatDetails details;
	
	ImageLoadTask(ActivityAscatDetails details, boolean download) {
        this.details = details;
        this.download = download;
        // The bar is found and shown in the constructor, so the task has to be created on the main
        // thread.
        this.progressBar = (ProgressBar) this.details.findViewById(R.id.record_image_load_progress);
        this.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final Object doInBackground(Object[] params) {
        return loadImage();
	}
	
	@Override
    public final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		try {
	        if(bitmap != null) {
	            details.photoView = (ImageView) details.findViewById(R.id.record_image);
	            details.photoView.setImageBitmap(bitmap);
	            // The tag records on the view whether an image is shown: found here, null in the
	            // else branch.
	            details.photoView.setTag("found");
	            details.photoView.setOnClickListener(new ActionClickListener(this));
	        } else {
	            details.photoView = (ImageView) details.findViewById(R.id.record_image);
	            details.photoView.setImageBitmap(null);
	            details.photoView.setTag(null);
	            details.photoView.setOnClickListener(new ButtonClickListener(this));
	        }
	        this.progressBar.setVisibility(View.GONE);
		} catch(Exception e) {
			StorageHelper.init();
		}
	}

	private Bitmap loadImage() {
        try {
            if(download) {
            	String action = this.details.screenMode;
                details.prepareImageFolder(this.imageName);
                // The source is the new record's folder when screenMode is com.assetmgr.NEW and
                // getNewRecordId() is above zero; otherwise it is the getRecordId() folder. NEW
                // with new id 7 copies folder 7, while NEW with new id 0 uses the current record
                // id.
                this.details.storage.copyFileOrDir(this.details.storage.getIndexedDir(details.getApplicationContext(), this.imageName, (action.equals("com.assetmgr.NEW") && this.details.getNewRecordId() > 0) ? this.details.getNewRecordId() : this.details.getRecordId()), this.details.storage.getPublicSubDir(this.imageName));
            }
            File folder = this.details.storage.getPublicSubDir(this.imageName);
            if(folder != null) {
	            File[] files = folder.listFiles();
	            // File.listFiles() returns files in no fixed order, so which one counts as first
	            // depends on the file system.
	            if(files != null && files.length > 0) {
	                // Show the first image
	                Uri imageUri = Uri.fromFile(files[0]);
	                return StorageHelper.decodeSampledBitmap(imageUri, 100, 100);
	            }
            }
        } catch (Exception e) {
        	StorageHelper.init();
        }
        
        return null;
	}
}
