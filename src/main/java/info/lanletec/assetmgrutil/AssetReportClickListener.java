package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.Toast;

import info.lanletec.dbutils.StorageHelper;

final class AssetReportClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    AssetReportClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        try {
            // Opens the maintenance report for the current asset id as text, with no report item;
            // errors are caught and reported to the user.
            activity.openMaintenanceReport(String.valueOf(activity.getAssetId()), (_VOReportsItem) null);
        } catch (Exception e) {
            StorageHelper.Instance();
            Toast.makeText(v.getContext(), "Could not open maintenance report", Toast.LENGTH_SHORT).show();
        }
    }
}
