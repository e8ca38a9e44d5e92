/*
 * Confirm button of the first delete prompt; it calls confirmDeleteAllData on the settings
 * activity, reached through the click listener that built the prompt.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class DeleteDataConfirmListener implements DialogInterface.OnClickListener {

    DeleteDataConfirmListener(DeleteDataClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.settings.confirmDeleteAllData();
    }

    private DeleteDataClickListener owner;
}
