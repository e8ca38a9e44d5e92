/*
 * On a long press of a paged image, asks the adapter's activity to open screen 70 with the
 * selected record id as text and the page position.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ImageLongClickListener implements View.OnLongClickListener {
    private BitmapPagerAdapter adapter;
    private int position;

    ImageLongClickListener(BitmapPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.activity.openScreen(70, String.valueOf(this.adapter.activity.getSelectedRecordId()), this.position);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
