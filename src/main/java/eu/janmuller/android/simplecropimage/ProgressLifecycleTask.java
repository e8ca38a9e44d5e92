/*
 * Runs a background task while tying a progress dialog to the host activity's lifecycle. The
 * dialog hides on stop and shows again on start. The cleanup runnable is posted to the handler
 * once the task ends, or run directly when the activity is destroyed. The constructor registers
 * this object with the activity, so callbacks begin as soon as it is built.
 */
package eu.janmuller.android.simplecropimage;

import android.app.ProgressDialog;
import android.os.Handler;

final class ProgressLifecycleTask extends LifecycleListener implements
		Runnable {

	final LifecycleActivity activity;
	final ProgressDialog progressDialog;

	private final Runnable task;
	private final Handler handler;
	private final Runnable cleanupTask = new ProgressCleanupTask(this);

	public ProgressLifecycleTask(LifecycleActivity activity, Runnable task,
			ProgressDialog progressDialog, Handler handler) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.task = task;
		activity.addListener(this);
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			this.task.run();
		} finally {
			// Posting from finally means cleanup reaches the handler's thread even when the task
			// throws.
			this.handler.post(this.cleanupTask);
		}

	}

	@Override
	public final void onDestroy() {
		// Cleanup runs at once, and then any queued copy is removed so it doesn't run again later
		// through the handler.
		this.cleanupTask.run();
		this.handler.removeCallbacks(this.cleanupTask);
	}

	@Override
	public final void onStop() {
		this.progressDialog.hide();
	}

	@Override
	public final void onStart() {
		this.progressDialog.show();
	}

}
