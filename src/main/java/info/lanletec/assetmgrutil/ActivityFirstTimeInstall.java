package info.lanletec.assetmgrutil;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.assetmgr.R;

/**
 * Activity shows a note mentioning the EULA during installation, or separately during an upgrade.
 */
public class ActivityFirstTimeInstall extends BaseActivity {

	/** Read from "com.assetmgr.is_first_time_install_key"; false on an upgrade. */
	boolean firstTimeInstall;

	/** The key FirstTimeDoneListener sets once this version's screen was seen (eulaKey). */
	String prefKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadPreferences();
		// A missing key defaults to true, so a fresh install with no stored preference takes the
		// first-time path.
		firstTimeInstall = preferences.getBoolean("com.assetmgr.is_first_time_install_key", true);
		String currentVersion = packageHelper.getPackageInfo().versionName;

		try {
			// An already-seen version skips this screen. The return stops the layout from being
			// set on an activity that is finishing.
			if (isCurrentVersionSeen()) {
				startMainActivity();
				return;
			}

			setContentView(R.layout.activity_first_time_refresh);

			TextView title = (TextView) findViewById(R.id.activity_first_time_title);

			TextView thankYou = (TextView) findViewById(R.id.activity_first_time_thank_you);
			thankYou.append(" " + getString(R.string.app_name) + ". " + getString(R.string.first_time_thank_you_continue));

			TextView eulaLink = (TextView) findViewById(R.id.activity_first_time_eula_link);
			eulaLink.setOnClickListener(new FirstTimeInstallListener(this));

			TextView start = (TextView) findViewById(R.id.activity_first_time_start);

			TextView startButton = (TextView) findViewById(R.id.activity_first_time_start_button);
			startButton.setOnClickListener(new FirstTimeDoneListener(this));

			eulaLink.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
			startButton.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

			// Upgrades reuse the same layout with upgrade texts. handleUpgrade runs before the
			// labels are changed.
			if (!firstTimeInstall) {
				handleUpgrade();
				title.setText("Upgraded Successfully! ");
				start.setText(getString(R.string.first_time_content_upgraded) + " " + currentVersion + "\n");
				startButton.setText(getString(R.string.first_time_content_upgraded_continue));
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	final void loadPreferences() {
		preferences = prefs;
		prefKey = eulaKey;
	}

	final boolean isCurrentVersionSeen() {
		return preferences.getBoolean(prefKey, false);
	}

	/**
	 * An upgrade moves a currency symbol stored in the old form to the new one; the start button's
	 * apply() writes it.
	 */
	final void handleUpgrade() {
		migrateCurrencySymbol();
	}

	final void markInstalled() {
		firstTimeInstall = false;
	}

	protected final void startMainActivity() {
		Intent mainIntent = new Intent(this, ActivityMainn.class);
		startActivity(mainIntent);
		finish();
	}
}
