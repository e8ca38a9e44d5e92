/*
 * When run, sets the given text on the activity's status view, and skips it while the activity's
 * contentView is null.
 */
package info.lanletec.assetmgrutil;

final class SetTextRunnable2 implements Runnable {
	private CharSequence text;

	private BaseActivity activity;

	SetTextRunnable2(BaseActivity activity, CharSequence c) {
		this.activity = activity;
		this.text = c;
	}

	@Override
	public final void run() {
		if (this.activity.contentView != null) {
			this.activity.getStatusView().setText(this.text);
		}
	}
}
