package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * An AsyncTask that loads a bitmap in background
 *
 */
final class ImageLoadTask2 extends AsyncTask<Integer, Void, Bitmap>{ 

	/**
	 * Weak, so a pending task does not keep a discarded row view alive.
	 */
	private final WeakReference<ImageView> imageViewRef;
	private int assetId;
	private AssetListAdapter adapter;  
	
	ImageLoadTask2 (AssetListAdapter adapter,ImageView imageView) { 
		this.adapter = adapter;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}

	/**
	 * Loads the image in background
	 */
    @Override
	protected final Bitmap doInBackground(Integer... params) {
        // params comes from the execute() call: params[0] is the assetId.
        return loadBitmap(params);
    }
    
    /**
     * Loads the first image stored for the asset, or the no-image bitmap
     * when the asset has none
     * @param asset
     * @return
     */
    private Bitmap loadBitmap(Integer... asset) {
    	Bitmap bmap = null;
    	assetId = asset[0];
    	
    	try{
    		File indexedDir = adapter.dbUtils.getIndexedDir(
					adapter.activity, DatabaseSchema.assetsTable[1], this.assetId);
			
    		File[] files = indexedDir.listFiles();
			
			// The sort order decides which file is first, and that file is the one shown.
			adapter.activity.sortFiles(files);
			
			// If the directory is missing, listFiles returns null. The exception is caught and
			// null is returned.
			if (files.length != 0){
				if(files[0] != null){
		 	    	Uri imgUri = Uri.fromFile(files[0]);
		 	    	
		 	    	// Decoded near 250 by 250 to limit memory per row.
		 	    	bmap = StorageHelper.decodeSampledBitmap(imgUri, 250, 250);
				}
			} else {
				bmap = adapter.noImageBitmap;
			}
     	} catch(Exception err){
    		
    		BaseActivity.aWarn();
    	}

        return bmap;
    }

	
	/**
     * Once the image is processed, associates it to the imageView
     */
    @Override
	protected final void onPostExecute(Bitmap value) {
        // A cancelled task delivers no bitmap.
        if (isCancelled()) {
        	value = null;
        }
        
        // Assign the received image  to the view for display if the task has not been cancelled  
        try {
        	ImageView imageView = imageViewRef.get();
            ImageLoadTask2 task = AssetListAdapter.getLoadingTask(imageView);
            // Change bitmap only if this process is still associated with it
            if (this == task) {
       		 	imageView.setImageBitmap(value);
            }
        } catch (Exception err) {

			StorageHelper.prepareStorage();
		}
    }
    
}
