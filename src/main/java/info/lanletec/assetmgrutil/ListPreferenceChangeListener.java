/*
 * Sets a list preference's summary to the label that matches the newly chosen value, and always
 * accepts the change.
 */
package info.lanletec.assetmgrutil;

import android.preference.ListPreference;
import android.preference.Preference;

final class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    ListPreferenceChangeListener(ActivitySettings activity) {
    }

    public final boolean onPreferenceChange(Preference preference, Object value) {
        ListPreference listPreference = (ListPreference) preference;
        CharSequence[] entryValues = listPreference.getEntryValues();
        int index = 0;
        // The last match wins; with no match index stays 0, so values [a, b] with new value c show
        // the first label.
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].equals(value.toString())) {
                index = i;
            }
        }
        preference.setSummary(listPreference.getEntries()[index]);
        return true;
    }

}
