/*
 * Robolectric tests cover linking and unlinking Dropbox and choosing a Google account in the
 * settings. They also run Dropbox backups and restores from the home screen, the asset list and
 * the category list. setUp points the system property named by FOLDER_PROPERTY at a temporary
 * folder before the home screen is built, and the assertions look for files under that folder's
 * AssetManager directory. A sign-in is either finished by pausing and resuming the screen that
 * started it or skipped by writing the token preferences with linkDropbox. Taps and dialog steps
 * come from BackupJobsTest's static helpers, and tearDown calls its reset.
 */
package info.lanletec.assetmgrutil;

import static info.lanletec.assetmgrutil.BackupJobsTest.chooseOption;
import static info.lanletec.assetmgrutil.BackupJobsTest.clickPreference;
import static info.lanletec.assetmgrutil.BackupJobsTest.confirm;
import static info.lanletec.assetmgrutil.BackupJobsTest.tapHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.GridView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.dao.AsrecDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cloud accounts and backup/restore through Google Drive and Dropbox,
 * behind the licence check. Dropbox files land in the stand-in client's local folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

	@Rule
	public TemporaryFolder dropbox = new TemporaryFolder();

	/**
	 * Kept so a test can pause and resume the home screen to return from a sign-in.
	 */
	private ActivityController<ActivityMainn> controller;
	private ActivityMainn main;

	@Before
	public void setUp() {
		// The property is set before the home screen is built.
		System.setProperty(com.dropbox.client2.a_2.FOLDER_PROPERTY, dropbox.getRoot().getPath());
		controller = BackupJobsTest.home();
		main = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		// Cleared so the folder path of a deleted temporary folder does not reach later tests.
		System.clearProperty(com.dropbox.client2.a_2.FOLDER_PROPERTY);
		BackupJobsTest.reset();
	}

	@Test
	public void linkAndUnlinkDropboxInSettings() {
		ActivityController<ActivitySettings> settings = BackupJobsTest.openSettings(main);
		// Tapping while unlinked starts the sign-in; pausing and resuming then brings the screen
		// back as a finished sign-in would.
		Preference pref = clickPreference(settings.get(), R.string.pref_user_account_dropbox_key);
		// back from the Dropbox sign-in
		settings.pause().resume();
		assertEquals("local", main.prefs.getString("DROPBOX_ACCESS_SECRET_NAME", null));
		assertEquals("App is linked. Tap to unlink.", pref.getSummary());

		// A second tap on a linked account asks for confirmation before unlinking.
		clickPreference(settings.get(), R.string.pref_user_account_dropbox_key);
		confirm();
		assertNull(main.prefs.getString("DROPBOX_ACCESS_SECRET_NAME", null));
		assertEquals("App is NOT linked. Tap to link.", pref.getSummary());
	}

	@Test
	public void recordsBackedUpToDropboxAfterLinkingAreRestoredFromIt() throws Exception {
		BackupJobsTest.seedRecords(main);
		// Storage 2 is Dropbox. It is not linked yet, so the sign-in runs and resuming the home
		// screen continues to the options dialog.
		tapHome(main, 6, 2);
		// back from the Dropbox sign-in
		controller.pause().resume();
		chooseOption("All records (no images)");
		confirm();
		// Unlike the local drive, the Dropbox spreadsheet sits directly in db with no numbered
		// folder.
		assertTrue(new File(dropbox.getRoot(), "AssetManager/db/assetmanager.xls").isFile());

		AsrecDao assets = new AsrecDao(main);
		// The seeded asset is the only row, so a successful restore is the only way the list gets
		// a row back.
		assets.delete(assets.getAll().get(0));
		tapHome(main, 7, 2);
		chooseOption("All records (no images)");
		// A Dropbox restore shows no folder list, so confirming goes straight to the restore.
		confirm();
		assertEquals("Drill", assets.getAll().get(0).getName());
	}

	@Test
	public void assetImagesGoToDropboxAndComeBack() throws Exception {
		BackupJobsTest.seedRecords(main);
		// Writing the token preferences links the account without a sign-in step.
		linkDropbox();
		tapHome(main, 6, 2);
		chooseOption("Asset images only");
		confirm();
		assertTrue(new File(dropbox.getRoot(), "AssetManager/assets/1/drill.jpg").isFile());

		File image = new File(StorageHelper.getPicturesSubDir(main, "assets"), "1/drill.jpg");
		// Removing the local copy means only the restore can put the image back.
		image.delete();
		tapHome(main, 7, 2);
		chooseOption("Asset images only");
		confirm();
		assertTrue(image.isFile());
	}

	@Test
	public void chooseGoogleAccountInSettingsKeepsIt() {
		ActivitySettings settings = BackupJobsTest.openSettings(main).get();
		clickPreference(settings, R.string.pref_user_account_key);
		// Without GET_ACCOUNTS, the first tap only requests the permission, with request code 2.
		assertEquals(2, shadowOf(settings).getLastRequestedPermission().requestCode);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);

		// Once the permission is granted, the same tap opens the account picker with request code
		// 1000.
		Preference pref = clickPreference(settings, R.string.pref_user_account_key);
		ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(1000, picker.requestCode);
		// Feeds the picker's result back as if the user had chosen that account.
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com"));
		assertEquals("user@example.com", main.prefs.getString(settings.getString(R.string.pref_user_account_key), null));
		assertEquals("user@example.com", pref.getSummary());
	}

	/** Links Dropbox as a finished sign-in leaves it (the token kept in the preferences). */
	private void linkDropbox() {
		// These are the values the sign-in leaves: the secret "local" matches the one
		// linkAndUnlinkDropboxInSettings checks after signing in.
		main.prefs.edit().putString("DROPBOX_ACCESS_KEY_NAME", "oauth2:")
				.putString("DROPBOX_ACCESS_SECRET_NAME", "local").commit();
	}

	/** Starts the screen the given one started last. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Idling first lets any pending start reach the shadow before its intent is read.
		ShadowLooper.idleMainLooper();
		T started = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return started;
	}

	/** Taps the record at the position, picks the option, then Dropbox in the cloud dialog and OK. */
	private void imagesToDropbox(GridView records, int position, String option) {
		// The position doubles as the item id.
		records.performItemClick(null, position, position);
		chooseOption(option);
		pickDropbox();
		confirm();
	}

	private static void pickDropbox() {
		// In this cloud dialog Dropbox is at index 1, while in the home storage dialog it is at
		// index 2 after the local drive.
		GridView clouds = ShadowDialog.getLatestDialog().findViewById(R.id.data_backup_restore_both_listview);
		shadowOf(clouds).populateItems();
		clouds.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void oneAssetsImagesGoToDropboxAndComeBackFromItsOptions() throws Exception {
		BackupJobsTest.seedRecords(main);
		// launchTask(8) starts the asset list, and the recorded intent is used to build it.
		main.launchTask(8);
		ShadowLooper.idleMainLooper();
		ActivityController<ActivityAssetList> list = Robolectric.buildActivity(ActivityAssetList.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();

		// not linked yet: Dropbox is picked, the sign-in runs and the screen is back
		list.get().gridView.performItemClick(null, 0, 0);
		chooseOption(main.getString(R.string.backup_images_to));
		pickDropbox();
		// Returning from the sign-in completes the upload that picking Dropbox started.
		list.pause().resume();
		assertTrue(new File(dropbox.getRoot(), "AssetManager/assets/1/drill.jpg").isFile());
		File image = new File(StorageHelper.getPicturesSubDir(main, "assets"), "1/drill.jpg");
		image.delete();
		// The account is linked by now, so restoring confirms without another sign-in.
		imagesToDropbox(list.get().gridView, 0, main.getString(R.string.restore_images_from));
		assertTrue(image.isFile());
	}

	@Test
	public void oneCategorysImagesGoToDropboxFromTheCategoryList() throws Exception {
		// The category image sits in a folder named after category 1, and the backup mirrors it as
		// categories/1/tv.jpg.
		File pictures = new File(StorageHelper.getPicturesSubDir(main, "categories"), "1");
		pictures.mkdirs();
		new FileOutputStream(new File(pictures, "tv.jpg")).close();
		linkDropbox();
		// Icon 4 opens the category list and shows no storage dialog.
		tapHome(main, 4, -1);
		ActivityAscatList categories = next(main, ActivityAscatList.class);

		imagesToDropbox(categories.gridView, 0, main.getString(R.string.backup_images_to));
		assertTrue(new File(dropbox.getRoot(), "AssetManager/categories/1/tv.jpg").isFile());
	}
}
