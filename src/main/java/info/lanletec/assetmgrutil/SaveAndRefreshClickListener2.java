/*
 * Button listener that saves the text field and then refreshes the activity's view, in that order.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.EditText;

final class SaveAndRefreshClickListener2 implements View.OnClickListener {

	SaveAndRefreshClickListener2(BaseActivity baseActivity, EditText field) {
		this.activity = baseActivity;
		this.text = field;
	}

	public final void onClick(View view) {
		this.activity.saveField(this.text);
		this.activity.refreshView();
	}

	private BaseActivity activity;
	private EditText text;
}
