/*
 * Shows a long toast with the given message when run. DropboxHelper.showToast posts it to the UI
 * thread, where toasts must be created.
 */
package info.lanletec.cloud;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private Activity activity;
	private String msg;

	ToastRunnable(Activity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}
}
