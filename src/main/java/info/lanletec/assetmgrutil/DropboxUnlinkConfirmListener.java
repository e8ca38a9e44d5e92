/*
 * Carries out a confirmed Dropbox unlink. With a network connection it calls c() on the session
 * chosen by the click listener and clears the stored keys. It then checks f() again to choose
 * between a success message and a retry message. Without a connection nothing changes, and a short
 * toast says so.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.AppHelper;
import android.content.DialogInterface;
import android.widget.Toast;

final class DropboxUnlinkConfirmListener implements DialogInterface.OnClickListener {

    DropboxUnlinkConfirmListener(DropboxUnlinkClickListener owner, com.dropbox.client2.android.a_2 session) {
        this.owner = owner;
        this.session = session;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (AppHelper.isOnline(owner.settings)) {
            session.c();
            owner.settings.dropboxHelper.clearKeys();
            if(!session.f()) {
                Toast.makeText(owner.settings, "App unlinked", Toast.LENGTH_SHORT).show();
                // The Dropbox preference summary is refreshed from getDropboxStatus only on
                // success.
                owner.settings.dropboxPreference.setSummary(owner.settings.getDropboxStatus());
            } else {
                Toast.makeText(owner.settings, "App is still linked. Please try again.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(owner.settings, "No network connection available.", Toast.LENGTH_SHORT).show();
        }
    }

    private DropboxUnlinkClickListener owner;
    private com.dropbox.client2.android.a_2 session;
}
