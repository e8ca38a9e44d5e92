/*
 * Long-pressing a grid item makes that asset the activity's current record and passes its id to
 * updateSelection. Returning true consumes the press, so no ordinary item click follows.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asrec.vo.Asrec;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private ActivityAssetList activity;
	
	ItemLongClickListener(ActivityAssetList activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		Asrec asrec = (Asrec) activity.gridView.getItemAtPosition(position);
		activity.setRecordId(asrec.getId());			
		activity.updateSelection(activity.getRecordId());						
		return true;
	}

}
