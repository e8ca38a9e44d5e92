package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * "Yes" to adding lists when there are none: opens the lists screen.
 */
final class AddListsClickListener implements DialogInterface.OnClickListener {
    private ActivityAssetList activity;

    AddListsClickListener(ActivityAssetList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.openAslstList();
    }
}
