package eu.janmuller.android.simplecropimage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import info.lanletec.assetmgrutil.ActivityCropImage;

import java.io.File;

/**
 * The crop screen under this library's name: takes the image file from the "image-path" extra and
 * crops it in the app's crop screen, which writes the result over the file and returns the path.
 */
public class CropImage extends ActivityCropImage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String imagePath = intent.getStringExtra("image-path");
		if (imagePath != null) {
			intent.setData(Uri.fromFile(new File(imagePath)));
			intent.putExtra("EXTRA_IMAGE_PATH", imagePath);
		}
		super.onCreate(savedInstanceState);
	}
}
