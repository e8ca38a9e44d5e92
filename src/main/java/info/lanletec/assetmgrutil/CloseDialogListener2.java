/*
 * Dialog button handler that only dismisses the dialog; the fragment passed in is not kept.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class CloseDialogListener2 implements DialogInterface.OnClickListener {

	
	CloseDialogListener2(AssetDetailFragment fragment) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
