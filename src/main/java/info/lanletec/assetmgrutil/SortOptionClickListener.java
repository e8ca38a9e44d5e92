/*
 * Applies the sort picked in the sort dialog's grid. Each grid item is read as a drawable resource
 * id that selects one of six sort option strings; the grid is then rebuilt and the dialog closed.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.assetmgr.R;

final class SortOptionClickListener implements AdapterView.OnItemClickListener {
	private GridView gridView;
	private ActivityAssetList activity;
	
	SortOptionClickListener(ActivityAssetList activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Every item's text must parse as a decimal int; anything else makes parseInt throw here,
		// before the dialog is dismissed.
		int drawableId = Integer.parseInt(gridView.getItemAtPosition(pos).toString());
		if(drawableId == R.drawable.ic_action_sort_numeric_asc) {
	    	// ID Ascending
	    	activity.setSortOption("ID - Ascending");		    	
	    } else if(drawableId == R.drawable.ic_action_sort_numeric_desc) {
	    	// ID Descending
	    	activity.setSortOption("ID - Descending");
	    } else if(drawableId == R.drawable.ic_action_sort_alpha_asc) {
	    	// Name Ascending
	    	activity.setSortOption("Name - Ascending");
	    } else if(drawableId == R.drawable.ic_action_sort_alpha_desc) {
	    	// Name Descending
	    	activity.setSortOption("Name - Descending");
	    } else if(drawableId == R.drawable.ic_action_sort_dollar_asc) {
	    	// Value ascending
	    	activity.setSortOption("Value - Ascending");
	    } else if(drawableId == R.drawable.ic_action_sort_dollar_desc) {
	    	// Value descending
	    	activity.setSortOption("Value - Descending");
	    }
		// An id matching none of the six icons leaves the sort option unchanged, but the grid is
		// still rebuilt and the dialog closed.
		activity.setupGridView();
		activity.sortDialog.dismiss();
	}

}
