/*
 * Drives the app's start-up, first-run, home, drawer and toolbar screens under Robolectric. Each
 * test builds an activity, idles the main looper, then checks the next started intent or the
 * latest dialog, which is what the user would see. AsyncTasks run inline, so screen loads finish
 * before the checks. After each test the database helper singleton is closed and cleared, so the
 * next test opens its own database. Rows and preferences are seeded before the screen under test
 * starts, and most home tests go through home() so the "What's new" note does not cover later
 * taps.
 */
package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.asmtl.dao.AsmtlDao;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Start-up, licence, first run, home screen, drawer and toolbar jobs, each from
 * the screen a user reaches it on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

	/**
	 * Tests write keys here before starting a screen to steer what it shows; for example, home()
	 * stores the "What's new" key and the maintenance test turns on the home panel setting.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void runTasksInline() {
		// Swaps the paused AsyncTask executor for one that runs each task at once on the calling
		// thread. Background work started by a screen is therefore done by the time start()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void closeDatabase() throws Exception {
		// The singleton lives in a private static field, so it is reached by reflection. If a
		// helper is open it is closed, then the field is nulled so the next getInstance builds a
		// new helper.
		Field field = AssetDatabaseHelper.class.getDeclaredField("instance");
		field.setAccessible(true);
		if (field.get(null) != null) {
			((AssetDatabaseHelper) field.get(null)).close();
		}
		field.set(null, null);
	}

	private static <T extends Activity> T start(Class<T> screen) {
		// setup() drives the activity through create, start and resume. Idling the main looper
		// then runs any work the activity posted before the caller looks at views or dialogs.
		T activity = Robolectric.buildActivity(screen).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The home screen with the "What's new" note already dismissed for good. */
	private ActivityMainn home() {
		// The first instance is started only to read the key name. Committing true and resetting
		// the shadow dialogs drops the note it showed, so the second instance comes up without it
		// and later getLatestDialog calls see only its own dialogs.
		ActivityMainn probe = start(ActivityMainn.class);
		prefs.edit().putBoolean(probe.whatsNewKey(), true).commit();
		ShadowDialog.reset();
		return start(ActivityMainn.class);
	}

	private static Intent next(Activity activity) {
		// Idling first lets a click handler's posted startActivity run. getNextStartedActivity
		// removes the intent it returns, so a second call gives null unless something else
		// started, which the licence test relies on.
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static Asrec asset(int id, String value, int category) {
		Asrec asset = new Asrec(); // as the asset form saves it: empty text fields, 0 for no category/location/status
		asset.setId(id);
		asset.setName("Asset " + id);
		asset.setValue(value);
		asset.setCategoryCode(category);
		// Category 0 marks an unfiled asset and gets an empty barcode, so asset(2, "", 0) counts
		// both as having no category and as having no barcode, while asset(1, ...) gets a barcode
		// ending in its id.
		asset.setBarcode1(category == 0 ? "" : "590123412345" + id);
		asset.setBarcode2("");
		asset.setIsbn("");
		return asset;
	}

	private static Intent clickGrid(ActivityMainn home, int icon) {
		GridView grid = home.findViewById(R.id.gridview_main);
		for (int i = 0; i < grid.getCount(); i++) {
			// The grid's items are icon resource ids compared as Integers. Every matching position
			// is clicked, with the position also used as the row id, and next() returns the intent
			// that click started.
			if (((Integer) grid.getItemAtPosition(i)) == icon) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		return next(home);
	}

	private static Intent nav(ActivityMainn home, int item) {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		return next(home);
	}

	// nothing passes the refusal; Buy opens the store page, Retry checks again
	@Test
	public void licenceRefusalBuyOpensStoreAndRetryChecksAgain() {
		ActivityLicenceCheck check = start(ActivityLicenceCheck.class);
		// With no licence reply the check screen shows the refusal dialog at once; its positive
		// button is Buy.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Buy opens the store page for the app's own package name and starts nothing else.
		Intent store = next(check);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + check.getPackageName(), store.getDataString());
		assertNull(next(check));

		// Calls the refusal callback directly with a reply code, as a licence reply would. The
		// looper idle lets its dialog appear with Retry as the positive button.
		new LicenseCallback(check).dontAllow(291);
		ShadowLooper.idleMainLooper();
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(check.getString(R.string.retry_button), retry.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// Retry leads back to the Buy dialog and starts no activity.
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(check.getString(R.string.buy_button),
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertNull(next(check));
	}

	@Test
	public void firstRunShowsEulaThenStartRecordsVersionAndOpensHome() {
		ActivityFirstTimeInstall first = start(ActivityFirstTimeInstall.class);
		first.findViewById(R.id.activity_first_time_eula_link).performClick();
		AlertDialog notes = (AlertDialog) ShadowDialog.getLatestDialog();
		// The EULA link opens a dialog whose view is a WebView; the HTML last loaded into it is
		// the licence text.
		String html = shadowOf((WebView) shadowOf(notes).getView()).getLastLoadData().data;
		assertTrue(html.contains("END USER LICENCE") && html.contains("<b>1. Licence.</b>"));

		// Start stores the EULA key as true, opens home and finishes the first-run screen.
		first.findViewById(R.id.activity_first_time_start_button).performClick();
		assertTrue(prefs.getBoolean(first.eulaKey, false));
		assertEquals(ActivityMainn.class.getName(), target(next(first)));
		assertTrue(first.isFinishing());

		// Once the key is set, a second launch forwards to home and finishes without waiting for a
		// tap.
		ActivityFirstTimeInstall again = start(ActivityFirstTimeInstall.class);
		assertEquals(ActivityMainn.class.getName(), target(next(again)));
		assertTrue(again.isFinishing());
	}

	@Test
	public void whatsNewShowsUntilDoNotShowAgainIsTicked() {
		start(ActivityMainn.class);
		AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
		// The title begins with this text and is followed by the app version.
		assertTrue(shadowOf(note).getTitle().toString().startsWith("What's New - v"));
		((CheckBox) shadowOf(note).getView().findViewById(R.id.do_not_show_next_time)).setChecked(true);
		note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowDialog.reset();

		start(ActivityMainn.class);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void homeStatisticsCountTheDatabase() throws Exception {
		// The probe supplies a context and its storage helper. Its statistics were drawn before
		// the rows existed, so a fresh start follows.
		ActivityMainn probe = home();
		AsrecDao assets = new AsrecDao(probe);
		assets.insert(asset(1, "1249.5", 1));
		assets.insert(asset(2, "", 0));
		// An empty file in the folder the storage helper gives for record 1 makes asset 1 count as
		// having an image.
		new File(probe.storage.getIndexedDir(probe, DatabaseSchema.assetsTable[1], 1), "photo.jpg").createNewFile();
		// The symbol "EUR " and the pattern "#,##0.0" shape the total: only asset 1 has a value,
		// 1249.5, shown as "EUR 1,249.5".
		prefs.edit().putString(probe.getString(R.string.pref_currency_symbol_key), "EUR ")
				.putString(probe.getString(R.string.pref_currency_format_key), "#,##0.0").commit();

		ActivityMainn home = start(ActivityMainn.class);
		assertEquals("2", text(home, R.id.asset_count_value));
		assertEquals("EUR 1,249.5", text(home, R.id.asset_value_value));
		assertEquals("1", text(home, R.id.asset_no_value_value));
		assertEquals("1", text(home, R.id.asset_no_cat_value));
		// asset() sets no location or status, so both assets count under these two figures.
		assertEquals("2", text(home, R.id.asset_no_loc_value));
		assertEquals("2", text(home, R.id.asset_no_sta_value));
		// Only asset 2 has an empty barcode, and only asset 2 lacks a photo file.
		assertEquals("1", text(home, R.id.asset_no_brc_value));
		assertEquals("1", text(home, R.id.asset_no_img_value));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tappingAStatisticOpensTheFilteredAssetList() throws Exception {
		AsrecDao assets = new AsrecDao(RuntimeEnvironment.getApplication());
		// The rows go in before home(), so the first start already counts them. Asset 1, with
		// category 0, is the only one without a category.
		assets.insert(asset(1, "", 0));
		assets.insert(asset(2, "10", 4));
		ActivityMainn home = home();
		home.findViewById(R.id.asset_no_cat_value).performClick();
		Intent list = next(home);
		// The list is opened with the request code for the no-category filter. Building it from
		// that intent shows only asset 1.
		assertEquals(3, list.getIntExtra("com.assetmgr.LIST_ASSETS_WITH_REQUEST_CODE", 0));
		ActivityAssetList shown = Robolectric.buildActivity(ActivityAssetList.class, list).setup().get();
		assertEquals(1, shown.allAssets.size());
		assertEquals(1, shown.allAssets.get(0).getId());
	}

	@Test
	public void maintenancePanelListsUpcomingLogsAndOpensThem() throws Exception {
		Calendar soon = Calendar.getInstance();
		// The expiry is three days ahead, written with DatabaseSchema.dfc, which is the format the
		// log stores.
		soon.add(Calendar.DAY_OF_MONTH, 3);
		new AsmtlDao(RuntimeEnvironment.getApplication()).insert(new Asmtl(1, 1, "12.50", "20240101", "093000", "Oil change",
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
				DatabaseSchema.dfc.format(soon.getTime()), "1 week"));
		// The panel appears only with this setting on; the hidden-panel test checks the other
		// side.
		prefs.edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_asset_maint_reminders_show_on_home_key), true).commit();
		ActivityMainn home = home();

		GridView panel = home.findViewById(R.id.gridview_asset_maintenance);
		assertEquals(1, panel.getCount());
		panel.performItemClick(panel.getChildAt(0), 0, 0);
		// Tapping the single log opens a details dialog showing its description.
		assertEquals("Oil change", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_asmtl_details_desc_value)).getText().toString());

		home.findViewById(R.id.asset_maintenance_stats_btn).performClick();
		assertEquals(ActivityAsmtlList.class.getName(), target(next(home)));
	}

	@Test
	public void freeBackupIsCopiedOnYes() throws Exception {
		freeBackupDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Yes copies the free edition's backup, so the same relative path appears under
		// MyAssetManager.
		assertTrue(new File(Environment.getExternalStoragePublicDirectory("MyAssetManager"), "backup/db/6/assets.xls").exists());
	}

	/** Starts the home screen beside a free-edition backup and returns the copy offer, or null. */
	private static AlertDialog freeBackupDialog() throws Exception {
		// External storage is marked mounted, and a free-edition backup folder holding one file is
		// laid out, before the home screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File free = new File(Environment.getExternalStoragePublicDirectory("AssetManagerFree"), "backup/db/6");
		free.mkdirs();
		new File(free, "assets.xls").createNewFile();
		// After the reset, getShownDialogs lists only this start's dialogs. The "What's new" key
		// is not set here, so that note may show too, and the offer is picked out by its title.
		ShadowDialog.reset();
		start(ActivityMainn.class);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if ("Free Version Detected".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void homeGridOpensAssetList() {
		assertEquals(ActivityAssetList.class.getName(), target(clickGrid(home(), R.mipmap.ic_action_joypad)));
	}

	@Test
	public void homeGridOpensAssetFields() {
		assertEquals(ActivityAsfldList.class.getName(), target(clickGrid(home(), R.mipmap.ic_action_more)));
	}

	@Test
	public void homeGridOpensHelpWithAbout() {
		Intent help = clickGrid(home(), R.mipmap.ic_action_help);
		assertEquals(ActivityWebContent.class.getName(), target(help));
		ActivityWebContent web = Robolectric.buildActivity(ActivityWebContent.class, help).setup().get();
		String html = shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadData().data;
		assertTrue(html.contains("Asset Manager &ndash; Help"));
	}

	@Test
	public void homeGridOpensCategoriesLocationsStatuses() {
		ActivityMainn home = home();
		Intent categories = clickGrid(home, R.mipmap.ic_action_collections_category_2);
		assertEquals(ActivityAscatList.class.getName(), target(categories));
		// The categories screen is also handed a request code in its extras.
		assertEquals(56, categories.getIntExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", 0));
		assertEquals(ActivityAslocList.class.getName(), target(clickGrid(home, R.mipmap.ic_action_collections_location)));
		assertEquals(ActivityAsstaList2.class.getName(), target(clickGrid(home, R.mipmap.ic_action_list_2)));
	}

	@Test
	public void drawerOpensPaidScreens() {
		ActivityMainn home = home();
		assertEquals(ActivityAslstList.class.getName(), target(nav(home, R.id.nav_lists)));
		assertEquals(ActivityReminders.class.getName(), target(nav(home, R.id.nav_reminders)));
		assertEquals(ActivityBarcodeGenerator.class.getName(), target(nav(home, R.id.nav_barcode_gen)));
		assertEquals(ActivityAsmtlList.class.getName(), target(nav(home, R.id.nav_asset_maint)));
	}

	@Test
	public void drawerShareSendsTheAppText() {
		ActivityMainn home = home();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "Send";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(send, mail);

		Intent chooser = nav(home, R.id.nav_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the text intent as EXTRA_INTENT; its text begins with the share body
		// string.
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.share_email_body)));
	}

	@Test
	public void drawerRateOpensStorePage() {
		ActivityMainn home = home();
		Intent rate = nav(home, R.id.nav_rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), rate.getDataString());
	}

	@Test
	public void drawerAndOverflowOpenSettings() {
		ActivityMainn home = home();
		assertEquals(ActivitySettings.class.getName(), target(nav(home, R.id.nav_settings)));
		shadowOf(home).clickMenuItem(R.id.action_settings);
		assertEquals(ActivitySettings.class.getName(), target(next(home)));
	}

	@Test
	public void toolbarNewChooserOpensEachNewRecordScreen() {
		ActivityMainn home = home();
		Class<?>[] screens = { ActivityAssetDetails.class, ActivityAscatDetails.class, ActivityAslocDetails.class,
				ActivityAsstaDetails.class, ActivityAsmtlDetails.class };
		// Chooser items come in the same order as screens. Each round reopens the chooser, taps
		// item i and expects screens[i] opened in NEW mode.
		for (int i = 0; i < screens.length; i++) {
			shadowOf(home).clickMenuItem(R.id.ic_action_content_new);
			AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(chooser).clickOnItem(i);
			Intent opened = next(home);
			assertEquals(screens[i].getName(), target(opened));
			assertEquals("com.assetmgr.NEW", opened.getStringExtra("com.assetmgr.SCREEN_MODE"));
		}
	}

	@Test
	public void toolbarSearchOpensSearchScreen() {
		ActivityMainn home = home();
		shadowOf(home).clickMenuItem(R.id.ic_action_action_search);
		assertEquals(ActivityAssetSearch.class.getName(), target(next(home)));
	}

	@Test
	public void paidEditionLoadsNoAds() {
		ActivityMainn home = home();
		// No ad view is made, so the field stays null.
		assertNull(home.adView);
	}

	// Rules and branches the jobs rest on

	@Test
	public void freeBackupNoCopiesNothingAndIsNotAskedAgain() throws Exception {
		// No copies nothing, and a second start beside the same free backup offers nothing, so the
		// refusal is remembered.
		freeBackupDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(Environment.getExternalStoragePublicDirectory("MyAssetManager"), "backup").exists());
		assertNull(freeBackupDialog());
	}

	@Test
	public void upgradeShowsTheUpgradeTextAndVersion() {
		// Storing false under the first-time key makes the screen show the upgrade title and a
		// start text containing the installed version name.
		prefs.edit().putBoolean("com.assetmgr.is_first_time_install_key", false).commit();
		ActivityFirstTimeInstall first = start(ActivityFirstTimeInstall.class);
		assertEquals("Upgraded Successfully! ", text(first, R.id.activity_first_time_title));
		assertTrue(text(first, R.id.activity_first_time_start).contains(first.packageHelper.getPackageInfo().versionName));
	}

	@Test
	public void maintenancePanelIsHiddenWhileTheSettingIsOff() {
		ActivityMainn home = home();
		// With the setting never turned on, both the panel and its header are gone.
		assertEquals(View.GONE, home.findViewById(R.id.gridview_asset_maintenance).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.asset_maintenance_stats_header).getVisibility());
	}

	@Test
	public void zeroCountsAreNotClickable() {
		ActivityMainn home = home();
		assertEquals("0", text(home, R.id.asset_no_cat_value));
		// With an empty database every count is 0, and a zero count gets no click listener.
		assertFalse(home.findViewById(R.id.asset_no_cat_value).hasOnClickListeners());
		assertFalse(home.findViewById(R.id.asset_no_img_value).hasOnClickListeners());
	}
}
