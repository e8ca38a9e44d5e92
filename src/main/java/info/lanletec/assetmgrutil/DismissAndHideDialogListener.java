/*
 * Closes the dialog whose button was pressed and then the activity's alertDialog, which must be
 * non-null at click time.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DismissAndHideDialogListener implements DialogInterface.OnClickListener {

	DismissAndHideDialogListener(BaseActivity baseActivity) {
		this.activity = baseActivity;             
	}

	public final void onClick(DialogInterface dialogInterface, int n) {               
		dialogInterface.dismiss();
		activity.alertDialog.dismiss();
	}

	private BaseActivity activity;
}
