package info.lanletec.dbutils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The app's own helpers for rows, numbers, the network and the account picker.
 */
public final class AppHelper {

	private AppHelper() {
	}

	/**
	 * Row filter for the raw seed lines and the spreadsheet rows: only a first field made of digits
	 * (a record id) passes, so header, comment and blank lines are skipped.
	 */
	public static boolean isRecordId(String id) {
		return id != null && id.matches("[0-9]+");
	}

	/**
	 * Backup folder filter: the backups are kept in folders named by the database version, such as
	 * "db/6", so only a name made of digits is a backup folder.
	 */
	public static boolean isBackupFolder(String folderName) {
		return isRecordId(folderName);
	}

	/**
	 * Turns a header label into the column tag that the spreadsheet list feed gives that column:
	 * lower case, without spaces or other signs, so "Asset Id" gives "assetid".
	 */
	public static String columnTag(String label) {
		return label.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{Nd}.-]", "");
	}

	/**
	 * Formats a number with a DecimalFormat pattern in the activity's locale: "00" pads 7 to "07",
	 * and a currency format such as "#,##0.00" gives 1234.5 as "1,234.50". An invalid pattern
	 * throws IllegalArgumentException.
	 */
	public static String formatNumber(Activity activity, String pattern, double value) {
		Locale locale = activity.getResources().getConfiguration().locale;
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale)).format(value);
	}

	/**
	 * Tells whether a network connection is up.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Opens the account picker for Google accounts; the activity gets the chosen name under
	 * AccountManager.KEY_ACCOUNT_NAME with request code 1000.
	 */
	public static void chooseAccount(Activity activity) {
		activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
				new String[] {"com.google"}, false, null, null, null, null), 1000);
	}
}
