/*
 * A long press on the pager calls startAction with code 70, the current record id as text and the
 * index of the shown image.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class PagerLongClickListener implements View.OnLongClickListener {

	private BitmapLoadTask owner;
	
	PagerLongClickListener(BitmapLoadTask owner) {
		this.owner = owner;
	}


	@Override
	public boolean onLongClick(View v) {
		owner.fragment.activity.startAction(70, ""+owner.fragment.activity.getCurrentId(), owner.pager.getCurrentItem());
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
