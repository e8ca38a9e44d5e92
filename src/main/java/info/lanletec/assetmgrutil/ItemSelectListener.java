/*
 * Handles a tap on an asset in the grid. The asset's id and name are stored on the activity; the
 * tap then either opens the options for that asset or, while a contextual action mode is active,
 * changes the selection instead.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
	private ActivityAssetList activity;
	
	ItemSelectListener(ActivityAssetList activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Asrec asset = (Asrec) activity.gridView.getItemAtPosition(position);
        // Save asset id 
        activity.setRecordId(asset.getId());
        // Save asset name
        activity.setRecordName(asset.getName());
        StorageHelper.prepareStorage("Item id: " + asset.getId());
        // ContextualActionModeCallback sets actionMode back to null when the mode ends.
        if(activity.actionMode == null) {
        	// No action mode is active
			activity.showOptions(asset, null);
        } else {			
        	// Handle selection
			activity.updateSelection(activity.getRecordId());
        }
    }

}
