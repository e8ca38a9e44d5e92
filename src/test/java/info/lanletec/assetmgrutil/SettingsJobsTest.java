/*
 * Robolectric tests that drive the settings activity through its preference listeners and check
 * what lands in the default shared preferences and in preference summaries. setUp builds the
 * activity, runs pending main-looper tasks and caches the fragment's preference screen; pref and
 * click then look up preferences by string-resource key and fire their click listeners directly.
 * The company-details tests build the details activity from the intent the settings screen started
 * for result, feed it a camera or gallery result, and call idle before asserting. Each test gets a
 * fresh activity from setUp.
 */
package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.assetmgr.R;


import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings: company details, notification tone and the other preferences, on the
 * screen BaseActivity.openSettings starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Both fields are rebuilt before every test, and the rotation test replaces them with the
	 * recreated instance.
	 */
	private ActivitySettings settings;
	private PreferenceScreen screen;

	@Before
	public void setUp() {
		// Storage must read as mounted before the activity is built, so storage paths it asks for
		// resolve.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		// Runs tasks posted during setup, so the fragment in R.id.content has its preference
		// screen before it is read.
		ShadowLooper.idleMainLooper();
		screen = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content)).getPreferenceScreen();
	}

	/**
	 * The key is a string resource id and is resolved to its text first; findPreference returns
	 * null for an unknown key.
	 */
	private Preference pref(int key) {
		return screen.findPreference(settings.getString(key));
	}

	/**
	 * Calls the listener itself instead of a view click, so a preference with no click listener
	 * fails here with a NullPointerException.
	 */
	private static void click(Preference pref) {
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	/**
	 * Twenty rounds of a 20 ms real sleep followed by draining tasks due within one second of
	 * looper time, about 400 ms of wall time in all.
	 */
	private static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	@Test
	public void companyDetailsAndLogoAreSaved() throws Exception {
		// As on a device, the public folders lie inside external storage (the file provider's root)
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
		click(pref(R.string.pref_print_company_details_key));
		// The same intent later carries the result back to the settings screen.
		Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
		ActivitySettingsCompanyDetails details = Robolectric.buildActivity(ActivitySettingsCompanyDetails.class, open).setup().get();
		idle();
		details.nameEdit.setText("Acme Ltd");
		details.addressEdit.setText("High Street 1");

		details.findViewById(R.id.dialog_company_details_logo_img).performClick();
		AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 0 is expected to start the camera, which the action check below confirms.
		shadowOf(choices.getListView()).performItemClick(0);
		Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Stands in for the camera by writing a 30 by 20 JPEG where the activity looks for the
		// logo.
		File logo = new File(details.storage.getPublicSubDir("logo"), "logo.jpg");
		try (OutputStream out = new FileOutputStream(logo)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		// The details activity tags the logo view "found" once the image is loaded.
		assertEquals("found", details.logoView.getTag());

		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		idle();
		// Name and address are stored joined by a tab, while the summary checked below shows them
		// joined by a newline.
		assertEquals("Acme Ltd\tHigh Street 1", PreferenceManager.getDefaultSharedPreferences(settings)
				.getString(settings.getString(R.string.pref_print_company_details_key), null));
		assertTrue(details.isFinishing());
		// Robolectric does not return the finished activity's result on its own, so it is
		// delivered by hand.
		shadowOf(settings).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals("Acme Ltd\nHigh Street 1", pref(R.string.pref_print_company_details_key).getSummary().toString());
	}

	@Test
	public void notificationToneIsKept() {
		click(pref(R.string.pref_notifications_tone_selected_key));
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/12");
		// The picked URI must come back as the stored string unchanged.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone.toString(), PreferenceManager.getDefaultSharedPreferences(settings)
				.getString(settings.getString(R.string.pref_notifications_tone_selected_key), null));
	}

	@Test
	public void otherPreferencesFollowChoices() {
		ListPreference pages = (ListPreference) pref(R.string.pref_items_per_page_key);
		// Choosing entry value 1 must be accepted with true and must set the summary to the
		// matching entry label, entries[1].
		assertTrue(pages.getOnPreferenceChangeListener().onPreferenceChange(pages, pages.getEntryValues()[1]));
		assertEquals(pages.getEntries()[1], pages.getSummary());
		assertEquals(settings.packageInfo.getPackageInfo().versionName, pref(R.string.pref_about_version_key).getSummary());
		assertEquals("mailto", pref(R.string.pref_about_feedback_key).getIntent().getData().getScheme());
		click(pref(R.string.pref_about_eula_key));
		assertNotNull(ShadowAlertDialog.getLatestDialog());
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	// the system rebuilds the settings screen after a rotation
	@Test
	public void settingsAreShownAgainAfterARotation() {
		ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
		// recreate destroys and rebuilds the activity as a rotation would, so the screen is read
		// again from the new instance.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		settings = controller.get();
		screen = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content)).getPreferenceScreen();
		assertEquals(settings.packageInfo.getPackageInfo().versionName, pref(R.string.pref_about_version_key).getSummary());
	}

	@Test
	public void logoPickedWithoutAFilePathIsCopied() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
		// the file provider keeps the first test's storage root unless told otherwise
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		click(pref(R.string.pref_print_company_details_key));
		Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
		ActivitySettingsCompanyDetails details = Robolectric.buildActivity(ActivitySettingsCompanyDetails.class, open).setup().get();
		idle();
		Uri picked = Uri.parse("content://gallery/images/9");
		// the provider gives no file path, only the content
		shadowOf(details.getContentResolver()).setCursor(picked, AssetJobsTest.pathCursor(null));
		// The stream holds three bytes, so the copied file must be three bytes long.
		shadowOf(details.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		details.findViewById(R.id.dialog_company_details_logo_img).performClick();
		ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The gallery item is found by its label rather than by position.
		choices.clickOnItem(Arrays.asList(choices.getItems()).indexOf(details.getString(R.string.image_choose)));
		Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		// Three bytes in the copied file show the content was read from the stream rather than
		// from a file path.
		assertEquals(3, new File(details.storage.getPublicSubDir("logo"), "logo.jpg").length());
	}
}
