/*
 * Click handler that hides the keyboard for the root layout first, then calls saveChanges on the
 * asset details screen.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ReloadAfterSaveClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    ReloadAfterSaveClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.hideKeyboard(activity.rootLayout);
        activity.saveChanges();
    }
}
