package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the activity passed in is not kept.
 */
final class DismissDialogListener14 implements DialogInterface.OnClickListener {
	DismissDialogListener14(final BaseActivity activity) {
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
