/*
 * Pages through bitmaps, inflating adapter_image_gallery_viewpager for each page and putting the
 * bitmap into its TouchImageView. The inflated layout is both the page view and the key returned
 * to the pager, so isViewFromObject compares by identity.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.assetmgr.R;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {
    private List<Bitmap> bitmaps;
    private Context context;
    private LayoutInflater inflater;

    public ImagePagerAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    public int getCount() {
        return this.bitmaps.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View viewLayout = this.inflater.inflate(R.layout.adapter_image_gallery_viewpager, container, false);
        ((TouchImageView) viewLayout.findViewById(R.id.adapter_image_gallery_viewpager_image)).setImageBitmap((Bitmap) this.bitmaps.get(position));
        // Tags each page by its position, so position 2 gets "view2" and that page can be found
        // with findViewWithTag.
        viewLayout.setTag("view" + position);
        container.addView(viewLayout);
        return viewLayout;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
