/*
 * Builds the rows of a search suggestion list over the list of assets passed in. Each row shows
 * the asset name, its description and one line of identifiers. That line joins barcode1, barcode2
 * and ISBN with spaces, then appends the value of each custom field from extra0 to extra9 that the
 * activity reports enabled, in that order. getCount, getItem and getItemId read the constructor's
 * list directly, and the item id is the asset id.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

/**
 * An adapter to display items in an auto-complete list view as user types in a search term.
 */
public final class SearchAutocompleteAdapter extends ArrayAdapter {

	private BaseActivity activity;

	// used only within class(.)
	private List<Asrec> assets;

	/**
	 * Standard constructor() ,
	 * 
	 * @param activity
	 *            ......... caller activity
	 * @param id
	 *            ............... layout resource passed to the base adapter
	 * @param orders
	 *            .......... input item(s) to be displayed in the list
	 */
	public SearchAutocompleteAdapter(BaseActivity activity, int id,
			List<Asrec> orders) {
		// The layout id reaches only the base class; getView inflates its own fixed layout.
		super(activity, id, orders);

		this.activity = activity;
		this.assets = orders;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		return assets.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return (Asrec) assets.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return assets.get(position).getId();
	}

	/**
	 * This is where the actual rendering happens
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		SearchListHolder holder = null;
		View row = convertView;

		try {
			// Views are looked up once per inflated row and kept in the tag; recycled rows reuse
			// them.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				row = inflater.inflate(R.layout.adapter_search_autocomplete_list, parent, false);
				holder = new SearchListHolder();

				holder.nameView = (TextView) row.findViewById(R.id.search_list_asset_name);
				holder.descView = (TextView) row.findViewById(R.id.search_list_asset_desc);
				holder.barcodeView = (TextView) row.findViewById(R.id.search_list_asset_brcd);

				row.setTag(holder);

			}

			// Exceptions while binding are caught and ignored, so the row is returned as far as it
			// was filled.
			try {
				holder = (SearchListHolder) row.getTag();

				if (assets != null) {

					Asrec rec = assets.get(position);
					
					String brCodeMarr = rec.getBarcode1() + " " + rec.getBarcode2() + " " + rec.getIsbn();
					
					// Each enabled field adds a space and its value, e.g. "A1 B2 978" with only
					// extra0 enabled and set to "X" becomes "A1 B2 978 X".
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra0Column[0], DatabaseSchema.assetExtra0Column[1])){
						brCodeMarr = brCodeMarr + " " + rec.getExtra0();	
					} 
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra1Column[0], DatabaseSchema.assetExtra1Column[1])) {
						brCodeMarr = brCodeMarr + " " + rec.getExtra1();
					} 
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra2Column[0], DatabaseSchema.assetExtra2Column[1])){
						brCodeMarr = brCodeMarr + " " + rec.getExtra2();	
					} 
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra3Column[0], DatabaseSchema.assetExtra3Column[1])) {
						brCodeMarr = brCodeMarr + " " + rec.getExtra3();
					} 
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra4Column[0], DatabaseSchema.assetExtra4Column[1])){
						brCodeMarr = brCodeMarr + " " + rec.getExtra4();	
					} 
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra5Column[0], DatabaseSchema.assetExtra5Column[1])) {
						brCodeMarr = brCodeMarr + " " + rec.getExtra5();
					}
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra6Column[0], DatabaseSchema.assetExtra6Column[1])){
						brCodeMarr = brCodeMarr + " " + rec.getExtra6();	
					} 
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra7Column[0], DatabaseSchema.assetExtra7Column[1])) {
						brCodeMarr = brCodeMarr + " " + rec.getExtra7();
					} 
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra8Column[0], DatabaseSchema.assetExtra8Column[1])){
						brCodeMarr = brCodeMarr + " " + rec.getExtra8();	
					} 
					if(activity.isCustomFieldEnabled(DatabaseSchema.assetExtra9Column[0], DatabaseSchema.assetExtra9Column[1])) {
						brCodeMarr = brCodeMarr + " " + rec.getExtra9();
					}
					 
					holder.nameView.setText(rec.getName());

					holder.descView.setText(rec.getDescription());

					if( brCodeMarr != null && brCodeMarr.length() > 0 ) {
						holder.barcodeView.setVisibility(View.VISIBLE);
						// Trimming drops the spaces left at the ends by empty fields, e.g. empty
						// barcodes with ISBN "978" give "  978", shown as "978".
						holder.barcodeView.setText(brCodeMarr.trim());						
					} else { holder.barcodeView.setVisibility(View.GONE); }

				} else { 
					// Reached only when the list is null; only the name view is set.
					holder.nameView.setText("No asset exists ");
				}

			} catch (Exception err) {
			}

		} catch (Exception e) {
		}

		return (row);

	}

}
