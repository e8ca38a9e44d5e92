/*
 * Dialog button handler that reloads the asset list screen through reloadAssetList, whichever
 * button was pressed.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ReloadListClickListener implements DialogInterface.OnClickListener {

    private ActivityAssetList activity;

    ReloadListClickListener(ActivityAssetList a) {
        activity = a;
    }

    public final void onClick(DialogInterface dialog, int which) { activity.reloadAssetList(); }
}
