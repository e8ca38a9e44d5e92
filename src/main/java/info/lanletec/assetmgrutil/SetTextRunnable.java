/*
 * Runnable that puts the captured string into the activity's statusText view when run, for example
 * through runOnUiThread.
 */
package info.lanletec.assetmgrutil;

final class SetTextRunnable implements Runnable {

	SetTextRunnable(BaseActivity baseActivity, String string) {
		this.activity = baseActivity;
		this.text = string;
	}

	public final void run() {
		activity.statusText.setText(text);
	}

	private BaseActivity activity;
	private String text;
}
