/*
 * Handles each message on the service's looper by running the maintenance reminder check, then
 * stopping the service for that message's start id, so the service stops only if no newer start
 * has arrived.
 */
package info.lanletec.assetmgrutil;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BackgroundTasksHandler extends Handler {
	private __BackgroundTasksService service;

	public BackgroundTasksHandler(__BackgroundTasksService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		new MaintenanceReminderNotifier(service.context).checkReminders();

		service.stopSelf(msg.arg1);
	}
}
