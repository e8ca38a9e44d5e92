/*
 * Button listener that saves the field's text through the activity and then closes the editor, so
 * the value is stored before closing.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.EditText;

final class SaveAndCloseClickListener implements View.OnClickListener {

	SaveAndCloseClickListener(BaseActivity baseActivity, EditText field) {
		this.activity = baseActivity;
		this.text = field;
	}

	public final void onClick(View view) {
		this.activity.saveField(this.text);
		this.activity.closeEditor();
	}

	private BaseActivity activity;
	private EditText text;
}
