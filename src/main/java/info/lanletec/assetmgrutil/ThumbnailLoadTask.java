/*
 * Loads a thumbnail for an image field into an ImageView. The constructor resolves the field name
 * from its id and title. loadThumbnail can first refresh the field's public directory from the
 * app's pictures directory, then decodes the first file found there with
 * StorageHelper.decodeSampledBitmap at 100 by 100. onPostExecute shows that bitmap, or a
 * placeholder icon, and the view's tag records which of the two is shown.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

import java.io.File;

public final class ThumbnailLoadTask extends AsyncTask<Object, Object, Object> {
	private int			fieldId;

	private ImageView	imageView;

	private BaseActivity	activity;

	/**
	 * When true, loadThumbnail refreshes the public copy before reading it.
	 */
	private boolean		download;

	private String		fieldName;

	@Override
	public final Object doInBackground(Object[] params) {
		return this.loadThumbnail();
	}

	@Override
	public final void onPostExecute(Object result) {
		Bitmap sImage = (Bitmap) result;
		try {
		if (sImage != null) {
			if (this.imageView != null) {
				this.imageView.setImageBitmap(sImage);
				// The tag "found_field" marks a real image. The placeholder branch sets the tag to
				// null, so the two cases can be told apart.
				this.imageView.setTag("found_field");
			}
		} else if (this.imageView != null) {
			this.imageView.setImageResource(R.drawable.ic_action_insert_photo);
			this.imageView.setTag(null);
		}
		} catch (Exception ae) {
	        StorageHelper.init();
		}
	}

	ThumbnailLoadTask(final BaseActivity aActivity, int aFieldId,
			final boolean aDownload, final String aTitle,
			final ImageView aImageView) {
		this.activity = aActivity;
		this.download = aDownload;
		this.imageView = aImageView;
		this.fieldId = aFieldId;
		this.fieldName = BaseActivity.getFieldName(this.fieldId, aTitle);
		// The text "fields: " followed by the resolved field name is passed to
		// StorageHelper.prepareStorage at construction, before the task runs.
		StorageHelper.prepareStorage(new StringBuilder().append("fields: ").append(this.fieldName).toString());
	}

	private Bitmap loadThumbnail() {
		try {
		if (this.download) {
			// The field is cleared before the pictures subdirectory is copied over the public one,
			// so the decode below reads the fresh copy.
			this.activity.clearField(this.fieldName);
			this.activity.storage.copyFileOrDir(this.activity.storage.getPicturesSubDir(this.activity.getApplicationContext(),
						this.fieldName), this.activity.storage.getPublicSubDir(this.fieldName));
		}

		File sCameraDir = this.activity.storage.getPublicSubDir(this.fieldName);
		if (sCameraDir != null) {
			File[] sFiles = sCameraDir.listFiles();
			if (sFiles != null && sFiles.length > 0 ) {
				// Only the first entry from listFiles is used. listFiles gives no defined order,
				// so when there are several files any one of them may be the one shown.
				Uri sImageFileUri = Uri.fromFile(sFiles[0]);
				Bitmap sImage = StorageHelper.decodeSampledBitmap(sImageFileUri, 100, 100);
				return sImage;
			}
		}
		} catch (Exception ae) {
			StorageHelper.init();
		}
		return null;
	}
}
