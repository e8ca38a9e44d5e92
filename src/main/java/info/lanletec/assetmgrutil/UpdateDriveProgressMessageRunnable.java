/*
 * On the UI thread, removes the calculating text from the Drive task title, appends the given
 * message as the dialog text, and switches the bar to determinate.
 */
package info.lanletec.assetmgrutil;

final class UpdateDriveProgressMessageRunnable implements Runnable {
	private DriveDownloadTask task;
	private String message;

	UpdateDriveProgressMessageRunnable(final DriveDownloadTask caller, final String msg) {
		task = caller;
		message = msg;
	}

	public final void run() {
		task.dialog.setMessage(task.title.replace(task.calculatingText, "") + message);
		task.dialog.setIndeterminate(false);
	}
}
