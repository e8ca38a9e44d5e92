/*
 * Dialog button handler that sets the held activity's mode to 0 on any button click.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	private BaseActivity activity;

	CancelDialogListener2(BaseActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.setMode(0);
	}
}
