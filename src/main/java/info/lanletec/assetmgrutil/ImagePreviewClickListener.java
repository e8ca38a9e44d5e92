/*
 * Shows a tapped thumbnail full size. The click first reports the ImageView to the activity
 * through trackImageView. It then takes the view's current bitmap and opens it in a fit-centered
 * ImageView inside an AlertDialog that has the given title and a Close button.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import info.lanletec.dbutils.StorageHelper;

final class ImagePreviewClickListener implements View.OnClickListener {
	private BaseActivity	activity;

	private ImageView		imageView;

	private Context			context;

	private String			title;

	ImagePreviewClickListener(BaseActivity aActivity, ImageView imageView,
			Context context, String aTitle) {
		this.activity = aActivity;
		this.imageView = imageView;
		this.context = context;
		this.title = aTitle;
	}

	@Override
	public final void onClick(View v) {
		// trackImageView is called even when imageView is null, before the null check below.
		this.activity.trackImageView(this.imageView);
		if (this.imageView != null) {
			try {
				// The cast assumes the view holds a BitmapDrawable. Any other drawable throws, and
				// the catch turns that into a silent no-op.
				Bitmap sImage = ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
				// A drawable without a bitmap opens no dialog.
				if (sImage != null) {
					ImageView sPreview = new ImageView(this.activity);
					sPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
					sPreview.setImageBitmap(sImage);
					AlertDialog.Builder sBuilder = new AlertDialog.Builder(this.context);
					sBuilder.setTitle(this.title);
					sBuilder.setView(sPreview);
					// Close uses DismissDialogListener14, which only dismisses the dialog.
					sBuilder.setPositiveButton("Close", new DismissDialogListener14(this.activity));
					sBuilder.create().show();
				}
			} catch (Exception aE) {
				StorageHelper.init();
			}
		}
	}
}
