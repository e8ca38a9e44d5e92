/*
 * Button listener that clears a text field and then reloads the list.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.EditText;

final class ClearAndRefreshClickListener implements View.OnClickListener {

	ClearAndRefreshClickListener(BaseActivity baseActivity, EditText field) {
		this.activity = baseActivity;
		this.text = field;
	}

	public final void onClick(View view) {
		this.activity.clearField(this.text);
		// The reload runs after the clear and uses whatever parent is currently selected.
		this.activity.reloadWithParent(this.activity.getSelectedParentId());
	}

	private BaseActivity activity;
	private EditText text;
}
