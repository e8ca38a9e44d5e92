/*
 * Click handler that sets soft input mode 3, then starts a scan whose target is the ISBN edit
 * field.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ShowPrimarySectionClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    ShowPrimarySectionClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.setSoftInputMode(3);
        activity.startScan(activity.isbnEdit);
    }
}
