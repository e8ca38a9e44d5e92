/*
 * Print button handler that passes the preview task's html string, read at click time, to the
 * activity's printHtml.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class PrintClickListener implements DialogInterface.OnClickListener {
	private PrintPreviewTask task;

	PrintClickListener(PrintPreviewTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.task.activity.printHtml(this.task.html);
	}
}
