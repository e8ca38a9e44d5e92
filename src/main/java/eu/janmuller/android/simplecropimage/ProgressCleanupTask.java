package eu.janmuller.android.simplecropimage;

/**
 * Ends a ProgressLifecycleTask: stops it following the activity and closes its progress dialog.
 */
final class ProgressCleanupTask implements Runnable {
	private final ProgressLifecycleTask job;

	ProgressCleanupTask(ProgressLifecycleTask job) {
		this.job = job;
	}

	@Override
	public final void run() {
		job.activity.removeListener(job);
		// The dialog may already be gone when the activity was destroyed first.
		if (job.progressDialog.getWindow() != null) {
			job.progressDialog.dismiss();
		}
	}
}
