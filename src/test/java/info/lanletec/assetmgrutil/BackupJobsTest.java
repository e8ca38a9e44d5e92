/*
 * Robolectric tests drive the home screen and the settings screen through their own views and
 * dialogs. They back up the database to a spreadsheet on the local drive, restore it, share the
 * backup files and delete all data. home() builds the activity with mounted storage, granted
 * permissions and AsyncTasks run inline, so each tap followed by idling the main looper finishes
 * the whole job before the assertions run. reset() must run after every test because the database
 * helper keeps one static instance. seedRecords gives fixed rows, preferences and an image file,
 * and the tests compare what comes back against them.
 */
package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.widget.GridView;
import android.widget.ListView;

import com.assetmgr.R;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.dao.AscatDao;
import info.lanletec.dbutils.asmtl.dao.AsmtlDao;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.aslsi.dao.AslsiDao;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.dao.AslstDao;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Backup, restore and share from the home screen and delete all data from the settings, behind
 * the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

	/**
	 * Rebuilt by setUp for every test, so dialogs and preferences from one test do not carry into
	 * the next.
	 */
	private ActivityMainn main;

	@Before
	public void setUp() {
		main = home().get();
	}

	@After
	public void tearDown() throws Exception {
		// Without this the helper's open instance would outlive the test and the next test would
		// reuse it instead of a new database.
		reset();
	}

	/** Each test gets a new database: the helper's single instance is closed and dropped. */
	static void reset() throws Exception {
		// Clears the AsyncTask shadow state, including the inline executor that home() installs.
		ShadowPausedAsyncTask.reset();
		// The field is read through reflection and get(null) is used because it is a static field
		// the test cannot reach directly.
		Field instance = AssetDatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Null means no test step opened the database, so there is nothing to close.
		if (instance.get(null) != null) {
			((AssetDatabaseHelper) instance.get(null)).close();
		}
		// Leaving the field null makes the next lookup build a new helper instead of handing back
		// the closed one.
		instance.set(null, null);
	}

	/** The home screen, behind the licence check, with mounted storage and its permission. */
	static ActivityController<ActivityMainn> home() {
		// Storage state and permissions are set before buildActivity, so the activity sees them
		// from its first lifecycle call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// AsyncTasks run at once on the calling thread; their results are posted to the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<ActivityMainn> controller = Robolectric.buildActivity(ActivityMainn.class).setup();
		// Runs whatever the start-up posted to the main looper, so the grid is ready before a test
		// taps it.
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** Taps a home icon (6 backup, 7 restore, 8 share) and, for 6 and 7, a storage (0 local, 1 Drive, 2 Dropbox). */
	static void tapHome(ActivityMainn main, int icon, int storage) {
		GridView home = main.findViewById(R.id.gridview_main);
		// The icon number is passed as the grid position; the view is null because the click
		// handler only needs the position.
		home.performItemClick(null, icon, 0);
		ShadowLooper.idleMainLooper();
		// A negative storage skips the storage dialog, as for sharing (8) or the category list
		// (4), which open none.
		if (storage >= 0) {
			GridView storages = ShadowDialog.getLatestDialog().findViewById(R.id.data_backup_restore_both_listview);
			// Builds the item views from the dialog's adapter so that performItemClick finds the
			// row at that position.
			shadowOf(storages).populateItems();
			storages.performItemClick(null, storage, 0);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Clicks every item of the latest alert dialog whose text equals the option. When none
	 * matches, nothing is clicked and the test carries on.
	 */
	static void chooseOption(String option) {
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(options).getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].toString().equals(option)) {
				shadowOf(options).clickOnItem(i);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	static void confirm() {
		// Presses the positive button of whichever alert dialog opened last.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static File backupDir() {
		// Backups written to the local drive land below this folder, for example
		// db/6/assetmanager.xls and assets/1/drill.jpg.
		return new File(Environment.getExternalStoragePublicDirectory("MyAssetManager"), "backup");
	}

	/** Seeds one asset (with an image), a list with the asset, a status colour and a shown, renamed field. */
	static void seedRecords(ActivityMainn main) throws Exception {
		Asrec asset = new Asrec();
		// Id 1 ties the list link, the status colour key and the image folder "1" to this asset.
		asset.setId(1);
		asset.setName("Drill");
		asset.setCategoryCode(1);
		asset.setQuantity(3);
		asset.setUsage("Y");
		new AsrecDao(main).insert(asset);
		new AslstDao(main).insert(new Aslst(1, "Camping", "Kit"));
		new AslsiDao(main).insert(new Aslsi(1, 1, 1));
		// commit() writes synchronously, so the backup sees these values when it reads the
		// preferences.
		main.prefs.edit().putString(BaseActivity.statusColorKey(1), "#FF0000")
				.putBoolean("asrec_ext0", true).putString("Extra field 0", "Serial no").commit();
		// The image folder is named after the asset id, and the backup mirrors it as
		// assets/1/drill.jpg.
		File pictures = new File(StorageHelper.getPicturesSubDir(main, "assets"), "1");
		pictures.mkdirs();
		// An empty file is enough because the tests only check that it exists.
		new FileOutputStream(new File(pictures, "drill.jpg")).close();
	}

	/** Every row of every table, in id order. */
	private String tables() {
		// Each row becomes the table name followed by its columns separated by '|', so two
		// snapshots can be compared as one string.
		StringBuilder rows = new StringBuilder();
		SQLiteDatabase db = AssetDatabaseHelper.getInstance(main).getReadableDatabase();
		for (String table : new String[] {"asrec", "ascat", "asloc", "assta", "asmtl", "aslst", "aslsi"}) {
			// Ordering by the first column keeps the text the same whether the rows were inserted
			// or restored in a different order.
			try (Cursor c = db.rawQuery("select * from " + table + " order by 1", null)) {
				while (c.moveToNext()) {
					rows.append(table);
					for (int i = 0; i < c.getColumnCount(); i++) {
						// a spreadsheet cell holds no null
						rows.append('|').append(c.isNull(i) ? "" : c.getString(i));
					}
					rows.append('\n');
				}
			}
		}
		return rows.toString();
	}

	/** Opens the settings from the drawer, as the user does. */
	static ActivityController<ActivitySettings> openSettings(ActivityMainn main) {
		// The drawer handler is called directly, and the intent it starts is used to build the
		// settings screen, because Robolectric records started activities without launching them.
		NavigationView nav = main.findViewById(R.id.nav_view);
		main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
		ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return settings;
	}

	static Preference clickPreference(ActivitySettings settings, int key) {
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
		Preference pref = fragment.findPreference(settings.getString(key));
		// The click listener is invoked directly instead of clicking the preference's view.
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
		ShadowLooper.idleMainLooper();
		return pref;
	}

	/** Settings, delete all data, Confirm, then "Yes, delete" (or Cancel). */
	private void deleteAllData(boolean yes) {
		clickPreference(openSettings(main).get(), R.string.pref_backup_restore_delete_all_key);
		// The first confirmation always gets its positive button; the second dialog decides
		// between deleting and cancelling.
		confirm();
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE
				: DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backupToLocalDriveWritesOneSheetPerTableAndCopiesImages() throws Exception {
		seedRecords(main);

		// Icon 6 with storage 0 is a backup to the local drive.
		tapHome(main, 6, 0);
		chooseOption("All records and images");
		confirm();

		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(backupDir(), "db/6/assetmanager.xls")))) {
			// Row 0 holds the headers, so row 1 is the seeded asset; its name sits in cell 4.
			assertEquals("Drill", wb.getSheet("assets").getRow(1).getCell(4).getStringCellValue());
			assertEquals(8, wb.getNumberOfSheets());
		}
		assertTrue(new File(backupDir(), "assets/1/drill.jpg").isFile());
		// Only the start of the toast text is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Backed up All records and images successfully."));
	}

	@Test
	public void restoreFromLocalDriveAfterDeleteAllGivesTheSameRows() throws Exception {
		seedRecords(main);
		tapHome(main, 6, 0);
		chooseOption("All records (no images)");
		confirm();
		// The snapshot is taken after the backup and before the delete, so the restore must
		// rebuild exactly these rows.
		String before = tables();
		deleteAllData(true);
		// Clearing the preferences proves that the colour and field settings checked below come
		// back from the backup.
		main.prefs.edit().clear().commit();

		tapHome(main, 7, 0);
		chooseOption("All records (no images)");
		ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.data_restore_list_view);
		// The restore dialog lists backup folders by name, and the first one is the "6" folder
		// written above.
		assertEquals("6", ((File) folders.getItemAtPosition(0)).getName());
		shadowOf(folders).performItemClick(0);
		confirm();

		assertEquals(before, tables());
		// The colour was saved as "#FF0000" and comes back without the leading '#'.
		assertEquals("FF0000", main.getStatusColor(1));
		assertTrue(main.isFieldEnabled("asrec_ext0"));
		assertEquals("Serial no", main.resolvePref("Extra field 0"));
	}

	@Test
	public void deleteAllDataEmptiesTheTables() throws Exception {
		seedRecords(main);
		deleteAllData(true);
		// The asset and list tables are empty, but the category table still holds one row after a
		// delete.
		assertEquals(0, new AsrecDao(main).getAll().size());
		assertEquals(0, new AslstDao(main).getAll().size());
		assertEquals(1, new AscatDao(main).getAll().size());
	}

	@Test
	public void cancelAtTheSecondConfirmKeepsTheData() throws Exception {
		seedRecords(main);
		deleteAllData(false);
		assertEquals(1, new AsrecDao(main).getAll().size());
	}

	@Test
	public void shareBackupFilesOffersThemInAChooser() throws Exception {
		// The backup file is created by hand; sharing only needs a file in the backup folder.
		File xls = new File(backupDir(), "db/6/assetmanager.xls");
		xls.getParentFile().mkdirs();
		new FileOutputStream(xls).close();

		tapHome(main, 8, -1);

		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(Uri.fromFile(xls), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
	}

	// a cost retyped in the backup file with a spreadsheet app is stored there as a number
	@Test
	public void costTypedAsANumberInTheBackupIsRestoredWithItsDecimals() throws Exception {
		seedRecords(main);
		AsmtlDao logs = new AsmtlDao(main);
		// The cost is stored as the text "12.50".
		logs.insert(new Asmtl(1, 1, "12.50", "20240101", "093000", "Oil change", null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, "", ""));
		tapHome(main, 6, 0);
		chooseOption("All records (no images)");
		confirm();
		File xls = new File(backupDir(), "db/6/assetmanager.xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
			// Cell 2 of the maintenance sheet's first data row is overwritten with the number
			// 12.5, as a spreadsheet app would store a retyped cost.
			wb.getSheet(DatabaseSchema.maintLogTable[1]).getRow(1).getCell(2).setCellValue(12.5);
			try (FileOutputStream out = new FileOutputStream(xls)) {
				wb.write(out);
			}
		}

		tapHome(main, 7, 0);
		chooseOption("All records (no images)");
		ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.data_restore_list_view);
		shadowOf(folders).performItemClick(0);
		confirm();

		// The numeric cell comes back as "12.5": text "12.50" went to the number 12.5 in the sheet
		// and then back to text without the trailing zero.
		assertEquals("12.5", logs.findById(1).get(0).getCost());
	}
}
