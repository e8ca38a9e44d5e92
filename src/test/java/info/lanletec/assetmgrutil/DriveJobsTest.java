/*
 * Runs the app's Google Drive backup and restore end to end under Robolectric. Sign-in is shadowed
 * to hand out a fixed token, and Drive and Sheets calls go to a GoogleServer started for each
 * test. setUp starts the server, points the drive.url and sheets.url properties at it, opens the
 * home screen, grants GET_ACCOUNTS, adds one device account and seeds records; tearDown clears the
 * properties and stops the server. rows() snapshots the seeded tables so a restore can be compared
 * with the state before backup. imagesThroughDrive takes one asset's image option through the
 * Drive choice.
 */
package info.lanletec.assetmgrutil;

import static info.lanletec.assetmgrutil.BackupJobsTest.chooseOption;
import static info.lanletec.assetmgrutil.BackupJobsTest.confirm;
import static info.lanletec.assetmgrutil.BackupJobsTest.tapHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;

import com.assetmgr.R;
import com.google.android.gms.auth.GoogleAuthUtil;

import info.lanletec.cloud.server.GoogleServer;
import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.StorageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Backup and restore through Google Drive with a chosen account, behind
 * the licence check, against the local Drive and Sheets stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DriveJobsTest.SignIn.class)
public class DriveJobsTest {

	/** Stand-in for Play services' sign-in: every account gets a local token. */
	@Implements(GoogleAuthUtil.class)
	public static class SignIn {
		/**
		 * Answers every account and scope with the same token string, so no test reaches Play
		 * services for sign-in.
		 */
		@Implementation
		protected static String getToken(Context context, String accountName, String scope) {
			return "local-token";
		}

		/**
		 * Does nothing, so a token the app drops can be fetched again unchanged.
		 */
		@Implementation
		protected static void invalidateToken(Context context, String token) {
		}
	}

	/**
	 * Started again in setUp and stopped in tearDown, so each test talks to its own server.
	 */
	private GoogleServer server;
	/**
	 * Home screen from BackupJobsTest.home(); tests tap its tiles, read its prefs and inspect the
	 * activities it starts.
	 */
	private ActivityMainn main;

	@Before
	public void setUp() throws Exception {
		server = GoogleServer.start();
		// The server must be up before its address can be read; tearDown clears both properties so
		// no later test is pointed at a stopped server.
		System.setProperty("drive.url", server.address());
		System.setProperty("sheets.url", server.address());
		main = BackupJobsTest.home().get();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		shadowOf(AccountManager.get(main)).addAccount(new Account("user@example.com", "com.google"));
		BackupJobsTest.seedRecords(main);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("drive.url");
		System.clearProperty("sheets.url");
		server.stop();
		BackupJobsTest.reset();
	}

	/** The seeded tables' rows, in id order. */
	private String rows() {
		// Each row becomes its column values, each followed by '|', with null written as empty and
		// one row per line; e.g. a row 1, Tent, null gives "1|Tent||". Tables go in the fixed
		// order asrec, aslst, aslsi and rows by their first column, so two snapshots match only
		// when every table holds the same rows.
		StringBuilder rows = new StringBuilder();
		SQLiteDatabase db = AssetDatabaseHelper.getInstance(main).getReadableDatabase();
		for (String table : new String[] {"asrec", "aslst", "aslsi"}) {
			try (Cursor c = db.rawQuery("select * from " + table + " order by 1", null)) {
				while (c.moveToNext()) {
					for (int i = 0; i < c.getColumnCount(); i++) {
						rows.append(c.isNull(i) ? "" : c.getString(i)).append('|');
					}
					rows.append('\n');
				}
			}
		}
		return rows.toString();
	}

	private void chooseAccount(String name) {
		// commit() writes synchronously, so the account is saved before the test's next tap reads
		// it.
		main.prefs.edit().putString(main.getString(R.string.pref_user_account_key), name).commit();
	}

	@Test
	public void recordsBackedUpToGoogleDriveAreRestoredFromItsSpreadsheet() throws Exception {
		// With no account saved, the tap starts the account picker for result; the test answers
		// with the device account and idles the looper so the flow reaches the options.
		tapHome(main, 6, 1);
		// no account yet: the account picker, then the backup goes on
		ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com"));
		ShadowLooper.idleMainLooper();
		chooseOption("All records (no images)");
		confirm();
		// Snapshot after the backup; then all rows of the three tables are deleted, so the restore
		// must bring them back from Drive.
		String before = rows();
		SQLiteDatabase db = AssetDatabaseHelper.getInstance(main).getWritableDatabase();
		for (String table : new String[] {"asrec", "aslst", "aslsi"}) {
			db.delete(table, null, null);
		}

		tapHome(main, 7, 1);
		chooseOption("All records (no images)");
		confirm();
		// The restore through the same option must rebuild exactly the snapshot taken before the
		// deletes.
		assertEquals(before, rows());
	}

	/** Taps the first record of the asset list, picks the option, then Google Drive and OK. */
	private void imagesThroughDrive(ActivityAssetList list, String option) {
		list.gridView.performItemClick(null, 0, 0);
		chooseOption(option);
		// Robolectric does not lay out the dialog's grid, so populateItems creates its child views
		// before position 0, Google Drive, is clicked.
		GridView clouds = ShadowDialog.getLatestDialog().findViewById(R.id.data_backup_restore_both_listview);
		shadowOf(clouds).populateItems();
		clouds.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		confirm();
	}

	@Test
	public void oneAssetsImagesGoToGoogleDriveAndComeBackFromItsOptions() throws Exception {
		chooseAccount("user@example.com");
		File image = new File(StorageHelper.getPicturesSubDir(main, "assets"), "1/drill.jpg");
		// Any short byte payload works; the restore must bring back exactly these bytes.
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(jpeg);
		}
		// launchTask(8) is expected to start ActivityAssetList; the test builds that screen from
		// the intent it sent.
		main.launchTask(8);
		ShadowLooper.idleMainLooper();
		ActivityController<ActivityAssetList> list = Robolectric.buildActivity(ActivityAssetList.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();

		imagesThroughDrive(list.get(), main.getString(R.string.backup_images_to));
		// one copy on Drive, not one more under the uploaded file itself
		String files = new String(new URL(server.address() + "drive/v2/files").openStream().readAllBytes());
		// split with limit -1 keeps empty pieces, so one occurrence of the title gives 2 pieces
		// and two occurrences give 3.
		assertEquals(2, files.split("\"title\":\"drill.jpg\"", -1).length);
		// With the local file gone, only the restore can bring the bytes back.
		image.delete();
		imagesThroughDrive(list.get(), main.getString(R.string.restore_images_from));
		assertArrayEquals(jpeg, Files.readAllBytes(image.toPath()));
	}

	@Test
	public void anAccountGoneFromTheDeviceIsClearedAndThePickerShown() {
		chooseAccount("gone@example.com");
		tapHome(main, 6, 1);
		assertNull(main.prefs.getString(main.getString(R.string.pref_user_account_key), null));
		// The unknown name is removed from prefs, and the picker is started for result with
		// request code 1000.
		assertEquals(1000, shadowOf(main).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void restoreWithNoBackupOnDriveShowsTheDriveError() {
		chooseAccount("user@example.com");
		tapHome(main, 7, 1);
		chooseOption("All records (no images)");
		confirm();
		// The server started for this test holds no backup, so the restore is expected to end in
		// an alert carrying the Drive error text.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("Google Drive returned an error."));
	}
}
