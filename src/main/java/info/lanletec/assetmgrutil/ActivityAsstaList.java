/*
 * Shows asset statuses in a paged grid with a name search, multi-select deletion and a per-status
 * options menu, and returns a chosen record's id when used as a picker. initViews rebuilds the
 * adapter around a fresh statuses list and starts LoadStatusesTask. Search intents, results from
 * other screens, refresh and reloadRecords all rebuild the grid this way. loadRecords fills only
 * the first page from the filtered, sorted results. Checking items in the grid opens a contextual
 * action mode, during which menu group 0 is hidden.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import info.lanletec.dbutils.ErrorLog;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.dao.AsstaDaoException;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityAsstaList extends BaseActivity 
implements Refreshable, RecordSelectionListener{
	GridView statusGrid;
	AsstaListAdapter statusAdapter;
	List<Assta> filteredStatuses;
	protected List<Assta> statuses;	
	/**
	 * How many rows loadRecords put into the adapter; it is reset to 0 on each load.
	 */
	int addedCount = 0;
	FrameLayout progressContainer;
	/**
	 * Holds the result of the last lookup made in deleteRecord.
	 */
	List<Assta> currentStatuses;
	/** The name filter of the grid; blank shows every status. */
	String searchQuery = "";
	int sortMode;
	/**
	 * Kept from onCreateOptionsMenu so that the action buttons can be hidden later; it is null
	 * until the menu is created.
	 */
	private Menu optionsMenu;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(8);
		setContentView(com.assetmgr.R.layout.activity_assta_list_view2);
		setupContentView((View)findViewById(com.assetmgr.R.id.record_list_view));
		setupActionBar(getString(com.assetmgr.R.string.action_status), false);
		setupNavigationDrawer(this, null);
		// handleIntent runs while statusGrid is still null, so a launching search only stores the
		// query instead of building the grid twice.
		initSearch();
		setSortMode(0);
		handleIntent(getIntent());
		initViews();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		// The old query is cleared first, so a new intent that is not a search leaves the filter
		// blank.
		setSearchQuery("");
		handleIntent(intent);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.assetmgr.R.menu.sta_list, menu);
		
		//Append the other options to the menu
		getMenuInflater().inflate(com.assetmgr.R.menu.settings, menu);
		// Type-to-search is switched on here, so it takes effect once the menu is first created.
		setupSearchMenu();
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected final void initViews() {
		try { 
			setupHeader(null);
			
			resultBar = (TextView)findViewById(com.assetmgr.R.id.record_result_bar);
			
			progressContainer = (FrameLayout) findViewById(com.assetmgr.R.id.generic_progress_container);
			
			statusGrid = (GridView)findViewById(com.assetmgr.R.id.record_list_view);	
			statusGrid.setOnItemClickListener(new StatusItemClickListener(this));
			statusGrid.setOnItemLongClickListener(new StatusItemLongClickListener(this));
			statusGrid.setOnScrollListener(new StatusScrollListener(this));
			
			// A new list and adapter every time, so a rebuild drops the earlier rows and selection
			// instead of adding to them.
			statuses = new ArrayList<Assta>();
			statusAdapter = new AsstaListAdapter(this, 
					com.assetmgr.R.layout.adapter_assta_list_view, 
					statuses);
			statusGrid.setAdapter(statusAdapter);
			new LoadStatusesTask(this, statusGrid, statusAdapter).execute();
		}catch(Exception e){ErrorLog.logException();}
	}
	@Override
	protected final void loadRecords(String qry) {
		try {
			
			String resultMessage = "";
			filteredStatuses = new ArrayList<Assta>();
			
			// A blank query lists every status; otherwise the query is passed to findStatuses
			// wrapped in % on both sides.
			if(isBlank(qry)){
				filteredStatuses = statusDao.getAllStatuses();
				resultMessage = "Showing all asset statuses";
			} else {
				filteredStatuses = statusDao.findStatuses("%"+qry+"%");
				resultMessage = "Showing statuses with \""+qry+"\" in name";
			}
			sortRecords(filteredStatuses);
	
			// The count in the result text covers every match, including those beyond the first
			// page.
			setResultText(resultMessage+" ("+filteredStatuses.size()+" results)");
			
			//Add the required number of rows to the adapter - and no more!
			addedCount = 0;
			// Only the first page goes in: with a page size of 20 and 25 matches, one of which in
			// the first 20 has id 0, 19 rows are added and addedCount is 19. A row with an id of 0
			// or less is skipped but still uses up a slot. Rows are appended to whatever statuses
			// already holds.
			for(int i = 0; i < getPageSize() && i < filteredStatuses.size(); i++){
				//Only add one that has an id
				if(filteredStatuses.get(i).getId()>0){
					statuses.add(filteredStatuses.get(i));
					addedCount++;
				}
			}

		}catch(Exception e){ ErrorLog.logException(); }
	}
	@Override
	protected final void toggleSelection(int pos) {
		statusAdapter.toggleSelection(pos);
		boolean hasCheckedItems = statusAdapter.getSelectedCount()>0;

		// The action mode starts with the first checked item and ends when none is left; while it
		// is open, its title is updated on every toggle.
		if (hasCheckedItems && actionMode == null) {
			// there are some selected items, start the actionMode
			actionMode = startSupportActionMode(new StatusActionModeCallback(this));
			setActionButtonsVisible(false);
		} else if (!hasCheckedItems && actionMode != null) 
			// there no selected items, finish the actionMode
			finishActionMode();
		if (actionMode != null)
			actionMode.setTitle(String.valueOf(statusAdapter.getSelectedCount())+" selected");
	
	}
	@Override
	public final void onAssetSelected(Asrec asset) {
		// Each picker callback stores the record's id and returns it with the current action mode;
		// assets use get_id.
		selectedId = asset.get_id();
		returnSelection(getActionMode());
	}
	@Override
	public final void onCategorySelected(Ascat record) {
		selectedId = record.getId();
		returnSelection(getActionMode());
	}
	@Override
	public final void onLocationSelected(Asloc record) {
		selectedId = record.getId();
		returnSelection(getActionMode());
	}
	@Override
	public final void onStatusSelected(Assta record) {
		selectedId = record.getId();
		returnSelection(getActionMode());
	}
	@Override
	public final void onListSelected(Aslst record) {
		selectedId = record.getId();
		returnSelection(getActionMode());
	}
	@Override
	public final void refresh(){
		initViews();
	}
	protected final void showStatusOptions(final Assta record, android.support.v7.view.ActionMode mode){

		// StatusOptionsClickListener receives the same array, so the order and text of these
		// options are what it sees.
		List<String> mNavigationOptions = new ArrayList<String>();
		mNavigationOptions.add(getString(com.assetmgr.R.string.assta_edit));
		mNavigationOptions.add(getString(com.assetmgr.R.string.assta_clone));
		mNavigationOptions.add(getString(com.assetmgr.R.string.assta_delete));
		mNavigationOptions.add(getString(com.assetmgr.R.string.assta_asrecs));
		mNavigationOptions.add(getString(com.assetmgr.R.string.assta_print));
		mNavigationOptions.add(getString(com.assetmgr.R.string.asrec_gen_barcode));
		mNavigationOptions.add(getString(com.assetmgr.R.string.assta_move));

		Object[] objectList = mNavigationOptions.toArray();
		String[] strMenuOptions = Arrays.copyOf(objectList, objectList.length, String[].class);

		AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAsstaList.this);
		try {
			// The title comes from the status at getSelectedId(), not from record; if that lookup
			// throws, the dialog shows with no title.
			List<Assta> cur_sta = statusDao.getStatus(getSelectedId());
			String status_name = cur_sta.get(0).getName();
			builder.setTitle("Options for "+status_name);
		} catch (AsstaDaoException e) {
			e.printStackTrace();
		}
		builder.setItems(strMenuOptions, new StatusOptionsClickListener(this, strMenuOptions, record, null));
		builder.show();
	}
	protected final void openStatusEditor(Assta record, boolean clone){
		openStatus(record, clone ? "com.assetmgr.CLONE" : "com.assetmgr.EDIT");
	}

	@Override
	protected final void deleteRecord(int sta_id){
		try {
			// Looked up by id; an empty result makes get(0) throw, which is logged and deletes
			// nothing.
			currentStatuses = statusDao.getStatus(sta_id);
			Assta cur_sta = currentStatuses.get(0);
			if(cur_sta!=null){
				int asset_count_int = statusDao.deleteStatus(cur_sta);
				// Only when deleteStatus returns a positive count are the assets still on this
				// status set to status 0 and saved.
				if (asset_count_int>0){
					List<Asrec> allAssetsInSta = assetDao.getAssetsByStatus(sta_id);
					//Update each asset with a status of null (0)
					for(Asrec indivAssetInSta: allAssetsInSta){
						indivAssetInSta.setAsrec_stac(0);
						assetDao.updateAsset(indivAssetInSta);
					}
				}
			}
		}catch(Exception e){ErrorLog.logException();}
	}
	@Override
	protected final void deleteSelectedRecords() {
		// For each checked entry, keyAt is passed to getStatus and the first match's id is
		// deleted; a DAO exception skips that entry and the loop goes on.
		SparseBooleanArray checkedList = statusAdapter.getSelectedPositions();
		for (int i = 0; i < checkedList.size(); i++) {
			if (checkedList.valueAt(i)) {				
				try {
					int id_sta = ((Assta) statusDao.getStatus(checkedList.keyAt(i)).get(0)).getId();
					deleteRecord(id_sta);
				} catch (AsstaDaoException e) {
					e.printStackTrace();
				}
			}
		}
	}
	final void setupNavigationDrawer(BaseActivity activity, View rootView) {
		setupNavigation(activity, rootView);
	}

	/**
	 * Enter in the search box filters the grid by name.
	 */
	final void initSearch() {
		EditText searchBox = (EditText) findViewById(com.assetmgr.R.id.search_box);
		searchBox.setOnKeyListener(new StatusSearchKeyListener(this, searchBox));
	}

	/**
	 * Typing outside the search box starts a local search, delivered to handleIntent.
	 */
	final void setupSearchMenu() {
		setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
	}

	final void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}

	final void setSearchQuery(String query) {
		searchQuery = query;
	}

	/**
	 * A search intent sets the filter; once the grid exists it is rebuilt with it.
	 */
	final void handleIntent(Intent intent) {
		// Intents that are not searches leave the grid untouched.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			setSearchQuery(intent.getStringExtra(SearchManager.QUERY));
			if (statusGrid != null) {
				initViews();
			}
		}
	}

	/**
	 * animate is not used; the options menu is simply rebuilt.
	 */
	final void refreshNavigation(boolean animate) {
		supportInvalidateOptionsMenu();
	}

	/**
	 * Hides the menu's action buttons (new status) while the selection action mode is on.
	 */
	final void setActionButtonsVisible(boolean visible) {
		if (optionsMenu != null) {
			optionsMenu.setGroupVisible(0, visible);
		}
	}

	final void openStatus(Assta record, String screenMode) {
		showStatusEditor(record, screenMode);
	}

	final android.support.v7.view.ActionMode getActionMode() {
		return actionMode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from another screen rebuilds the grid, whatever its request or result, so
		// changes made there show up.
		initViews();
	}
	@Override
	protected void onResume() {
	    super.onResume();
		refreshNavigation(false);
	}
	@Override
	protected final void reloadRecords() {
		initViews();
	}
}
