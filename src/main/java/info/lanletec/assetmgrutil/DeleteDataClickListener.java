/*
 * Starts the two-step delete confirmation from a settings preference. The first alert lists what
 * will be removed. Confirm passes control to the settings activity's confirmDeleteAllData, and
 * Cancel only closes the alert. A failure while building the dialog is logged, and the click still
 * counts as handled.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.preference.Preference;

final class DeleteDataClickListener implements Preference.OnPreferenceClickListener {

    DeleteDataClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            builder.setTitle("Confirm Delete - 1 of 2");
            builder.setMessage("This will delete all records from the app, including:\n\n" +
                               "- assets\n" +
                               "- categories\n" +
                               "- locations\n" +
                               "- statuses\n" +
                               "- maintenance logs\n" +
                               "- lists\n\n" +
                               "Useful when restoring from a shared backup file. Images are NOT deleted. \n\n" +
                               "Tap Confirm to continue.");
            builder.setPositiveButton("Confirm", new DeleteDataConfirmListener(this));
            builder.setNegativeButton("Cancel", new DeleteCancelListener(this));
            builder.create().show();
        } catch (Exception e) {
            ActivitySettings.logError();
        }
        return true;
    }

    /**
     * Package-visible so DeleteDataConfirmListener can reach the activity through this listener.
     */
    final ActivitySettings settings;
}
