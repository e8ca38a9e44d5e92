/*
 * Opens the activity's value prompt for a key, prefilled with the value currently stored under a
 * second key, and targets the given text field.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.EditText;

final class OpenPickerClickListener implements View.OnClickListener {

	OpenPickerClickListener(BaseActivity baseActivity, String string, String key, EditText field) {
		this.activity = baseActivity;
		this.key = string;
		this.fieldKey = key;
		this.text = field;
	}

	public final void onClick(View view) {
		// The stored value is read anew on each click.
		this.activity.promptForValue(this.key, this.activity.getFieldValue(fieldKey), text);
	}

	private BaseActivity activity;
	private String key;
	private String fieldKey;
	private EditText text;
}
