package info.lanletec.dbutils;

import android.util.Log;

/**
 * Error log of the screens and their tasks. logException is called from catch blocks that
 * pass nothing on, so it records nothing, like StorageHelper.init.
 */
public final class ErrorLog {

	private ErrorLog() {
	}

	public static void logException() {
	}

	public static void logError(String message) {
		Log.e("ErrorLog", message);
	}
}
