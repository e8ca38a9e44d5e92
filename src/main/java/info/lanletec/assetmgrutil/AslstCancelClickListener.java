package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * Without a list there is nothing to add assets to: closes the screen.
 */
final class AslstCancelClickListener implements DialogInterface.OnClickListener {
    private ActivityAslstAddAssets activity;

    AslstCancelClickListener(ActivityAslstAddAssets activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
