/*
 * Shows a titled message dialog with a single OK button when run. SpreadsheetHelper posts it
 * through runOnUiThread because dialogs must be built on the UI thread.
 */
package info.lanletec.cloud;

import android.app.Activity;
import android.app.AlertDialog;

final class DialogRunnable implements Runnable {
	private Activity activity;
	private String title;
	private String msg;

	DialogRunnable(Activity activity, String title, String msg) {
		this.activity = activity;
		this.title = title;
		this.msg = msg;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(this.title);
		builder.setMessage(this.msg);
		// The OK button only dismisses the dialog.
		builder.setPositiveButton("OK", new DismissClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
