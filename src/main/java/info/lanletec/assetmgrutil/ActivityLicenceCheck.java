package info.lanletec.assetmgrutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.assetmgr.R;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import info.lanletec.cloud.PackageInfoHelper;
import info.lanletec.dbutils.StorageHelper;

/**
 * Verifies the license for this app while placing calls to first-time install.
 */
public class ActivityLicenceCheck extends Activity {

	// A handler on the UI thread.
	Handler handler;
	/**
	 * Set only on the paid path; onDestroy checks licenseChecker for null because the free path
	 * leaves it unset.
	 */
	private LicenseCheckerCallback licenseCallback;
	private LicenseChecker licenseChecker;

	PackageInfoHelper licenseStore;

	// Generate your own 20 random bytes, and put them here.
	private static final byte[] SALT = new byte[]{
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	// Posts the unlicensed dialog to the UI thread.
	static void displayDialog(ActivityLicenceCheck activity, boolean showRetry) {
		// The handler exists only after the paid branch of onCreate has run, so this method and
		// showError must not be reached in the free edition.
		activity.handler.post(new LicenseDialogRunnable(activity, showRetry));
	}

	final void showLicenseDialog(boolean showRetry) {
		displayDialog(this, showRetry);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_licence);

		licenseStore = new PackageInfoHelper(this);

		try {
			if (licenseStore.isFreeVersion()) {
				startFirstTimeInstall();
			} else {

				handler = new Handler();

				String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

				// Construct the LicenseCheckerCallback. The library calls this when done.
				licenseCallback = new LicenseCallback(this);

				// Construct the LicenseChecker with a Policy.
				licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, licenseStore.getPackageName(), deviceId)),
						"YOUR_BASE64_PUBLIC_KEY");

				checkLicense();
			}
		} catch (Exception e) {
			StorageHelper.init();
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 1 selects the retry text and retry button; every other id gets the buy button.
		final boolean bRetry = id == 1;
		return new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(bRetry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
				.setPositiveButton(bRetry ? R.string.retry_button : R.string.buy_button, new LicenceDialogListener(this, bRetry))
				.setNegativeButton(R.string.quit_button, new LicenceExitListener(this))
				.create();
	}

	final void checkLicense() {
		// Shows the indeterminate progress indicator while the asynchronous check runs.
		setProgressBarIndeterminateVisibility(true);
		licenseChecker.checkAccess(licenseCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (licenseChecker != null) {
			licenseChecker.onDestroy();
		}
	}

	protected final void showError(String message) {
		handler.post(new LicenceToastRunnable(this, message));
	}

	final void startFirstTimeInstall() {
		Intent loadTabsIntent = new Intent(this, ActivityFirstTimeInstall.class);
		startActivity(loadTabsIntent);
		// finish removes this screen, so back navigation does not return to the check.
		finish();
	}
}
