/*
 * Records the tapped list row's id in the activity, then lets the activity act on it within the
 * given action mode.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener2 implements AdapterView.OnItemClickListener {

	ItemSelectListener2(BaseActivity baseActivity,
			android.support.v7.view.ActionMode actionMode) {
		this.activity = baseActivity;
		this.actionMode = actionMode;
	}

	public final void onItemClick(AdapterView adapterView, View view, int n,
			long l) {
		// The long row id is cast to int, so values outside the int range wrap; it is stored
		// before selectItem runs.
		activity.selectedId = (int) adapterView.getItemIdAtPosition(n);
		activity.selectItem(actionMode);
	}

	private BaseActivity activity;
	private android.support.v7.view.ActionMode actionMode;
}
