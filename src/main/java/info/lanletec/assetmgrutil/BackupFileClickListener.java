/*
 * Handles a tap on an entry in the restore folder list. The tapped File becomes the activity's
 * pending file, the chooser dialog closes, and the restore confirmation opens, so the confirmation
 * always sees the folder just chosen.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class BackupFileClickListener implements AdapterView.OnItemClickListener {
    private ActivityMainn activity;

    BackupFileClickListener(ActivityMainn activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File fileOrDirectory = (File)activity.restoreListView.getItemAtPosition(position);
        activity.setPendingFile(fileOrDirectory);
        activity.restoreDialog.dismiss();
        activity.showRestoreConfirm();
    }
}
