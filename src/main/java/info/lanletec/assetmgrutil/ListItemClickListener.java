/*
 * Opens the tapped Asmtl record: reads the item from the owner's grid by position and passes it,
 * with the activity's loaded config, to openAsmtl.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.asmtl.vo.Asmtl;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	private LoadAssetListTask task;
	
	ListItemClickListener(LoadAssetListTask task) {
		this.task = task; 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Asmtl selectedItem = (Asmtl) task.owner.statsGrid.getItemAtPosition(position);
		task.owner.activity.openAsmtl(selectedItem, task.owner.activity.config);
	}
}
