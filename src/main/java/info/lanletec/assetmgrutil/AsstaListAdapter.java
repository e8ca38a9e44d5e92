/*
 * Renders asset statuses as list rows, each with the status name, tinted with its status colour
 * unless colours are disabled, the number of assets in that status, their summed value and a
 * checkbox. Checked state lives in a SparseBooleanArray keyed by status id. A checkbox click goes
 * through AsstaCheckClickListener to the activity, while toggleSelection and clearSelection change
 * the map and refresh the list.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.List;

/**
 * A custom array adapter for displaying asset statuses in a list view
 */
final class AsstaListAdapter extends ArrayAdapter {

	//used by others
	BaseActivity activity;
	
	//used only within class(.)
	private List<Assta> astas;
	/**
	 * Holds only true entries: a key is put when checked and deleted when unchecked, so size() is
	 * the number of selected items.
	 */
	private SparseBooleanArray checkedPositions;
		
	/**
	 * @param activity
	 * @param id
	 * @param astas
	 */
	AsstaListAdapter(BaseActivity activity, int id, List<Assta> astas) {
		super(activity, id, astas);
		this.activity = activity;
		this.astas  = astas;
		this.checkedPositions = new SparseBooleanArray();
	}
	
	/**
	 * Only the field is replaced; getCount, getItem and getView all read this field, so rows
	 * follow the new list after the refresh.
	 */
	public final void setItems(List<Assta>  astas) {
		this.astas = astas ;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return astas.size();
	}

	@Override
	public final Object getItem(int position) {
		return (Assta) astas.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return astas.get(position).getId();
	}

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

    	AsstaListHolder holder = null;
    	View row = convertView;
  		try { 
		// A row is inflated only when no recycled view is given; its holder is stored as the tag
		// and read back below for both new and recycled rows.
		if(row == null) {
    		
    		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    		row = inflater.inflate(R.layout.adapter_assta_list_view, parent, false);
    		holder = new AsstaListHolder ();

    	holder.nameView = (TextView)row.findViewById(R.id.list_assta_name);
    	holder.assetsView = (TextView)row.findViewById(R.id.list_assta_assets);
    	holder.valueView = (TextView)row.findViewById(R.id.list_assta_assets_value);
    	holder.checkBox = (CheckBox)row.findViewById(R.id.list_assta_ckbx);
    	
    		row.setTag(holder);
    		
    	}     		
   		
    	try {
    		holder = (AsstaListHolder) row.getTag();
    		
    		if(astas != null) {
    			
    			Assta assta = astas.get(position);
    			int as = assta.getId();
    			
    			String asta = assta.getName(); 
    			holder.nameView.setText(asta);
    			if(!activity.colorSettings.isColorDisabled()){
    				String web = activity.getStatusColor(assta.getId());
    				// Every '#' is stripped and exactly one is put back before parsing, e.g.
    				// "FF0000" and "#FF0000" both become "#FF0000".
    				holder.nameView.setTextColor(ColorStateList.valueOf(Color.parseColor("#"+web.replace("#", ""))));
    			}
    			
    			double estValue = 0.0;
				// Queries the assets with this status on every bind of the row; the loop sums
				// their values for the estimate.
				List<Asrec> assets = activity.assetDao.getAssetsByStatus(as);
				for (Asrec a : assets) {
					String v = a.getValue();
					// Null, blank or non-numeric values are skipped.
					if(v!=null&&!v.trim().equals("")) {
						try {
							estValue += Double.valueOf(v);
						} catch (NumberFormatException nfe) {
							// not a number; left out of the sum
						}
					}					
				}
								
    			String assets1 = "Total assets: " +assets.size();
    			holder.assetsView.setText(assets1);
   			
    			// Formatted with the currency format, e.g. 1200.5 gives "1,200.50" and no assets
    			// give "0.00".
    			String estVal2 = "Est. val: "+ activity.formatCurrency(estValue);
    			holder.valueView.setText(estVal2);
    	
    			holder.assetaId = assta.getId(); 
    			holder.checkBox.setTag(assta);
    			// A status id missing from the map reads as false, so a recycled view does not
    			// keep the previous row's check.
    			holder.checkBox.setChecked(checkedPositions.get(holder.assetaId));
    			holder.checkBox.setOnClickListener(new AsstaCheckClickListener(this,holder));
			}
			
    		
    	} catch (Exception err) {
    		
    		 StorageHelper.prepareStorage();
    	}
    		
	} catch (Exception e) {
	
			 // Any failure is caught and the row is returned as far as it was filled.
			 StorageHelper.prepareStorage();
		
	}
    	
    	
    	
		return(row);

    }
    
	/**
	 * Flips the entry for the given key, e.g. an absent 3 becomes true and a second call deletes
	 * it, then notifies the list so checkboxes are redrawn.
	 */
	protected final void toggleSelection(int position){
		//if selected toggle to unselected
		boolean checked = checkedPositions.get(position, false);
		if (!checked){
			checkedPositions.put(position, true);
		} else {
			checkedPositions.delete(position);
		}
		notifyDataSetChanged();
	}

	protected final void clearSelection(){
		// A fresh map is installed instead of clearing the old one, so a map returned earlier by
		// getSelectedPositions keeps its entries.
		checkedPositions = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	protected final int getSelectedCount(){
		return checkedPositions.size();
	}

	protected final SparseBooleanArray getSelectedPositions(){
		return checkedPositions;
	}


}
