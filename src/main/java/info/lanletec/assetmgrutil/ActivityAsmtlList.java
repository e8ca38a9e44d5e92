/*
 * Shows maintenance records (Asmtl) in a one-column grid that pages in its rows, with search,
 * multi-select deletion and refresh after another screen returns a record. onCreate reads the
 * intent to choose the source list, then calls loadRecords and setupGrid. loadRecords fills
 * records from the DAO, sorts them and sets resultText. filterRecords drops rows with id 0 and
 * writes the result count. setupGrid copies the first page into visibleRecords, which backs the
 * adapter. searchRecords, onActivityResult and refreshList later rebuild records and push them to
 * the grid; failures in any of these steps fall back to StorageHelper.init().
 */
package info.lanletec.assetmgrutil;

import android.widget.Toast;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asmtl.exception.AsmtlException;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.List;

public class ActivityAsmtlList extends BaseActivity {

	// Searches maintenance records by description and by the name of their asset
	static void searchRecords(ActivityAsmtlList activity) {
		String query = activity.searchBox.getText().toString();
		try {
			List<Asmtl> found = new ArrayList<Asmtl>();
			// The query is wrapped in % on both sides, so "pump" matches any description
			// containing "pump".
			for (Asmtl asmtl : activity.asmtlDao.searchByDescription("%" + query + "%")) {
				found.add(asmtl);
			}
			// A record that matches both by description and by asset name is added only once.
			for (Asrec asrec : activity.asrecDao.searchByName("%" + query + "%")) {
				// Duplicates are found by a linear id scan over the list built so far, so the cost
				// grows with the number of records matched.
				for (Asmtl asmtl : activity.asmtlDao.getByAssetId(asrec.getId())) {
					boolean seen = false;
					for (Asmtl f : found) {
						if (f.getId() == asmtl.getId()) {
							seen = true;
							break;
						}
					}
					if (!seen) {
						found.add(asmtl);
					}
				}
			}
			// When nothing matches, records keeps its previous contents, and the grid below is
			// rebuilt from that list rather than emptied.
			if (found.size() > 0) {
				activity.records = found;
				activity.resultText = "Showing records with \"" + query + "\" in desc or asset name";
			} else {
				activity.showToast("No records found... Try again", Toast.LENGTH_SHORT);
			}
			// filterRecords appends the result count to resultText and replaces records, so
			// setupGrid pages the filtered list.
			activity.filterRecords(activity.records);
			activity.setupGrid();
		} catch (Exception e) {
			activity.showToast("Search failed... Try again", Toast.LENGTH_SHORT);
			StorageHelper.init();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asmtl_list_view);
		
		setupToolbar(getString(R.string.title_activity_asmtl_list), false);
				
		appSettings = preferences;
		columnWidth = (int) getResources().getDimension(R.dimen.gridview_custom_column_width_stretch);
		gridSpacing = padding10;
		setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		Intent i = getIntent();
		
		// The asset id arrives as a string extra; a missing extra becomes -1, which makes
		// loadRecords fall through to the expiry or all-records branch.
		parentRecord = i.getParcelableExtra(DatabaseSchema.maintExpiryColumn[1]);
		String pid = i.getStringExtra("PARENT_RECORD_ID");
		if(pid != null){
			setParentRecordId(Integer.parseInt(pid));
		}
		else{
			setParentRecordId(-1);
		}
		
		setupNavigation(this, null);
		initCommonViews();
		
		resultBar = (TextView) findViewById(R.id.record_result_bar);
		
		searchBox = (EditText) findViewById(R.id.search_box);
		searchBox.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		searchButton = (ImageButton) findViewById(R.id.search_btn);	
		
		// Records must be loaded before setupGrid, which pages through records and would otherwise
		// have no list to read.
		loadRecords();
		
		try{
			setupGrid();

			// The clear button starts hidden; the search listeners attached here decide when it is
			// used.
			searchButton.setVisibility(View.GONE);
			searchButton.setOnClickListener(new AsmtlSearchClearClickListener(ActivityAsmtlList.this));
			
			searchBox.setOnKeyListener(new AsmtlSearchKeyListener(ActivityAsmtlList.this));
			
		}catch(Exception e){
			StorageHelper.init();
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mtl_list, menu);
		getMenuInflater().inflate(R.menu.settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Request code that onActivityResult matches before reading the returned record id.
	 */
	final static int RECORD_REQUEST = 15;
		
	private _VOReportsItem parentRecord;
	
	AsmtlListAdapter adapter;
	
	String resultText;
	
	List<Asmtl> records;
	GridView recordGrid;
	EditText searchBox;
	ImageButton searchButton;
	protected List<Asmtl> visibleRecords;
	
	/**
	 * Counts rows handed to the grid; setupGrid adds one per row on the first page and
	 * onActivityResult adds one per returned record.
	 */
	int loadedCount = 0;

	/**
	 * The screen's settings and the one-column grid's width and spacing, set in onCreate.
	 */
	SharedPreferences appSettings;
	int columnWidth;
	int gridSpacing;
	
	final void loadRecords() {
		try{
			
			// Source priority: a non-negative asset id wins, then an expiry item from the intent,
			// otherwise every record.
			if(getParentRecordId() >= 0){
				records = asmtlDao.getByAssetId(getParentRecordId());
				prepareList(records);
				resultText = "Maintenance records for: " + getAssetName(getParentRecordId());
			}else{
				if(parentRecord != null){
					records = getExpiringRecords(parentRecord);
					prepareExpiryList(records);
					StringBuilder sb = new StringBuilder("Maintenance records expiring");
					// A label of "1 day" becomes " tomorrow", giving "Maintenance records expiring
					// tomorrow"; a label of "7 days" matches neither replacement and becomes
					// "Maintenance records expiring in 7 days".
					String info = parentRecord.getLabel().replace("0 day", " today").replace("1 day", " tomorrow");
					if(!(info.contains("today") || info.contains("tomorrow"))){
						info = " in " + info;
					}
					sb.append(info);
					resultText = sb.toString();
				}else{
					records = asmtlDao.getAll();
					prepareList(records);
					resultText = "All maintenance records";
				}
			}

			// Runs for every branch, so all three lists lose their id-0 rows and get a result
			// count.
			filterRecords(records);
		
		}catch(Exception e){
				// Any DAO failure leaves records and resultText as they were before the call.
				StorageHelper.init();
		}
	}
	
	private void filterRecords(List<Asmtl> records) {
		List<Asmtl> filtered = new ArrayList<Asmtl>();
		for(int i = 0; i < records.size(); i++) {
			// With five records where one has id 0, four are kept and the bar ends with " (4
			// results)".
			if(records.get(i).getId() != 0) {
				filtered.add(records.get(i));
			}
		}
		
		this.records = filtered;
		
		setResultText(resultText + " (" + this.records.size() + " results)");
	}

	final void setupGrid() {
		try{
			initListHeader(null);

			recordGrid = (GridView) findViewById(R.id.record_list_view);
			recordGrid.setColumnWidth(columnWidth);
			recordGrid.setNumColumns(1);

			recordGrid.setVerticalSpacing(gridSpacing);
			recordGrid.setHorizontalSpacing(gridSpacing);
			recordGrid.setPadding(gridSpacing, gridSpacing, gridSpacing, gridSpacing);
			
			visibleRecords = new ArrayList<Asmtl>();
			// Only the first getPageSize() rows are shown; a list shorter than the page is shown
			// whole, and an empty list gives an empty grid.
			for(int i = 0; i < getPageSize() && i < records.size(); i++) {
				visibleRecords.add(records.get(i));
				loadedCount++;
			}
					
			adapter = new AsmtlListAdapter(ActivityAsmtlList.this, R.layout.adapter_asmtl_list_view, visibleRecords, false);	
			recordGrid.setAdapter(adapter);
					
			recordGrid.setOnItemClickListener(new AsmtlItemClickListener(ActivityAsmtlList.this));
			recordGrid.setOnItemLongClickListener(new AsmtlItemLongClickListener(ActivityAsmtlList.this));

			recordGrid.setOnScrollListener(new AsmtlScrollListener(ActivityAsmtlList.this));
		
		}catch(Exception e){
			StorageHelper.init();
		}		
	}

	@Override
	protected final void processSelected(){
		// Each key is passed to getById, so the adapter keys selections by record id rather than
		// by grid position.
		SparseBooleanArray selected = adapter.getSelectedItems();
		for (int i = 0; i < selected.size(); i++) {
			if(selected.valueAt(i)){
				try {
					// getById returns a list; only its first element is deleted.
					handleSelectedRecord((Asmtl) asmtlDao.getById(selected.keyAt(i)).get(0));
				} catch (AsmtlException ae) {
					StorageHelper.init();
				}
			}
		}
	}		
	
    @Override
    protected final void toggleSelection(int position){
        adapter.toggleSelection(position);
 
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
 
        // The first checked row opens the contextual bar and hides the normal menu; unchecking the
        // last row closes the bar.
        if (hasCheckedItems && actionMode == null){
            actionMode = startSupportActionMode(new AsmtlActionModeCallback(ActivityAsmtlList.this));
       
            setMenuVisible(false);
        }else if (!hasCheckedItems && actionMode != null){
            finishActionMode();
        }
 
        if (actionMode != null){
            actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
        }
    }
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RECORD_REQUEST) {
			if (resultCode == RESULT_OK) {
				loadedCount++;
				// The returned id is read under the ASSET_ID extra; -1 means no id was sent and
				// nothing is added.
				int id = data.getIntExtra("com.assetmgr.ASSET_ID", -1);
				StorageHelper.prepareStorage("rec id: " + id);
				if (id != -1) {
					// get resource with id
					try {
						Asmtl record = (Asmtl) asmtlDao.getById(id).get(0);
						visibleRecords.add(record);
						// The new row is appended to the visible page and that page is re-sorted
						// newest first.
						prepareList(visibleRecords);																		
					} catch (AsmtlException ae) {
						StorageHelper.init();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Runs even for other request codes or cancelled results, so the list is reloaded whenever
		// a started screen returns.
		refreshList();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();	
	}
	
	@Override
	protected final void refreshList() {
		try {
			loadRecords();
			
			List<Asmtl> m = new ArrayList<Asmtl>();
			// The refreshed page keeps as many rows as were visible, capped by the reloaded list,
			// so scrolled-in rows stay loaded after a delete or an add.
			for(int i = 0; i < visibleRecords.size() && i < records.size(); i++) {
				m.add(records.get(i));
			}
			
			adapter.setAsmtls(m);
			updateResultBar();
			
		}catch(Exception e){
			StorageHelper.init();
		}
	}	

	final void setTitleGravity(int gravity) {
		TextView title = getToolbarTitleView();
		// The toolbar may have no title view, in which case the gravity is not applied.
		if (title != null) {
			title.setGravity(gravity);
		}
	}

	/**
	 * Newest log first.
	 */
	final void prepareList(List<Asmtl> logs) {
		sortMaintenanceDesc(logs);
	}

	/**
	 * Soonest expiry first.
	 */
	final void prepareExpiryList(List<Asmtl> logs) {
		sortMaintenance(logs);
	}

	final List<Asmtl> getExpiringRecords(_VOReportsItem expiry) {
		return loadMaintForReport(expiry);
	}

	/**
	 * Each record checked in the contextual bar is deleted.
	 */
	final void handleSelectedRecord(Asmtl log) {
		deleteMaintenance(log);
	}
}
