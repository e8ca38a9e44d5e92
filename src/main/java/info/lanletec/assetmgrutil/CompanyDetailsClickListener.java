/*
 * Opens the company details screen when its settings preference is tapped, using request code 1001
 * so the settings activity can match the returned result.
 */
package info.lanletec.assetmgrutil;

import android.content.Intent;
import android.preference.Preference;

final class CompanyDetailsClickListener implements Preference.OnPreferenceClickListener {

    CompanyDetailsClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(settings, ActivitySettingsCompanyDetails.class);
            // A launch failure is only logged, and the click is still reported as handled.
            settings.startActivityForResult(intent, 1001);
        } catch (Exception e) {
            ActivitySettings.logError();
        }
        return true;
    }

    private ActivitySettings settings;
}
