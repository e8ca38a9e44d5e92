/*
 * Shows a list of bitmaps as swipeable pages, one viewpager_items layout per bitmap. Each page's
 * image gets an ImageLongClickListener. That listener reads this adapter's activity field to open
 * another screen with the page's position.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.assetmgr.R;

import java.util.List;

final class BitmapPagerAdapter extends PagerAdapter {

    /**
     * Package-visible so that ImageLongClickListener can reach the activity.
     */
    BaseActivity activity;

    private List<Bitmap> bitmaps;
    private LayoutInflater inflater;

    BitmapPagerAdapter(BaseActivity activity, List<Bitmap> bitmaps) {
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout itself as the key, so an identity check matches
        // a page to its view.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.viewpager_items, container, false);
        ImageView image = (ImageView) viewLayout.findViewById(R.id.image_in_viewpager);
        image.setImageBitmap(bitmaps.get(position));

        // Long press hands the image position to the activity
        image.setOnLongClickListener(new ImageLongClickListener(this, position));
        // PagerAdapter requires the adapter to add the page to the container itself.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
