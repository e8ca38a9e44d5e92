/*
 * Keeps the image counter in step with the pager; the scroll callbacks do nothing.
 */
package info.lanletec.assetmgrutil;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	private BitmapLoadTask owner;
	private BitmapPagerAdapter adapter;
	
	
	PageChangeListener(BitmapLoadTask owner, BitmapPagerAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	
	@Override
	public void onPageScrollStateChanged(int state) {}

	
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	
	
	@Override
	public void onPageSelected(int position) {
		// Reads the pager's current item rather than the position argument, e.g. moving to the
		// third of 4 images shows "3/4".
		String str = owner.pager.getCurrentItem() + 1 + "/" + adapter.getCount();
		owner.counter.setText(str);
	}

}
