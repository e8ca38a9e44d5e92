/*
 * When the pager settles on a page, makes the asset at that adapter position the current asset and
 * records the position. For twelve fixed positions it also calls onSpecialPageSelected. Scroll
 * callbacks do nothing.
 */
package info.lanletec.assetmgrutil;

import android.support.v4.view.ViewPager;

import info.lanletec.dbutils.asrec.vo.Asrec;

final class AssetPagePageChangeListener implements ViewPager.OnPageChangeListener {

    private ActivityAssetDetails activity;

    AssetPagePageChangeListener(ActivityAssetDetails a) {
        activity = a;
    }

    public final void onPageSelected(int position) {
        Asrec asset = (Asrec) activity.pagerAdapter.getRecords().get(position);
        activity.setAssetId(asset.getId());
        activity.setCurrentPosition(position);
        // Positions are matched literally: 3 triggers the call and 4 does not.
        if (
            position == 3  || position == 7  || position == 10 || position == 18 ||
            position == 23 || position == 29 || position == 36 || position == 40 ||
            position == 48 || position == 52 || position == 56 || position == 61
           ) activity.onSpecialPageSelected();
    }

    public final void onPageScrolled(int position, float ratio, int pos) {}

    public final void onPageScrollStateChanged(int pos) {}
}
