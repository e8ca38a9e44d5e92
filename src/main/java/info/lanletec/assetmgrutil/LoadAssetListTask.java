/*
 * Fills the main menu's grid with Asmtl records whose DatabaseSchema.maintExpiryColumn[0] date
 * falls between today and five years ahead. In the background it reloads the activity's config,
 * queries asmtlDao over that range and keeps at most the first 10 matches. onPostExecute then
 * binds them to statsGrid with an item click listener.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asmtl.vo.Asmtl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class LoadAssetListTask extends AsyncTask<Object, Object, List<Asmtl>> {

	final MainMenuFragment owner;
	
	private LoadAssetListTask(MainMenuFragment owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is ignored; it only gives this package-visible constructor its own
	 * signature.
	 */
	LoadAssetListTask(MainMenuFragment owner, byte unused) {
		this(owner);
	}
	
	@Override
	protected List<Asmtl> doInBackground(Object... params) {
		return loadAssets();
	}

	@Override
	protected void onPostExecute(List<Asmtl> result) {
		try {
			AsmtlListAdapter adapter = new AsmtlListAdapter(owner.activity, R.layout.adapter_asmtl_list_view, result, true);
			owner.statsGrid.expanded = true;
			owner.statsGrid.setAdapter(adapter);
			owner.statsGrid.setOnItemClickListener(new ListItemClickListener(this));
		}
		catch (Exception e) {
			StorageHelper.init();
		}		
	}
	
	private List<Asmtl> loadAssets() {
		List<Asmtl> list = new ArrayList<Asmtl>();

		try {
			owner.activity.config = owner.activity.configDao.load();
			Calendar calendar = Calendar.getInstance();
			String dateFrom = DatabaseSchema.dfc.format(calendar.getTime());
			// dateTo is the same calendar day five years on; both ends are formatted with
			// DatabaseSchema.dfc.
			calendar.add(Calendar.YEAR, 5);
			String dateTo = DatabaseSchema.dfc.format(calendar.getTime());
			List<Asmtl> asmtls = 	
				owner.activity.asmtlDao.findByDateRange(DatabaseSchema.maintExpiryColumn[0], dateFrom, dateTo);
			if (!asmtls.isEmpty()) {
				// cacheAsmtls receives all matches first, then the trimmed list.
				owner.activity.cacheAsmtls(asmtls);
				// show at most the first 10 entries
				int count = 0;
				for (Asmtl asmtl : asmtls) {
					count++;
					list.add(asmtl);
					// count is raised before the check, so the tenth record is added and then the
					// loop stops.
					if (count >= 10 || isCancelled()) {
						break;
					}
				}
				if (!list.isEmpty()) {
					owner.activity.cacheAsmtls(list);
				}
			}
		}
		catch (Exception e) {
			StorageHelper.init();
		}
		// Never null: on failure the records gathered so far, possibly none, are returned.
		return list;
	}
}
