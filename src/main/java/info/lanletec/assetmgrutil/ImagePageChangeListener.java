/*
 * Updates the gallery when the viewed page changes. It refreshes the position text, shows the
 * page, records the selected position, and resets zoom. Pending edits are cleared only on a fixed
 * set of page indices.
 */
package info.lanletec.assetmgrutil;

import android.support.v4.view.ViewPager;

import info.lanletec.dbutils.StorageHelper;

final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    private ActivityImageGallery gallery;
    private String title;

    ImagePageChangeListener(ActivityImageGallery activity, String text) {
        super();
        gallery = activity;
        title = text;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // The position is shown 1-based. For example, title "Photos" at position 0 of 5 gives
        // "Photos", a line break, then " 1 of 5".
        String resultText = title + "\n " + Integer.toString(position + 1) + " of " + gallery.adapter.getCount();
        gallery.resultBar.setText(resultText);
        gallery.showPage(gallery.pager, position);

        // The selected position is kept on the activity.
        gallery.selectedPosition = position;
        StorageHelper.prepareStorage("Selected Item Pos 2: "+gallery.selectedPosition);

        // only at these fixed page positions
        if(position == 1 || position == 4 || position == 9 || position == 14 || position == 19 || position == 24 || position == 28 || position == 33 || position == 37 || position == 43 || position == 49 || position == 55)
            gallery.clearEdits();
        // Zoom is reset on every page change, whether or not edits were cleared.
        gallery.resetZoom();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
