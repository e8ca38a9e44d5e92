/*
 * Lets the user choose a list and gather assets for it, then writes the missing list items when
 * the user confirms. The list and a starting selection arrive as intent extras. Assets are added
 * by typing in a suggestion box, picking a suggestion or scanning a barcode, and each change to
 * the selection goes through an UpdateSelectedAssetsTask with an add or remove action. A barcode
 * scan is tracked through pendingRequest, which onActivityResult checks before it reads the scan
 * result. confirmSelection needs both a list and a non-empty selection before returnSelection
 * stores the new items and hands control back to the base class.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import info.lanletec.dbutils.ErrorLog;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.ArrayList;
import java.util.List;

/**
 * This Activity is used to configure Lists with the Assets they can be used on 
 */
public class ActivityAslstAddAssets extends BaseActivity implements RecordSelectionListener {
	/**
	 * The list the assets are attached to; it stays null until it comes in as an extra or through
	 * onListSelected.
	 */
	private Aslst aslst;
	private TextView aslst_val_txt;
	/**
	 * Backs selected_assets_adapter, so the rows shown are this same list object; it is created in
	 * initViews and is null before then.
	 */
	List<Asrec> selected_assets;
	/**
	 * The assets passed in by the caller; they seed the selection once initViews runs.
	 */
	private List<Asrec> initial_assets;
	SelectedAssetsAdapter selected_assets_adapter;
	AutoCompleteTextView add_assets_txt;
	TextView no_selected_assets_txt;
	FrameLayout progress_frame;
	/** 22 while a barcode scan started here is pending, else 0. */
	private int pendingRequest;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(22);
		setContentView(com.assetmgr.R.layout.activity_aslst_asset_add);
		setupActionBar(getString(com.assetmgr.R.string.action_lists_add), false);
		setupContentView((View)findViewById(com.assetmgr.R.id.aslst_asset_add_content));
		try {
			Intent in = getIntent();
			aslst = in.getParcelableExtra("PERFORM_ACTION_SELECTED_LIST");
			initial_assets = in.getParcelableArrayListExtra("PERFORM_ACTION_SELECTED_ASSETS");
			
			// Without a list extra, list selection starts with no current list; with one, the list
			// is stored and loadListAssets is called with its id before any view exists.
			if(aslst==null){
				selectList((Aslst)null, false, 0);
			} else {
				setSelectedList(aslst);
				loadListAssets(aslst.getId());
			}				
			
			// initViews runs after aslst is settled, so the name label can be filled from it.
			initViews();
			trackScreen("List - Add");
		} catch(Exception e){
			ErrorLog.logException();
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.assetmgr.R.menu.menu_edit_details, menu);
		return true;
	}
	@Override
	public void onResume(){
		super.onResume();
		// Selecting the whole text makes the next typed or scanned code replace the previous one
		// instead of being appended to it.
		if(add_assets_txt!=null)
			add_assets_txt.selectAll();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only pendingRequest is checked, never requestCode, so a return from viewAsset (which
		// also uses request code 22) while no scan is pending is ignored.
		if(getPendingRequest()==22){
			try {
				final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				if ( result != null ) {
					String contents = result.getContents();
					// A blank code skips the lookup; a code that matches nothing reaches
					// addAssetsToSelection as an empty list and shows a message.
					if (!isBlank(contents)){
						try {
							addAssetsToSelection(findAssetsByCode(contents));
						} catch(Exception e){
							ErrorLog.logException();
						}
					}
				}
			}catch(Exception e){
				ErrorLog.logException();
			}
			// Cleared even when parsing or lookup failed, so a later unrelated result is not
			// treated as a scan.
			setPendingRequest(0);
		}

	}
	@Override
	protected final void initViews() {
		try {
			aslst_val_txt = (TextView)findViewById(com.assetmgr.R.id.aslst_asset_add_value);
			if(aslst!=null){
				aslst_val_txt.setText(aslst.getName());
				try {
					aslst_val_txt.setTextColor(getListColor(aslst.getId()));			
				}catch(Exception e){ErrorLog.logException();}
			}

			ImageView qr_scan_btn = (ImageView) findViewById(com.assetmgr.R.id.aslst_add_scan_barcode_btn);
			qr_scan_btn.setOnClickListener(new AslstScanBarcodeClickListener(this));

			add_assets_txt = (AutoCompleteTextView) findViewById(com.assetmgr.R.id.aslst_add_assets);
			add_assets_txt.setOnEditorActionListener(new AslstAssetEditorActionListener(this));
			
			no_selected_assets_txt = (TextView)findViewById(com.assetmgr.R.id.aslst_add_selected_assets_none);
			progress_frame = (FrameLayout) findViewById(com.assetmgr.R.id.aslst_add_progress_frame);

			// A fresh list on every call, so each initViews starts the selection over instead of
			// adding to an earlier one.
			selected_assets = new ArrayList<Asrec>();
			selected_assets_adapter = new SelectedAssetsAdapter(ActivityAslstAddAssets.this,
					com.assetmgr.R.layout.adapter_asset_actions_selected_assets_list, 
					selected_assets);
			ListView selected_assets_list = (ListView)findViewById(com.assetmgr.R.id.aslst_add_selected_assets_list);
			selected_assets_list.setAdapter(selected_assets_adapter);
			selected_assets_list.setOnItemClickListener(new AslstSelectedAssetClickListener(this));
			
			//Load all assets that can be used 
			try {
				// Every asset is offered as a suggestion; if loading fails, the box still works
				// but shows no suggestions.
				ArrayList<Asrec> possibleAssets = (ArrayList<Asrec>)assetDao.getAllAssets();
				add_assets_txt = (AutoCompleteTextView) findViewById(com.assetmgr.R.id.aslst_add_assets);

				final AssetSpinnerAdapter assetAdapter = 
						new AssetSpinnerAdapter(this,
								com.assetmgr.R.layout.spin_layout, 
								possibleAssets);
				add_assets_txt.setAdapter(assetAdapter);
				add_assets_txt.setOnItemClickListener(new AslstAssetSuggestionClickListener(this));
			}catch(Exception e){ErrorLog.logException();}
			
			// Runs the add action with the caller's assets in the slot that other calls fill with
			// selected_assets, and with no added assets.
			new UpdateSelectedAssetsTask(this, initial_assets, null, "PERFORM_ACTION_ADD_TO_SELECTED_ASSETS").execute();
		}catch(Exception e){ErrorLog.logException();}
	
	}
	@Override
	protected final void addToSelection(Asrec asset) {
		// Wrapped in a one-element list so that a single asset takes the same task path as a
		// batch.
		List<Asrec> selectedAssets = new ArrayList<Asrec>();
		selectedAssets.add(asset);
		new UpdateSelectedAssetsTask(this, selected_assets, selectedAssets, "PERFORM_ACTION_ADD_TO_SELECTED_ASSETS").execute();
	}
	@Override
	protected final void removeFromSelection(Asrec asset) {
		List<Asrec> selectedAssets = new ArrayList<Asrec>();
		selectedAssets.add(asset);
		new UpdateSelectedAssetsTask(this, selected_assets, selectedAssets, "PERFORM_ACTION_REMOVE_FROM_SELECTED_ASSET").execute();
	}
	void addAssetsToSelection(List<Asrec> assets){
		// Null or empty input, such as a code with no matching asset, shows a message and
		// reselects the box text for the next try.
		if(!isNullOrEmpty(assets)){
			new UpdateSelectedAssetsTask(this, selected_assets, assets, "PERFORM_ACTION_ADD_TO_SELECTED_ASSETS").execute();
		} else {
			showMessage("No assets found...");
			add_assets_txt.selectAll();
		}
	}
	/**
	 * Adds to the current assets every asset of the added ones whose id is not there yet.
	 */
	List<Asrec> mergeAssets(List<Asrec> current, List<Asrec> added) {
		// Matching is by get_id against current as it grows, so repeats inside added are dropped
		// too: current ids [3, 5] with added [5, 7, 7] become [3, 5, 7]. When current is empty,
		// added is appended whole without that check. When added is null or empty, current comes
		// back unchanged.
		if(!isNullOrEmpty(added)){
			if(!isNullOrEmpty(current)){
				for(Asrec asset: added){
					boolean found = false;
					for(Asrec existing: current){
						if(existing.get_id()==asset.get_id()){
							found = true;
							break;
						}
					}
					if(!found){
						current.add(asset);
					}
				}
			} else {
				current.addAll(added);
			}
		}
		// The same list object that was passed in, now changed in place.
		return current;
	}
	final int getPendingRequest() {
		return pendingRequest;
	}

	final void setPendingRequest(int pendingRequest) {
		this.pendingRequest = pendingRequest;
	}

	final Aslst getSelectedList() {
		return aslst;
	}

	final void setSelectedList(Aslst aslst) {
		this.aslst = aslst;
	}

	final List<Asrec> getSelectedAssets() {
		return selected_assets;
	}

	/**
	 * Assets whose barcode 1, barcode 2 or ISBN equals the code; a failed lookup returns what was
	 * found so far.
	 */
	final List<Asrec> findAssetsByCode(String code) {
		// The results of the three lookups are joined, so an asset that matches two of them
		// appears twice.
		List<Asrec> found = new ArrayList<Asrec>();
		try {
			found.addAll(assetDao.findByBarcode1(code));
			found.addAll(assetDao.findByBarcode2(code));
			found.addAll(assetDao.findByIsbn(code));
		} catch (Exception e) {
			ErrorLog.logException();
		}
		return found;
	}

	/**
	 * Screen tracking needs an analytics client, which this edition does not have.
	 */
	final void trackScreen(String screenName) {
	}

	/**
	 * Lists have no colour of their own; their name shows in the app's colour.
	 */
	final int getListColor(int listId) {
		// listId plays no part in the result.
		return ContextCompat.getColor(this, com.assetmgr.R.color.custom_holo);
	}

	final void setNavigationMode(int mode) {
		setContextMode(mode);
	}

	final void openRecord(int reqCode, String screenMode, int assetId) {
		openAssetDetails(reqCode, screenMode, assetId);
	}

	final void showConfirmDialog(String title, String message, DialogInterface.OnClickListener okListener,
			boolean cancelable, String cancelCaption, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton("Yes", okListener);
		builder.setNegativeButton(cancelCaption, cancelListener);
		builder.create().show();
	}

	/**
	 * Navigation mode 1 is set before the asset opens in view mode with request code 22.
	 */
	void viewAsset(int assetId) {
		setNavigationMode(1);
		openRecord(22, "com.assetmgr.VIEW", assetId);
	}
	@Override
	public final void onAssetSelected(Asrec asset) {

	}
	@Override
	public final void onCategorySelected(Ascat category) {

	}
	@Override
	public final void onLocationSelected(Asloc location) {

	}
	@Override
	public final void onStatusSelected(Assta status) {

	}
	
	@Override
	protected final void confirmSelection() {
		Aslst selected_list = getSelectedList();
		List<Asrec> selected_assets = getSelectedAssets();
		// Both a list and at least one asset are needed; otherwise only a message is shown and
		// nothing is written.
		if(selected_list==null || isNullOrEmpty(selected_assets)){
			showMessage("No list or assets selected.");
		} else {
			// selectedId is set before returnSelection so that the list's id is what gets
			// returned.
			selectedId = selected_list.getId();
			returnSelection(null);
		}
	}
	@Override
	public final void onListSelected(Aslst aslst) {
			// A null pick does not clear the current list; instead a dialog asks whether to choose
			// again, with Yes and Cancel wired to the two listeners.
			if(aslst != null){
				setSelectedList(aslst);
				loadListAssets(aslst.getId());
				// The label shows the name looked up by id, not the name carried on the passed
				// object.
				aslst_val_txt.setText(getListName(aslst.getId()));
			} else {
				showConfirmDialog("Invalid List", "Looks like no list has been selected. Do you want to select a List?", 
					new AslstSelectListClickListener(this), 
					true,
					"Cancel" , 
					new AslstCancelClickListener(this)				
				);
			}
	}

	/**
	 * Confirming writes a list item for each selected asset not yet in the selected list, then
	 * returns the list's id.
	 */
	@Override
	protected final void returnSelection(android.support.v7.view.ActionMode mode) {
		try {
			// Holds the asset ids already in the list and grows as items are inserted, so a
			// selection with the same asset twice writes only one item: a list holding assets 4
			// and 9 with a selection of 4, 6, 6 gets one new item, for 6.
			List<Integer> inList = new ArrayList<Integer>();
			for (info.lanletec.dbutils.aslsi.vo.Aslsi item : aslsiDao.findByListId(getSelectedList().getId())) {
				inList.add(item.getAssetId());
			}
			for (Asrec asset : getSelectedAssets()) {
				if (!inList.contains(asset.getId())) {
					info.lanletec.dbutils.aslsi.vo.Aslsi item = new info.lanletec.dbutils.aslsi.vo.Aslsi();
					// Each new item takes its id from nextId just before it is inserted.
					item.setId(aslsiDao.nextId());
					item.setListId(getSelectedList().getId());
					item.setAssetId(asset.getId());
					aslsiDao.insert(item);
					inList.add(asset.getId());
				}
			}
		} catch (Exception e) {
			ErrorLog.logException();
		}
		// Runs whether or not the writes succeeded, since any failure above is only logged.
		super.returnSelection(mode);
	}
}
