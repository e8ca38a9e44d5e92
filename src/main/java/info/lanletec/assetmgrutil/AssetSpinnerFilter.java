/*
 * Narrows an asset spinner to assets whose names start with the typed text, ignoring case.
 * Matching scans the adapter's allAssets copy, so going back from a longer prefix to a shorter one
 * still finds every asset; publishResults then refills the adapter's shown items with the matches.
 */
package info.lanletec.assetmgrutil;

import android.widget.Filter;

import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;

final class AssetSpinnerFilter extends Filter	{

	private AssetSpinnerAdapter adapter;
		
	/**
	 * @param adapter
	 */
	AssetSpinnerFilter(AssetSpinnerAdapter adapter){
		super();
		this.adapter = adapter;
	}

	/* (non-Javadoc)
	 * @see android.widget.Filter#convertResultToString(java.lang.Object)
	 * 
	 * Converts the filtered result back to a CharSequence for display in the 
	 * drop-down list: the name of the asset.
	 * 
	 */
	
	@Override
	public final CharSequence convertResultToString(Object resultValue) {
		return ((Asrec)resultValue).getName();
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults;
		
	    if (constraint != null) {

	    	ArrayList<Asrec> matches = new ArrayList<Asrec>();
	    	
	    	for(Asrec asset:adapter.allAssets) {
	    		// e.g. "ca" matches "Camera" and "Cable" but not "Scanner".
	    		if(asset.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
	    			matches.add(asset);
	    		}
	    	}
	    	
	        filterResults = new FilterResults();
	        filterResults.values = matches;
	        filterResults.count = matches.size();
	    } else {

	    	 // A null constraint gives empty results with count 0, which publishResults does not
	    	 // apply.
	    	 filterResults  = new FilterResults();

	    }
	    return filterResults;		

	}


 
		@Override
		protected final void publishResults(CharSequence constraint, FilterResults results) {
			try { 
				ArrayList<Asrec> filtered = (ArrayList<Asrec>) results.values;
					// With no matches the adapter keeps its current items instead of showing an
					// empty list.
					if (results.count > 0) {
						adapter.clear(); 
						for (Asrec asrec : filtered) {
	                       adapter.add(asrec);
						}
						adapter.notifyDataSetChanged();
					} 
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}		

}
