/*
 * On click, looks up the category record for the details screen's categoryId and shows it in the
 * category field, or clears that field when nothing matches or the id is not positive; errors are
 * printed and ignored.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

import info.lanletec.dbutils.ascat.vo.Ascat;

import java.util.List;

final class AscatLookupClickListener implements View.OnClickListener {

    private ActivityAssetDetails activity;

    AscatLookupClickListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onClick(View v) {
        try {
            List<Ascat> ascats = activity.ascatDao.findById(activity.categoryId);
            if (!ascats.isEmpty() && (activity.categoryId > 0)) activity.setAscatField(ascats.get(0));
            else activity.setAscatField(null);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
