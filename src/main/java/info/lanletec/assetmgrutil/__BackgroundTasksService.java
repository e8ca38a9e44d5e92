package info.lanletec.assetmgrutil;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;

/**
 * Runs the background tasks (the maintenance reminder check) on a worker thread through
 * BackgroundTasksHandler, one start request at a time.
 */
public class __BackgroundTasksService extends Service {
	Context context;
	private BackgroundTasksHandler handler;
	private Intent wakefulIntent;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		HandlerThread thread = new HandlerThread("BackgroundTasksService", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		handler = new BackgroundTasksHandler(this, thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		wakefulIntent = intent;
		Message msg = handler.obtainMessage();
		// The handler stops the service with this start id when its work is done
		msg.arg1 = startId;
		handler.sendMessage(msg);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.getLooper().quit();
		// Releases the wake lock the receiver took when it started this service
		if (wakefulIntent != null) {
			_WakefulBroadcastReceiver.completeWakefulIntent(wakefulIntent);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
