/*
 * Lists Dropbox folder entries for a path, using a session that CloudAuth opens when the helper is
 * built. It also provides a static toast helper used across the cloud package. Failures leave an
 * empty list and don't throw.
 */
package info.lanletec.cloud;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class DropboxHelper {
	private Activity activity;
	private CloudAuth cloudAuth;
	private com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> session;

	public DropboxHelper(Activity activity) {
		this.activity = activity;
		this.cloudAuth = new CloudAuth(this.activity);
		this.session = this.cloudAuth.openDropboxSession();
	}

	/**
	 * list files at the given path for the user
	 */
	public final List<com.dropbox.client2.d> listFiles(String path) {
		List<com.dropbox.client2.d> result = new ArrayList<com.dropbox.client2.d>();
		if (this.session != null) {
			try {
				// A leading slash is prepended, so callers pass paths relative to the root; for
				// example "photos" becomes "/photos".
				String patho = "/" + path;
				for (com.dropbox.client2.d fileInfo : this.session.a(patho,
						1000, null, true, null).d) {
					result.add(fileInfo);
				}

			} catch (Exception e) {

			}
		}
		return result;

	}

	public static void showToast(Activity activity, String msg) {
		// Posts to the UI thread, so it can be called from background work.
		activity.runOnUiThread(new ToastRunnable(activity, msg));
	}
}
