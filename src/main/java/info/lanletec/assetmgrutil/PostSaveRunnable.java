/*
 * Once posted to the UI thread, calls the save task's activity back through onSaveComplete.
 */
package info.lanletec.assetmgrutil;

final class PostSaveRunnable implements Runnable {

	private AslocSaveTask task;

	PostSaveRunnable(AslocSaveTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
        task.activity.onSaveComplete(); 
	}
}
