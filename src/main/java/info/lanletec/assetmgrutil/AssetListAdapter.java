package info.lanletec.assetmgrutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.AppHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

/**
 * A custom array adapter for displaying Asset Items in a list view
 * 
 */
final class AssetListAdapter extends ArrayAdapter {

	// used by others
	BaseActivity activity;
	/**
	 * Shown when an asset has no stored image files; ImageLoadTask2 reads it.
	 */
	Bitmap noImageBitmap;
	/**
	 * ImageLoadTask2 uses this to find each asset's image directory.
	 */
	StorageHelper dbUtils;

	// used only within class(.)
	private List<Asrec> assets;
	private int layoutResId;

	/**
	 * Placeholder shown while an image task is still running.
	 */
	private Bitmap loadingBitmap;

	/**
	 * getView reads this by asset id, so keys must be asset ids for the check boxes to match.
	 */
	private SparseBooleanArray checkedPositions; 

	/**
	 * Standard constructor() ,
	 * 
	 * @param activity
	 *            ......... caller activity
	 * @param id
	 *            ............... layout resource of a list row
	 * @param orders
	 *            .......... input item(s) to be displayed in the list
	 */
	AssetListAdapter(BaseActivity activity, int id,
			List<Asrec> orders) {
		super(activity, id, orders);

		this.activity = activity;
		this.assets = orders;
		this.layoutResId = id;

		// Get a reference to our BaseActivity's associated database utility
		this.dbUtils = activity.storageHelper;

		// Both bitmaps are decoded once per adapter and shared by every row.
		this.loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading);
		this.noImageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_image_available);

		this.checkedPositions = new SparseBooleanArray(); 

	}

	/**
	 * getCount, getItem and getView all read this field, so the new list is what the view shows.
	 */
	public final void setAssets(List<Asrec> orders) {
		this.assets = orders ;
		notifyDataSetChanged();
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

		AssetListHolder holder = null;
		View row = convertView;
		boolean showDrwTime = false;
		boolean highlightSelection = false;
		boolean showCode = false;
		boolean showBarCode = false;
		
		// Preferences are reloaded on every bind, so a change shows at the next redraw.
		try {
			// read the user's list display preferences
			activity.loadDisplayPreferences();
			// Either of these two modes shortens the date text below.
			showDrwTime = activity.isCompactListView();
			highlightSelection = activity.isImageBackgroundView();
			showCode = activity.isShowAssetCode();
			showBarCode = activity.isShowBarcode();
			
			// Colors, background and padding are set only when a row is inflated. A recycled row
			// keeps the styling it got then.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				row = inflater.inflate(layoutResId, parent, false);
				holder = new AssetListHolder();

				holder.imageView = (ImageView) row.findViewById(R.id.list_asrec_list_image);

				// code with any other alternate text
				holder.codeView = (TextView) row.findViewById(R.id.list_asrec_code);

				holder.nameView = (TextView) row.findViewById(R.id.list_asrec_name);
				holder.descView = (TextView) row.findViewById(R.id.list_asrec_desc);

				holder.ccodView = (TextView) row.findViewById(R.id.list_asrec_ccod);
				holder.locationView = (TextView) row.findViewById(R.id.list_asrec_lcod);
				holder.statusView = (TextView) row.findViewById(R.id.list_asrec_stac);
					
				holder.creditView = (TextView) row.findViewById(R.id.list_asrec_cred);
				holder.valueView = (TextView) row.findViewById(R.id.list_asrec_valu);
				holder.quantityView = (TextView) row.findViewById(R.id.list_asrec_qtty);

				holder.checkBox = (CheckBox) row.findViewById(R.id.list_asrec_tckd);

				LinearLayout body = (LinearLayout)row.findViewById(R.id.asset_details_text);
				// Image-background mode uses a translucent text panel with white text.
				if(highlightSelection){
						body.setBackgroundResource(R.drawable.custom_shape_text_transparent_bg);
						try {
							holder.nameView.setTextColor(Color.WHITE);
							holder.descView.setTextColor(Color.WHITE);
							holder.ccodView.setTextColor(Color.WHITE);
							holder.locationView.setTextColor(Color.WHITE);
							holder.statusView.setTextColor(Color.WHITE);
								
							holder.creditView.setTextColor(Color.WHITE);
							holder.valueView.setTextColor(Color.WHITE);
							holder.quantityView.setTextColor(Color.WHITE);
							
							holder.checkBox.setTextColor(Color.WHITE);
						} catch(Exception err){
							
							BaseActivity.aWarn();
							
						}
				}
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int padding = (int) activity.getResources().getDimension(R.dimen.listview_custom_padding_all_sides_5dp);
				body.setPadding(padding,padding,padding,padding);

				row.setTag(holder);

			}

			try {
				holder = (AssetListHolder) row.getTag();

				if (assets != null) {

					Asrec rec = assets.get(position);
					String itemName = "";
				
					// The code view starts as the asset id. When barcodes are shown, the first
					// non-empty of barcode1, barcode2 and isbn replaces it.
					long id = rec.getId();
					itemName = id + "";
					holder.codeView.setText(itemName); 
				
					if (showBarCode) { 
						String barcode1 = rec.getBarcode1();
						String barcode2 = rec.getBarcode2();
						String isbn = rec.getIsbn(); 
						if(!BaseActivity.isEmpty(barcode1)){
							holder.codeView.setText(barcode1); 
						}else if(!BaseActivity.isEmpty(barcode2)){
							holder.codeView.setText(barcode2); 
						}else if(!BaseActivity.isEmpty(isbn)){
							holder.codeView.setText(isbn); 
						}
					}
				
					String id1Elem = rec.getName();
				
					holder.nameView.setText(id1Elem);

					String id2Elem = rec.getDescription();
					holder.descView.setText(id2Elem);

					// Code visibility and status color are set only while colors are enabled.
					if(!activity.colorSettings.isColorDisabled()){
						if(!showCode){
							holder.codeView.setVisibility(View.GONE);
						} else  holder.codeView.setVisibility(View.VISIBLE);
						
						String web = activity.getStatusColor(rec.getStockStatus());
						// Any '#' is stripped and one is added back, so "FF0000" and "#FF0000"
						// both parse the same.
						holder.statusView.setTextColor(Color.parseColor("#"+web.replace("#", "")));
						// In image-background mode, the default status color is replaced by white
						// so it stays readable.
						if ( highlightSelection && web.equals(activity.getDefaultStatusColor())){
							holder.statusView.setTextColor(Color.WHITE);
						}

					}
					
					String id4Elem = "";
					String valu = rec.getValue();
					// An empty value is formatted as 0. A non-numeric value is shown as stored.
					try {
						id4Elem = activity.getCurrencySymbol()
								+ AppHelper.formatNumber(activity, activity.getCurrencyCode(),
										(BaseActivity.isEmpty(valu))?0 : Double.parseDouble(valu));
					} catch (NumberFormatException nfe) {
						id4Elem = valu;
					}

					holder.valueView.setText(id4Elem);
					
					int id5Elem = rec.getCategoryCode();
					// A code of 0 or less shows the prefix alone, with no name lookup.
					if (id5Elem <= 0) {
						holder.ccodView.setText("in ");
					} else {
						holder.ccodView.setText("in "+activity.getCategoryName(id5Elem));
					}

					int id6Elem = rec.getLookupCode();
					if (id6Elem <= 0) {
						holder.locationView.setText("at ");
					} else {
						id4Elem = "at " + activity.getLocationName(id6Elem);
						holder.locationView.setText(id4Elem);
					}

					int id7Elem = rec.getStockStatus();
					if (id7Elem <= 0) {
						holder.statusView.setText("");
					} else {
						holder.statusView.setText(activity.getStatusName(id7Elem));
					} 
					
					int id8Elem = rec.getQuantity();

					// Zero or negative quantities show as "Qtty: 0"; a quantity of 5 shows as
					// "Qtty: 5".
					if (id8Elem <= 0) {
						String id8Label = "Qtty";
						String qty = "0";  

						id8Label = id8Label +  ": "+qty;
						holder.quantityView.setText(id8Label);
					} else { 
						String id8Label = "Qtty";
						id8Label = id8Label +  ": "+id8Elem;
						holder.quantityView.setText(id8Label);
					}
					
					// Hidden when the column is disabled, shown again when it is enabled.
					if (!activity.isColumnEnabled(DatabaseSchema.assetQuantityColumn[0])) {
						holder.quantityView.setVisibility(View.GONE);
					} else {
						holder.quantityView.setVisibility(View.VISIBLE);
					}
					
					holder.assetId = rec.getId(); 
					holder.checkBox.setTag(rec);
					// Check state is looked up by asset id, not by row position.
					holder.checkBox.setChecked(checkedPositions.get(holder.assetId));
					
					// A new listener is set on every bind so a recycled check box reports the
					// asset it now shows.
					holder.checkBox.setOnClickListener(new AssetCheckClickListener(this,holder));

					// convert date time long value to string
					String idDate = rec.getCredit();
					// The short form keeps the first three space-separated parts, e.g. "a b c d"
					// becomes "a b c". Text with fewer than three parts is kept whole.
					String dTime = BaseActivity.formatDate(idDate);

					// the short form keeps only the first three space separated parts
					String[] dParts = dTime.split(" ");
					String idDate2 = ((showDrwTime || highlightSelection ) && dParts.length >= 3)
							? dParts[0] + " " + dParts[1] + " " + dParts[2]
							: dTime;

					String id2DateLabel = "Lst upd: ";

					holder.creditView.setText(id2DateLabel + idDate2);
					
					 BaseActivity context= activity;
					 final int loadCode = holder.assetId;
					 ImageView imageView = holder.imageView; 
					 
					 // cancel an image load still running for this recycled view
					 final ImageLoadTask2 oldTask = getLoadingTask(imageView);
					 // cancel(true) may interrupt the old load. The old task's onPostExecute also
					 // checks that it still owns this view.
					 if (oldTask != null) {
						 oldTask.cancel(true);
					 }
					 final ImageLoadTask2 task = new ImageLoadTask2(this,imageView);
					 // The placeholder holds the task, so later binds and the task itself can tell
					 // which load owns the view.
					 final TaskBitmapDrawable downloadedDrawable = new TaskBitmapDrawable(context, loadingBitmap,task);
						
					 imageView.setImageDrawable(downloadedDrawable);
					 try{
							// Execute the task which will try to get image to set it on the list row
							task.execute(loadCode);
						 
						 } catch (Exception err) {
							 StorageHelper.prepareStorage();
						 }
					
				}

			} catch (Exception err) {

				BaseActivity.aWarn();

			}

		} catch (Exception e) {

			BaseActivity.aWarn();

		}

		return (row);

	}

	/**
	 * An absent key becomes true and a true key is removed. Only true entries are stored, so
	 * size() counts selections.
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
		// This is a new array, not a clear(), so a reference from getSelectedPositions keeps the
		// old entries.
		checkedPositions = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	protected final int getSelectedCount(){
		return checkedPositions.size();
	}

	protected final SparseBooleanArray getSelectedPositions(){
		// Returns the live array, not a copy.
		return checkedPositions;
	}

	/**
	 * @param imageView
	 * @return the task loading the image of the given view, or null
	 */
	static ImageLoadTask2 getLoadingTask(ImageView imageView) {
		// Returns null for a null view, for a drawable that is not a task placeholder, or when the
		// task's weak reference is gone.
		if (imageView != null){
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof TaskBitmapDrawable){
				final TaskBitmapDrawable downloadingDrawbale = (TaskBitmapDrawable)drawable;
				return downloadingDrawbale.getTask();
			}
		}
		return null;
	}

	// Under the names the screens use
	protected final SparseBooleanArray getSelectedIds(){
		return getSelectedPositions();
	}

	public final void setItems(List<Asrec> orders) {
		setAssets(orders);
	}
}
