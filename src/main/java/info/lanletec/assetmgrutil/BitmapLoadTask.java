/*
 * Loads a record's images off the main thread and shows them in a ViewPager with an "n/total"
 * counter. It then wires page-change and long-click listeners that read the pager and counter from
 * this task.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.List;

final class BitmapLoadTask extends AsyncTask<Object, Object, List<Bitmap>> {

	final AssetDetailFragment fragment;
	private int position;
	final ViewPager pager;
	final TextView counter;
	
	public BitmapLoadTask(AssetDetailFragment fragment, int position, ViewPager pager, TextView counter) {
		this.fragment = fragment;
		this.position = position;
		this.pager = pager;
		this.counter = counter;
	}
	
	@Override
	protected List<Bitmap> doInBackground(Object... params) {
		return loadBitmaps();
	}

	@Override
	protected void onPostExecute(List<Bitmap> result) {
		BitmapPagerAdapter adapter = new BitmapPagerAdapter(fragment.activity, result);
		pager.setAdapter(adapter);
		// Integer addition happens before concatenation, so page 0 of 3 reads "1/3".
		String str = pager.getCurrentItem() + 1 + "/" + adapter.getCount();
		counter.setText(str);
		pager.setOnPageChangeListener(new PageChangeListener(this, adapter));	
		pager.setOnLongClickListener(new PagerLongClickListener(this));
	}

	private List<Bitmap> loadBitmaps() {
		List<Bitmap> result = null;
		try {
			// Asks the activity for the bitmaps at 500 × 500; on failure the stack trace is
			// printed and null reaches onPostExecute.
			result = fragment.activity.decodeBitmaps(position, 500, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
