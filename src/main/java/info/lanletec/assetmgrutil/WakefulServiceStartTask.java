/*
 * Reschedules the receiver's alarm off the UI thread: the background step cancels the alarm
 * through a new _WakefulBroadcastReceiver, then sets it again using the stored context.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.os.AsyncTask;

public final class WakefulServiceStartTask extends AsyncTask {
	private Context baseContext;

	@Override
	protected final Object doInBackground(final Object[] params) {
		_WakefulBroadcastReceiver receiver = new _WakefulBroadcastReceiver();
		receiver.cancelAlarm(baseContext);
		receiver.setAlarm(baseContext);
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {}

	public WakefulServiceStartTask(final Context baseContext) {
		super();
		this.baseContext = baseContext;
	}
}
