/*
 * Closes the dialog whose button was pressed; the activity passed to the constructor is not kept.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DismissDialogListener16 implements DialogInterface.OnClickListener {
	DismissDialogListener16(final ActivityAsfldList caller) {}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
