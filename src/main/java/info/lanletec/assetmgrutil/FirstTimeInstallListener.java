/*
 * Opens the update notes dialog for the first-time setup screen when its button is clicked.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class FirstTimeInstallListener implements View.OnClickListener {

    private ActivityFirstTimeInstall activity;

    FirstTimeInstallListener(ActivityFirstTimeInstall activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final UpdateNotesDialog dialog = new UpdateNotesDialog(activity);
        dialog.showUpdateNotes();
    }
}
