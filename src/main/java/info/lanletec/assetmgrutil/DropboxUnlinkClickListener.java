/*
 * Builds a fresh Dropbox API on the settings activity and asks the user to confirm unlinking only
 * when that API's session returns true from f(). Yes hands the session to
 * DropboxUnlinkConfirmListener, and Cancel closes the prompt.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.preference.Preference;

final class DropboxUnlinkClickListener implements Preference.OnPreferenceClickListener {

    DropboxUnlinkClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        try {
            // The new API replaces whatever the activity held, and its session is read from it
            // right away.
            settings.dropboxApi = settings.dropboxHelper.buildApi();
            com.dropbox.client2.android.a_2 session = settings.dropboxApi.a();
            // When f() returns false no prompt appears, and the click is still reported as
            // handled.
            if (session.f()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(settings);
                builder.setTitle("Confirm App Unlink");
                builder.setMessage("Unlink Asset Manager from your Dropbox?");
                builder.setPositiveButton("Yes", new DropboxUnlinkConfirmListener(this, session));
                builder.setNegativeButton("Cancel", new UnlinkCancelListener(this));
                builder.create().show();
            }
        } catch (Exception e) {
            ActivitySettings.logError();
        }
        return true;
    }

    final ActivitySettings settings;
}
