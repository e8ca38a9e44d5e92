/*
 * Builds and posts the maintenance expiry notification. checkReminders queries the maintenance
 * table once for each reminder window; each window with matching entries appends a line to message
 * and sets hasReminders, and one notification is posted if any line was added. Storage preparation
 * runs at the end whether or not reminders are enabled.
 */
package info.lanletec.assetmgrutil;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asmtl.dao.AsmtlDao;
import info.lanletec.dbutils.asmtl.vo.Asmtl;

import java.util.Calendar;
import java.util.List;

final class MaintenanceReminderNotifier {
	private String message = "Maintenance expiry reminders:\n";
	private boolean hasReminders = false;

	private Context context;
	private final SharedPreferences preferences;
	private AsmtlDao database;

	MaintenanceReminderNotifier(Context baseContext) {
		context = baseContext;
		database = new AsmtlDao(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	final void checkReminders() {

		// Nothing is queried unless the reminder preference is on, and it defaults to off.
		if (preferences.getBoolean(context.getString(R.string.pref_asset_maint_reminders_allow_key), false)) {
			addExpiringEntries(0, "0 day");
			addExpiringEntries(1, "1 day");
			addExpiringEntries(2, "2 days");
			addExpiringEntries(3, "3 days");
			addExpiringEntries(7, "1 week");
			addExpiringEntries(14, "2 weeks");
			// The same numbers serve several windows because the label picks the calendar unit: 1
			// here means one month, and 1 below means one year.
			addExpiringEntries(1, "1 month");
			addExpiringEntries(3, "3 months");
			addExpiringEntries(6, "6 months");
			addExpiringEntries(1, "1 year+");

			if (hasReminders) {
				showNotification(message);
			}
		}

		StorageHelper.prepareStorage("background task");
	}

	private void addExpiringEntries(int num, String text) {
		try {
			int count = 0;
			Calendar calendar = Calendar.getInstance();

			// Example: num 3 with "3 months" adds three calendar months to now, while num 3 with
			// "3 days" adds three days.
			switch (text) {
			case "0 day":
			case "1 day":
			case "2 days":
			case "3 days":
			case "1 week":
			case "2 weeks":
				calendar.add(Calendar.DATE, num);
				break;
			case "1 month":
			case "3 months":
			case "6 months":
				calendar.add(Calendar.MONTH, num);
				break;
			case "1 year+":
				calendar.add(Calendar.YEAR, num);
				break;
			}

			String date = DatabaseSchema.compactDateFormat.format(calendar.getTime());
			List<Asmtl> entries = database.findByExpd(date);

			if (!entries.isEmpty()) {
				for (Asmtl entry : entries) {
					// An entry counts only when its own reminder period equals this window's
					// label, except in the "0 day" window, where every entry expiring today
					// counts.
					if (!entry.getReminderPeriod().equals(text)) {
						if (num != 0 || !text.equals("0 day")) {
							continue;
						}
					}
					count++;
				}

				if (count > 0) {
					// Example: one entry in the "1 day" window gives "1 expires tomorrow", and two
					// in the "1 week" window give "2 expire in 1 week".
					text = text.replace("0 day", " today").replace("1 day", " tomorrow");
					String upcoming = text.contains("today") || text.contains("tomorrow") ? "" : " in ";
					message = message + count + " expire" + (count == 1 ? "s" : "") + upcoming + text + "\n";
					hasReminders = true;
				}
			}
		}
		catch (Exception e) {
			StorageHelper.init();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showNotification(String message) {
		try {
			Intent intent = new Intent(context, ActivityReminders.class);
			TaskStackBuilder builder = TaskStackBuilder.create(context);
			builder.addParentStack(ActivityReminders.class);
			builder.addNextIntent(intent);
			// Because the back stack is built from ActivityReminders' parents, tapping the
			// notification opens the reminders screen with its parent screens beneath it.
			PendingIntent pendingIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_notification_assetmgr)
					.setContentTitle(context.getString(R.string.app_name))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setContentText(message);

			if (preferences.getBoolean(context.getString(R.string.pref_notifications_vibrate_key), true)) {
				// The pattern waits 200 ms, then vibrates for 200 ms.
				notificationBuilder.setVibrate(new long[] {
					200, 200
				});
			}
			notificationBuilder.setContentIntent(pendingIntent);
			notificationBuilder.setAutoCancel(true);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id is fixed at 1, so a later reminder replaces the earlier notification instead
			// of adding another.
			notificationManager.notify(1, notificationBuilder.build());

			// The tone is played separately inside its own try, so a failure here leaves the
			// posted notification in place; the chosen tone defaults to the system notification
			// sound.
			try {
				String strUri;
				Uri uri;
				boolean notifySound = preferences.getBoolean(context.getString(R.string.pref_notifications_sound_key), true);
				strUri = preferences.getString(context.getString(R.string.pref_notifications_tone_selected_key), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
				uri = Uri.parse(strUri);
				if (uri != null && notifySound) {
					Ringtone sound = RingtoneManager.getRingtone(context, uri);
					sound.play();
				}
			}
			catch (Exception e) {
				StorageHelper.init();
			}
		}
		catch (Exception e) {
			StorageHelper.init();
		}
	}
}
