package info.lanletec.assetmgrutil;

import android.view.View;

import info.lanletec.dbutils.StorageHelper;

final class AssetReportClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    AssetReportClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        try {
            // Opens the maintenance report for the current asset id as text, with no report item;
            // errors are caught and dropped.
            activity.openMaintenanceReport(String.valueOf(activity.getAssetId()), (_VOReportsItem) null);
        } catch (Exception e) { StorageHelper.Instance(); }
    }
}
