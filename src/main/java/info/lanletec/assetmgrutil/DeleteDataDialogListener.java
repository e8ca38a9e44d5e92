/*
 * Dialog button handler that starts a new DeleteAllDataTask for the settings activity, so the
 * deletes run off the UI thread.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DeleteDataDialogListener implements DialogInterface.OnClickListener {

    DeleteDataDialogListener(ActivitySettings settings) {
        this.settings = settings;
    }

    public final void onClick(DialogInterface dialog, int which) {
        new DeleteAllDataTask(settings, (byte) 0).execute(new Void[0]);
    }

    private ActivitySettings settings;
}
