/*
 * Dialog button listener that closes the dialog it belongs to, whichever button index it receives.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {
	DismissDialogListener3(ActivityAssetList activity) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}

}
