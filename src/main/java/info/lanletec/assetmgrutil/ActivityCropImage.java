package info.lanletec.assetmgrutil;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.theartofdev.edmodo.cropper.CropImageView;

import info.lanletec.dbutils.ErrorLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An {@link Activity} that lets the user crop an already taken image using {@link CropImageView}.
 */
public class ActivityCropImage extends BaseActivity {

  // The URI of the image that we will crop
  Uri sourceUri;

  /**
   * Passed through unchanged from EXTRA_IMAGE_PATH into the result.
   */
  String imagePath;

    // The format to use when compressing the image before saving when using URI input
    Bitmap.CompressFormat saveCompressFormat = Bitmap.CompressFormat.JPEG;

  /** the cropping UI */
  CropImageView cropView;

  /** used to open and load the image */
  ContentResolver contentResolver;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    setFullScreen();

    setActivityId(20);

    setContentView(com.assetmgr.R.layout.activity_crop_image);
	
    contentResolver = getContentResolver();

    Intent intent = getIntent();
    sourceUri = intent.getData();

    imagePath = intent.getStringExtra("EXTRA_IMAGE_PATH");

    cropView = (CropImageView) findViewById(com.assetmgr.R.id.activity_crop_image_view);

    cropView.a(true);
    
    cropView.a(com.theartofdev.edmodo.cropper.m.a);
    cropView.a(sourceUri);
    cropView.a(new CropImageListener(this));

    findViewById(com.assetmgr.R.id.crop_image_view_discard).setOnClickListener(new CropDiscardClickListener(this));

    findViewById(com.assetmgr.R.id.crop_image_view_accept).setOnClickListener(new CropAcceptClickListener(this));
    
    findViewById(com.assetmgr.R.id.crop_image_view_rotateLeft).setOnClickListener(new CropRotateLeftClickListener(this));
    
    findViewById(com.assetmgr.R.id.crop_image_view_rotateRight).setOnClickListener(new CropRotateRightClickListener(this));
    

  }
  final void setFullScreen() {
    applyFullscreen();
  }

  /**
   * Writes the cropped bitmap over the image at the source URI and hands the image path back to the caller.
   */
  void saveCroppedImage(Bitmap croppedBitmap) {
    // Without a source URI the activity finishes without setting a result, which the caller sees
    // as RESULT_CANCELED unless a result was set earlier.
    if (sourceUri != null) {
        OutputStream outputStream = null;
            try {
                //Overwrite the original graphic
                outputStream = contentResolver.openOutputStream(sourceUri);
                if (outputStream != null) {
                    // Quality 100 is the highest JPEG quality.
                    croppedBitmap.compress(saveCompressFormat, 100, outputStream);
                }

            } catch (IOException e) {
                ErrorLog.logException();
                setResult(RESULT_CANCELED);
                finish();
                // On a write failure this returns before recycling the bitmap.
                return;
            } finally {
                closeQuietly(outputStream);
            }
    	    Bundle extras = new Bundle();
    	    // The result intent's action is the source URI string.
    	    Intent result = new Intent(sourceUri.toString());
    	    result.putExtras(extras);
    	    result.putExtra("EXTRA_IMAGE_PATH", imagePath);
    	    // CropImage callers read the path under the library's key
    	    result.putExtra("image-path", imagePath);
    	    setResult(RESULT_OK, result);
    } else {
        ErrorLog.logError("No Save Uri");
    }
    // The bitmap is recycled once written, so it must not be used after this call.
    croppedBitmap.recycle();
    finish();
  }
  /**
   * Gracefully closes any <code>closeable</code>, swallowing any errors.
   */
  private static void closeQuietly(Closeable closeable) {
	  if (closeable != null) {
	      try {
	          closeable.close();
	      } catch (Throwable ignored) {
	      }
	   }
  }
}
