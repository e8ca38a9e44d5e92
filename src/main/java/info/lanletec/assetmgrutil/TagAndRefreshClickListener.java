/*
 * Tags a text field with a string, has the activity prepare that field and an image view, then
 * reloads the data.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

final class TagAndRefreshClickListener implements View.OnClickListener {

	TagAndRefreshClickListener(BaseActivity baseActivity, EditText field, String string, ImageView editTagImageView) {
		this.activity = baseActivity;
		this.text = field;
		this.tag = string;
		this.imageView = editTagImageView;
	}

	public final void onClick(View view) {                
		// The tag is set before prepareField and refreshData run, so both are called with the
		// field already tagged; refreshData comes last, after both views are prepared.
		this.text.setTag(this.tag);                
		this.activity.prepareField(this.text);
		this.activity.prepareImage(this.imageView);                
		this.activity.refreshData();
	}

	private BaseActivity activity;
	private EditText text;
	private String tag;
	private ImageView imageView;
}
