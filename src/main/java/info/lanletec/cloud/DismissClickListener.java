/*
 * Dismisses whichever dialog was clicked, regardless of which button was pressed.
 */
package info.lanletec.cloud;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(DialogRunnable dialogRunnable) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
