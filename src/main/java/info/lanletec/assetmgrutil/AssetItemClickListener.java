/*
 * Moves one asset into the asset list the user taps. The tapped entry's id becomes the activity's
 * selectedListId, the list with that id is fetched through listDao, and moveToList receives it
 * together with the asset and detailsMode given at construction.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslst.exception.AslstException;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.vo.Asrec;

final class AssetItemClickListener implements AdapterView.OnItemClickListener {
	private Asrec asrec;
	private boolean detailsMode; 
	private ActivityAssetList activity;
	
	AssetItemClickListener(ActivityAssetList activity, Asrec asrec, boolean detailsMode) {
		this.activity = activity;
		this.asrec = asrec;
		this.detailsMode = detailsMode;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		try {
			// selectedListId is written before findById runs, so it keeps the new id even when the
			// lookup throws.
			activity.selectedListId = (int) parent.getItemIdAtPosition(pos);
			Aslst asrecLst = (Aslst) activity.listDao.findById(activity.selectedListId).get(0);		
        	activity.moveToList(asrecLst, this.asrec, this.detailsMode);
		} catch(AslstException e) {
			StorageHelper.init();
		}
	}

}
