/*
 * Handles taps on the ActivityAslocList grid by recording the tapped Asloc's id, then opening the
 * context menu, or toggling that id's selection while an action mode is active.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asloc.vo.Asloc;

final class ListItemClickListener2 implements AdapterView.OnItemClickListener {

	private ActivityAslocList activity;
	
	ListItemClickListener2 (ActivityAslocList activity) {
		this.activity = activity;
	}
	
	// selects the clicked location, or toggles its selection while an action mode is active
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Asloc asloc = (Asloc) activity.gridView.getItemAtPosition(position);
		// Stored first so that showContextMenu and toggleSelection both act on the tapped
		// location.
		activity.setSelectedId(asloc.getId());
		
		if (activity.actionMode == null) {
			activity.showContextMenu(null);
		} else {
			activity.toggleSelection(activity.getSelectedId());
		}
		
	}
}
