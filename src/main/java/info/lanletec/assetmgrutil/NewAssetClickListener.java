/*
 * Click handler that sets the image action to the NEW mode before opening the image action dialog,
 * so that mode is already in place when the dialog opens.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class NewAssetClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    NewAssetClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.setImageAction("com.assetmgr.NEW");
        activity.showImageActionDialog();
    }
}
