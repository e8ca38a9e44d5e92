/*
 * Sets the activity's current date field to an empty string when any dialog button is pressed.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ClearTextListener2 implements DialogInterface.OnClickListener {

	ClearTextListener2(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		this.activity.getDateField().setText("");
	}

	private BaseActivity activity;
}
