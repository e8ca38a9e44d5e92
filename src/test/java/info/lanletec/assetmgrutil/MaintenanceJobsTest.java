/*
 * Exercises the maintenance-log list, the log editor, the reminder buckets and the reminder
 * notifications under Robolectric, with rows written directly through AsrecDao and AsmtlDao. Each
 * screen is built from an intent shaped like its opener's and then settled, since loads run off
 * the main thread. Expiry dates come from inDays(): today plus an offset in the compact storage
 * form, so buckets and notifications see a known distance from the current day. Some tests switch
 * on preferences that the code under test reads. tearDown closes and clears the
 * AssetDatabaseHelper singleton so each test opens a new helper.
 */
package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.asmtl.dao.AsmtlDao;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Maintenance logs, reminders and the daily reminder notification, behind the licence
 * check: each screen is started with the intent its opener builds.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest {

    /**
     * Application of the current test; used for DAOs, intents, preferences and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // The private singleton field is read by reflection, the helper is closed if a test opened
        // it, and the field is nulled so the next test starts without it.
        Field field = AssetDatabaseHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        AssetDatabaseHelper helper = (AssetDatabaseHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        field.set(null, null);
    }

    private int asset(String name) throws Exception {
        AsrecDao dao = new AsrecDao(context);
        Asrec asset = new Asrec();
        // Only the id and name are set; the list, search and notifications refer to the asset by
        // these.
        asset.setId(dao.nextId());
        asset.setName(name);
        dao.insert(asset);
        return asset.getId();
    }

    private Asmtl log(int assetId, String desc, String expiry, String period) throws Exception {
        AsmtlDao dao = new AsmtlDao(context);
        // Cost 12.50, date 20240101 and time 093000 are fixed. The last two arguments set the
        // expiry date and the reminder period, such as "1 week", and the nulls between leave the
        // other fields empty.
        Asmtl log = new Asmtl(dao.getNextId(), assetId, "12.50", "20240101", "093000", desc, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, expiry, period);
        dao.insert(log);
        return log;
    }

    private static String inDays(int days) {
        // Calendar.add rolls over months and years, so inDays(1) on a month's last day gives the
        // next month's first; inDays(0) is today.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return DatabaseSchema.FORMAT_DATE_COMPACT.format(calendar.getTime());
    }

    /** Lets the screens' AsyncTasks (thread pool) finish and their posts run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup() runs create, start and resume; settle() then lets the screen's loads finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private ActivityAsmtlList logList(Intent intent) throws Exception {
        // null opens the unfiltered list with a plain intent.
        return start(ActivityAsmtlList.class, intent == null ? new Intent(context, ActivityAsmtlList.class) : intent);
    }

    // one asset's logs (PARENT_RECORD_ID, as openMaintList sends it), then search by asset name
    @Test
    public void logListShowsOneAssetsLogsThenSearchesByAssetName() throws Exception {
        int camera = asset("Camera");
        int sofa = asset("Sofa");
        log(camera, "Lens cleaned", "", "");
        log(sofa, "Reupholstered", "", "");

        // The asset id goes as a String, not an int, just as the opener sends it.
        Intent intent = new Intent(context, ActivityAsmtlList.class).putExtra("PARENT_RECORD_ID", String.valueOf(camera));
        ActivityAsmtlList list = logList(intent);
        assertEquals(1, list.recordGrid.getAdapter().getCount());
        // Only Camera's log is shown, although Sofa's also exists.
        assertEquals("Lens cleaned", list.visibleRecords.get(0).getDescription());

        list.searchBox.setText("sofa");
        list.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The result is read right after the key event, with no settle(). "sofa" matches Sofa's
        // asset name and no description.
        assertEquals("Reupholstered", ((Asmtl) list.recordGrid.getAdapter().getItem(0)).getDescription());
        // The result bar repeats the query.
        assertTrue(((TextView) list.findViewById(R.id.record_result_bar)).getText().toString().contains("sofa"));
    }

    // a cost typed with a decimal comma, or a date kept in another form, still shows its whole row
    @Test
    public void logWithAnUnreadCostOrDateStillShowsItsRow() throws Exception {
        AsmtlDao dao = new AsmtlDao(context);
        int camera = asset("Camera");
        // A cost with a decimal comma, and a date not in the compact form, must not stop the rows
        // from drawing.
        dao.insert(new Asmtl(dao.getNextId(), camera, "12,50", "20240101", "093000", "Lens cleaned", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, "", "1 week"));
        dao.insert(new Asmtl(dao.getNextId(), camera, "8", "5 Jan 2024", "093000", "Strap", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, "", "2 weeks"));
        ActivityAsmtlList list = logList(null);
        String before = list.getString(R.string.asmtl_rmdr_label_before) + ": ";
        String after = " " + list.getString(R.string.asmtl_rmdr_label_after);
        List<String> rows = new ArrayList<String>();
        // Row order is not assumed: both rows are collected and checked with containsAll, and the
        // collected list serves as the failure message.
        for (int i = 0; i < 2; i++) {
            View row = list.recordGrid.getAdapter().getView(i, null, list.recordGrid);
            rows.add(((TextView) row.findViewById(R.id.adapter_list_asmtl_desc)).getText() + " "
                    + ((TextView) row.findViewById(R.id.adapter_list_asmtl_rmdr)).getText());
            rows.add(((TextView) row.findViewById(R.id.adapter_list_asmtl_cost)).getText().toString());
        }
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Lens cleaned " + before + "1 week" + after, "12,50",
                "Strap " + before + "2 weeks" + after)));

        // the home screen's expiring logs: an expiry in another form
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // An expiry written as year/month/day a year ahead, not in the compact form, must still
        // appear on the home screen with its one-day reminder.
        log(camera, "Filter", new java.text.SimpleDateFormat("yyyy/M/d").format(nextYear.getTime()), "1 day");
        // The home screen lists expiring logs only with this preference on.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_asset_maint_reminders_show_on_home_key), true).commit();
        ActivityMainn home = Robolectric.buildActivity(ActivityMainn.class).setup().get();
        settle();
        GridView upcoming = home.findViewById(R.id.gridview_asset_maintenance);
        View row = upcoming.getAdapter().getView(0, null, upcoming);
        assertEquals(before + "1 day" + after, ((TextView) row.findViewById(R.id.adapter_list_asmtl_rmdr)).getText().toString());
    }

    /** Ticks the first maintenance custom field and names it, as the fields screen stores both. */
    private void customField() {
        // asmtl_ext0 switches the first custom field on, and ASMTL_EXT0[1] is the preference key
        // that holds its label.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("asmtl_ext0", true)
                .putString(DatabaseSchema.ASMTL_EXT0[1], "Warranty no").commit();
    }

    // a tap shows the details dialog; Clone opens a new log copied from it, Edit opens it
    @Test
    public void tappedLogShowsDetailsWhoseCloneAndEditOpenTheLogScreen() throws Exception {
        customField();
        Asmtl log = log(asset("Camera"), "Lens cleaned", "", "1 week");
        ActivityAsmtlList list = logList(null);

        // The tap shows the details dialog with the description, the custom field's label and the
        // asset's name.
        list.recordGrid.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Lens cleaned", ((TextView) dialog.findViewById(R.id.dialog_asmtl_details_desc_value)).getText().toString());
        assertEquals("Warranty no", ((TextView) dialog.findViewById(R.id.dialog_asmtl_details_ext0_label)).getText().toString());
        assertEquals("Camera", ((TextView) dialog.findViewById(R.id.dialog_asmtl_details_asrec_value)).getText().toString());

        // The negative button clones: it starts the log screen in NEW mode with the source log's
        // id in cloningRecordID.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent clone = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityAsmtlDetails.class.getName(), clone.getComponent().getClassName());
        assertEquals("com.assetmgr.NEW", clone.getStringExtra("com.assetmgr.SCREEN_MODE"));
        assertEquals(log.getId(), clone.getIntExtra("cloningRecordID", -1));

        list.recordGrid.performItemClick(null, 0, 0);
        // The title image edits: it starts the log screen in EDIT mode with the log's own id under
        // the ASSET_ID key.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_custom_title_img).performClick();
        settle();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("com.assetmgr.EDIT", edit.getStringExtra("com.assetmgr.SCREEN_MODE"));
        assertEquals(log.getId(), edit.getIntExtra("com.assetmgr.ASSET_ID", -1));

        list.recordGrid.performItemClick(null, 0, 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /** The log screen as openAsmtlDetails opens it (-1: no record). */
    private ActivityAsmtlDetails details(String mode, int recordId) throws Exception {
        // mode is NEW or EDIT; with -1 no id extra is sent, as for a new log.
        Intent intent = new Intent(context, ActivityAsmtlDetails.class).putExtra("com.assetmgr.SCREEN_MODE", mode);
        if (recordId != -1) {
            intent.putExtra("com.assetmgr.ASSET_ID", recordId);
        }
        return start(ActivityAsmtlDetails.class, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // a new log for an asset picked from the suggestions; Save writes the row
    @Test
    public void newLogIsSavedWithThePickedAssetAndFields() throws Exception {
        int camera = asset("Camera");
        customField();
        ActivityAsmtlDetails screen = details("com.assetmgr.NEW", -1);
        assertEquals("Warranty no", ((TextView) screen.findViewById(R.id.asmtl_ext0_tv)).getText().toString());

        // The asset box takes focus before typing, and settle() lets its suggestions filter before
        // the dropdown opens.
        AutoCompleteTextView assetBox = screen.findViewById(R.id.asmtl_asrec_value);
        assetBox.requestFocus();
        assetBox.setText("Cam");
        settle();
        assetBox.showDropDown();
        ShadowLooper.idleMainLooper();
        // AutoCompleteTextView does not expose its popup, so the list is read from the private
        // mPopup field; the click passes Camera's id as the row id.
        ListView drop = ((ListPopupWindow) ReflectionHelpers.getField(assetBox, "mPopup")).getListView();
        drop.performItemClick(drop.getAdapter().getView(0, null, drop), 0, camera);
        assertEquals("Camera", assetBox.getText().toString());
        type(screen, R.id.asmtl_cost_value, "40");
        // Dates are typed in the long display form and stored compact, so today typed as the
        // expiry must come back equal to inDays(0).
        type(screen, R.id.asmtl_date_value, DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(Calendar.getInstance().getTime()));
        // Typed as 14:30, the time is expected to be stored as 143000.
        type(screen, R.id.asmtl_time_value, "14:30");
        type(screen, R.id.asmtl_desc, "Sensor cleaned");
        type(screen, R.id.asmtl_ext0, "W-77");
        type(screen, R.id.asmtl_expd_value, DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(Calendar.getInstance().getTime()));
        ((Spinner) screen.findViewById(R.id.asmtl_rmdr_value)).setSelection(4);
        ShadowLooper.idleMainLooper();

        // Accept saves the row for the picked asset, then finishes with the new log's id in the
        // result intent.
        shadowOf(screen).clickMenuItem(R.id.ic_action_navigation_accept);
        settle();
        List<Asmtl> rows = new AsmtlDao(context).getByAssetId(camera);
        assertEquals(1, rows.size());
        assertEquals("Sensor cleaned", rows.get(0).getDescription());
        assertEquals("40", rows.get(0).getCost());
        assertEquals("143000", rows.get(0).getTime());
        assertEquals(inDays(0), rows.get(0).getExpiryDate());
        assertEquals("1 week", rows.get(0).getReminder());
        assertEquals("W-77", rows.get(0).getExt0());
        assertTrue(screen.isFinishing());
        assertEquals(rows.get(0).getId(), shadowOf(screen).getResultIntent().getIntExtra("com.assetmgr.ASSET_ID", -1));
    }

    // long press selects a log, the contextual delete removes it
    @Test
    public void selectedLogsAreDeletedFromTheContextualBar() throws Exception {
        int camera = asset("Camera");
        log(camera, "Lens cleaned", "", "");
        log(camera, "Battery replaced", "", "");
        ActivityAsmtlList list = logList(null);

        // The item long-click listener is called directly to select position 0 and open the
        // contextual bar.
        list.recordGrid.getOnItemLongClickListener().onItemLongClick(list.recordGrid, null, 0, 0);
        assertNotNull(list.actionMode);
        // performIdentifierAction returns true when the delete item is handled.
        assertTrue(list.actionMode.getMenu().performIdentifierAction(R.id.cat_loc_sta_menu_delete, 0));
        settle();
        assertEquals(1, new AsmtlDao(context).getAll().size());
        assertEquals(1, list.recordGrid.getAdapter().getCount());
        // Once the delete is done the contextual bar has closed and the field is null again.
        assertNull(list.actionMode);
    }

    // the buckets count the expiring logs and name their assets; a bucket opens those logs
    @Test
    public void reminderBucketCountsExpiringLogsAndOpensThem() throws Exception {
        // An expiry one day ahead with a one-day period falls into the Tomorrow bucket.
        log(asset("Camera"), "Lens cleaned", inDays(1), "1 day");
        ActivityReminders reminders = start(ActivityReminders.class, new Intent(context, ActivityReminders.class));

        GridView grid = reminders.findViewById(R.id.record_list_view);
        // The grid shows ten buckets. Tomorrow sits at position 1, with the asset name after "- "
        // and a count of one record.
        assertEquals(10, grid.getAdapter().getCount());
        View tomorrow = grid.getAdapter().getView(1, null, grid);
        assertEquals("Tomorrow", ((TextView) tomorrow.findViewById(R.id.adapter_reports_list_title)).getText().toString());
        assertEquals("- Camera", ((TextView) tomorrow.findViewById(R.id.adapter_reports_list_items)).getText().toString());
        assertEquals("1 record", ((TextView) tomorrow.findViewById(R.id.adapter_reports_list_count)).getText().toString());

        // Tapping the bucket opens the log list; building it from that intent checks the filter
        // the intent carries.
        grid.performItemClick(tomorrow, 1, 1);
        Intent opened = shadowOf(reminders).getNextStartedActivity();
        assertEquals(ActivityAsmtlList.class.getName(), opened.getComponent().getClassName());
        ActivityAsmtlList list = logList(opened);
        assertEquals("Lens cleaned", list.visibleRecords.get(0).getDescription());
        // The result bar names the bucket in lower case.
        assertTrue(((TextView) list.findViewById(R.id.record_result_bar)).getText().toString().contains("tomorrow"));
    }

    // the home screen sets the daily alarm; its receiver starts the service, whose notifier
    // posts one notification that opens the reminders
    @Test
    public void dailyAlarmRunsTheServiceThatNotifiesOfDueLogs() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_asset_maint_reminders_allow_key), true).commit();
        // An expiry 7 days ahead with a one-week period is what the notifier is expected to
        // report.
        log(asset("Camera"), "Lens cleaned", inDays(7), "1 week");
        // With reminders allowed, building the home screen schedules the daily alarm read below.
        Robolectric.buildActivity(ActivityMainn.class).setup();
        settle();

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent must target _WakefulBroadcastReceiver; sending its intent lets
        // the receiver start the service.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(_WakefulBroadcastReceiver.class.getName(), alarm.getComponent().getClassName());
        context.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(__BackgroundTasksService.class.getName(), service.getComponent().getClassName());

        // getServiceInfo throws NameNotFoundException for a service missing from the manifest.
        context.getPackageManager().getServiceInfo(service.getComponent(), 0); // declared in the manifest
        // The service is created and started by hand. Its notification is not there at once, so
        // the loop below polls up to 50 times at 40 ms, about two seconds.
        Robolectric.buildService(__BackgroundTasksService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(40);
        }
        // Notification id 1 is expected; its big text counts the due log, and its tap opens the
        // reminders.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertTrue(shadowOf(notification).getBigText().toString().contains("1 expires in 1 week"));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityReminders.class.getName(), tap.getComponent().getClassName());
    }

    // a log without an asset is refused; an edited log keeps its id and is rewritten
    @Test
    public void logWithoutAssetIsRefusedAndAnEditRewritesTheRow() throws Exception {
        ActivityAsmtlDetails blank = details("com.assetmgr.NEW", -1);
        // Date and time are filled in but no asset is picked.
        type(blank, R.id.asmtl_date_value, DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(Calendar.getInstance().getTime()));
        type(blank, R.id.asmtl_time_value, "14:30");
        shadowOf(blank).clickMenuItem(R.id.ic_action_navigation_accept);
        settle();
        // Save is refused with a toast, and nothing is written.
        assertEquals("Asset is required...", ShadowToast.getTextOfLatestToast());
        assertTrue(new AsmtlDao(context).getAll().isEmpty());

        Asmtl log = log(asset("Camera"), "Lens cleaned", "", "");
        // The edit screen loads the log by id and shows its asset's name.
        ActivityAsmtlDetails edit = details("com.assetmgr.EDIT", log.getId());
        assertEquals("Camera", ((TextView) edit.findViewById(R.id.asmtl_asrec_value)).getText().toString());
        type(edit, R.id.asmtl_desc, "Lens replaced");
        shadowOf(edit).clickMenuItem(R.id.ic_action_navigation_accept);
        settle();
        List<Asmtl> rows = new AsmtlDao(context).getAll();
        assertEquals(1, rows.size());
        assertEquals("Lens replaced", rows.get(0).getDescription());
        // Only the description changes; the stored time 093000 is kept, and the log is still the
        // only row.
        assertEquals("093000", rows.get(0).getTime());
    }

    // with the setting off the notifier posts nothing; only logs whose reminder period
    // matches their expiry count
    @Test
    public void notifierStaysSilentWhenOffOrWhenThePeriodDoesNotMatch() throws Exception {
        log(asset("Camera"), "Lens cleaned", inDays(7), "1 week");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the allow preference unset the notifier posts nothing. It is called directly and
        // checked right away, with no wait.
        new MaintenanceReminderNotifier(context).checkReminders();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_asset_maint_reminders_allow_key), true).commit();
        // Sofa's expiry is 14 days away but its period is one week, so only Camera's log is
        // counted.
        log(asset("Sofa"), "Cover washed", inDays(14), "1 week");
        new MaintenanceReminderNotifier(context).checkReminders();
        String text = shadowOf(shadowOf(notifications).getNotification(1)).getBigText().toString();
        assertTrue(text.contains("1 expires in 1 week"));
        // The absence of "2 weeks" shows the mismatched log was left out.
        assertFalse(text.contains("2 weeks"));
    }

    @Test
    public void searchListsALogMatchingDescriptionAndAssetNameOnce() throws Exception {
        int sofa = asset("Sofa");
        log(sofa, "Sofa cleaned", "", "");
        ActivityAsmtlList list = logList(null);
        // "sofa" matches both the description and the asset name, yet the log must be listed once.
        list.searchBox.setText("sofa");
        list.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, list.recordGrid.getAdapter().getCount());
    }

    // a recycled row drawn for a log without expiry keeps no expiry of the log before
    @Test
    public void recycledLogRowDropsThePreviousLogsExpiry() throws Exception {
        int camera = asset("Camera");
        log(camera, "Lens cleaned", inDays(40), "");
        log(camera, "Battery replaced", "", "");
        ActivityAsmtlList list = logList(null);
        android.widget.ListAdapter adapter = list.recordGrid.getAdapter();
        // Row order is not assumed, so the position of the expiring log is found first.
        int expiring = "Lens cleaned".equals(((Asmtl) adapter.getItem(0)).getDescription()) ? 0 : 1;
        // The expiring row's view is passed as convertView for the other log, so the adapter must
        // hide the expiry that view had shown.
        View row = adapter.getView(1 - expiring, adapter.getView(expiring, null, list.recordGrid), list.recordGrid);
        assertEquals(View.GONE, row.findViewById(R.id.adapter_list_asmtl_expd).getVisibility());
    }
}
