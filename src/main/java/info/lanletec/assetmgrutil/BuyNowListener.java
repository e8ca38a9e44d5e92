package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

/**
 * "Buy Now!" button of the premium notice: opens the app's store page and unlocks nothing.
 */
final class BuyNowListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    BuyNowListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        activity.startActivity(activity.buildPlayStoreIntent());
    }
}
