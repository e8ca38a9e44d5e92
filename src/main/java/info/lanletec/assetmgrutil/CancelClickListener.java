/*
 * Dialog button handler that just dismisses the dialog; the task passed to the constructor is not
 * kept.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(PrintPreviewTask task) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
