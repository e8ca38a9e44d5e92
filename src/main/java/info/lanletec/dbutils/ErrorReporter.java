package info.lanletec.dbutils;

/**
 * Called from the catch blocks of the backup, export and share listeners. They pass nothing on, so
 * report records nothing, like StorageHelper.init.
 */
public final class ErrorReporter {

	private ErrorReporter() {
	}

	public static void report() {
	}
}
