/*
 * Stores a switch's checked state as a boolean preference under the given key each time the state
 * changes.
 */
package info.lanletec.assetmgrutil;

import android.widget.CompoundButton;

final class CheckedPreferenceListener implements CompoundButton.OnCheckedChangeListener {

	CheckedPreferenceListener(BaseActivity baseActivity, String prefKey) {
		this.activity = baseActivity;
		this.prefKey = prefKey;
	}

	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean checked) {

		// Both branches write the new state and commit at once, so the value is on disk before the
		// callback returns.
		if (checked) {
			this.activity.prefsEditor.putBoolean(this.prefKey, true);
			this.activity.prefsEditor.commit();
		} else {
			this.activity.prefsEditor.putBoolean(this.prefKey, false);
			this.activity.prefsEditor.commit();
		}

	}

	private BaseActivity activity;
	private String prefKey;
}
