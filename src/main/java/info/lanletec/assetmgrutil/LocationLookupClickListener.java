/*
 * On click, looks up the location record for the details screen's locationId and shows it in the
 * location field, or clears that field when nothing matches or the id is not positive; errors are
 * printed and ignored.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

import info.lanletec.dbutils.asloc.vo.Asloc;

import java.util.List;

final class LocationLookupClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    LocationLookupClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        try {
            List<Asloc> locations = activity.aslocDao.findById(activity.locationId);
            if (!locations.isEmpty() && (activity.locationId > 0)) activity.setAslocField(locations.get(0));
            else activity.setAslocField(null);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
