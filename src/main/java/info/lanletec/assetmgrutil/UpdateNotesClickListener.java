/*
 * Shows the update notes dialog when its settings preference is tapped, building a new
 * UpdateNotesDialog each time. Any failure goes to StorageHelper.init, and the click still counts
 * as handled.
 */
package info.lanletec.assetmgrutil;

import android.preference.Preference;

import info.lanletec.dbutils.StorageHelper;

final class UpdateNotesClickListener implements Preference.OnPreferenceClickListener {

    UpdateNotesClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        try {
            UpdateNotesDialog dialog = new UpdateNotesDialog(settings);
            dialog.showUpdateNotes();
        } catch (Exception e) {
            StorageHelper.init();
        }
        return true;
    }

    private ActivitySettings settings;
}
