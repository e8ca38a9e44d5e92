/*
 * Shows asset statuses in a paged grid with a name filter, multi-selection in a contextual action
 * bar, and an options dialog for each status. loadStatuses replaces the grid's list and adapter,
 * then starts AssetListRefreshTask. filterStatuses builds the full filteredStatuses set from the
 * status DAO and copies the first page into statuses, with loadedCount tracking how many were
 * copied. Deleting a status sets stock status 0 on each asset that had it. Most of the final
 * methods at the end forward to BaseActivity helpers under the names the listeners and tasks call.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.exception.AsstaException;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of asset statuses with filtering, multi-selection and per-status options.
 */
public class ActivityAsstaList2 extends BaseActivity implements StatusDialogListener {

    EditText searchBox;
    ImageButton searchButton;
    /**
     * Set in loadStatuses, not onCreate; showPageLoading and hidePageLoading depend on it.
     */
    FrameLayout progressFrame;
    GridView gridView;
    /**
     * Counts how many statuses from filteredStatuses have been copied into statuses; reset to 0 on
     * each filter.
     */
    int loadedCount = 0;

    /**
     * Backs statusAdapter; it is replaced by a new list on every loadStatuses call.
     */
    protected List<Assta> statuses;
    /**
     * The full, sorted set of matches; only the first page of it is copied into statuses.
     */
    List<Assta> filteredStatuses;
    /**
     * Holds the result of the last findById in deleteStatus.
     */
    List<Assta> asstaRecords;
    AsstaListAdapter statusAdapter;

	@Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setActivityMode(8);
        setContentView(R.layout.activity_assta_list_view2);

        setupToolbar(getString(R.string.action_status),false);
        initDrawer(this, null);
        initListScreen();

        try {
    	    resultBar = 	(TextView) findViewById(R.id.record_result_bar);
    	    searchBox = (EditText)findViewById(R.id.search_box);
            assert searchBox != null;
            searchBox.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

            searchButton = (ImageButton)findViewById(R.id.search_btn);
            assert searchButton != null;
            // The button is hidden at start and is wired to SearchClearListener, not to a search
            // action.
            searchButton.setVisibility(View.GONE);
            searchButton.setOnClickListener(new SearchClearListener(this));

            searchBox.setOnKeyListener(new SearchKeyListener2(this));
    	}
    	catch (Exception e) {
    		StorageHelper.init();
    	}
        
        // Runs even if the view setup above threw an exception, because it sits outside the try
        // block.
        loadStatuses();
	}

    // Fills the first page with all statuses, or those whose name contains the filter text
    void filterStatuses(String filterText) {
        try {
            filteredStatuses = new ArrayList<Assta>();
            String resultText;
            // A blank filter lists every status. Both branches skip id 0, so that status never
            // appears in the grid.
            if (isBlank(filterText)) {
                for (Assta status : asstaDao.getAll()) {
                    if (status.getId() != 0) {
                        filteredStatuses.add(status);
                    }
                }
                resultText = "Showing all asset statuses";
            }
            else {
                // The text is wrapped in % wildcards for the name lookup.
                for (Assta status : asstaDao.findByName("%" + filterText + "%")) {
                    if (status.getId() != 0) {
                        filteredStatuses.add(status);
                    }
                }
                resultText = "Showing statuses with \"" + filterText + "\" in name";
            }
            // Sorting happens before paging, so the first page holds the first records in sorted
            // order.
            sortRecords(filteredStatuses);
            // Example: filter "use" with 3 matches gives: Showing statuses with "use" in name (3
            // results).
            setResultText(resultText + " (" + filteredStatuses.size() + " results)");
            loadedCount = 0;
            // Appends at most getPageSize() items to statuses without clearing it first. Example:
            // with a page size of 20 and 45 matches, 20 are copied and loadedCount ends at 20.
            for (int i = 0; i < getPageSize() && i < filteredStatuses.size(); i++) {
                statuses.add(filteredStatuses.get(i));
                loadedCount++;
            }
        }
        catch (Exception e) {
            StorageHelper.init();
        }
    }

	//ACTION BAR
	 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sta_list, menu);
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected final void loadStatuses() {
 
    	// Each call builds a new list and adapter and re-attaches the listeners, so a refresh
    	// drops the current selection and any loaded pages.
    	try {
    		setListHeader(null);
    		progressFrame = (FrameLayout)findViewById(R.id.generic_progress_container);

    		gridView = (GridView)findViewById(R.id.record_list_view);
    		gridView.setOnItemClickListener(new AssetItemClickListener2(this));
    		gridView.setOnItemLongClickListener(new AssetItemLongClickListener(this));
    		gridView.setOnScrollListener(new AssetListScrollListener(this));
    		
    		statuses = new ArrayList<Assta>();
    		statusAdapter = new AsstaListAdapter(this, R.layout.adapter_assta_list_view, statuses);
    		gridView.setAdapter(statusAdapter);
    		
			new AssetListRefreshTask(this).execute();
		}
		catch (Exception e) {
			StorageHelper.init();
		}
    }

	//ACTION MODE
    
    @Override
    protected final void onSelectionChanged(int position) {

    	boolean hasCheckedItems = false;
    	// The tap toggles the selection. The action mode starts on the first selected item, when
    	// the add button is also hidden, and finishes when the count drops back to zero.
    	statusAdapter.toggleSelection(position);
    	if (statusAdapter.getSelectedCount() > 0) {
    		hasCheckedItems = true;
    	}

    	if (hasCheckedItems && actionMode == null) {
    		// Start the contextual action bar
    		actionMode = startSupportActionMode(new AssetContextActionCallback(this));
    		setAddButtonVisible(false);
    	} 
    	else if (!hasCheckedItems && actionMode != null) {
    		// Finish the action mode
    		finishActionMode();
    	}

    	// The title shows the count, for example "3 selected".
    	if (actionMode != null)
    		actionMode.setTitle(String.valueOf(statusAdapter.getSelectedCount()) + " selected");
    }

    @Override
    public final void onStatusStored() {
    	refreshList();
    } 

    
    /**
     * The seven entries appear in the order they are added, and the same array is given to
     * AssetActionDialogListener2.
     */
    protected final void showOptions(Assta selectedStatus, android.support.v7.view.ActionMode mode) {
    	
    	ArrayList<String> rowMenuArray = new ArrayList<String>();
    	String editBtnText = getString(R.string.assta_edit);
    	String cloneBtnText = getString(R.string.assta_clone);
    	String deleteBtnText = getString(R.string.assta_delete);
    	String assetsBtnText = getString(R.string.assta_asrecs);
    	String printBtnText = getString(R.string.assta_print);
    	String generateStatusBarcodeText = getString(R.string.asrec_gen_barcode);
        String changeBtnText = getString(R.string.assta_move);

    	rowMenuArray.add(editBtnText);
    	rowMenuArray.add(cloneBtnText);
    	rowMenuArray.add(deleteBtnText);
    	rowMenuArray.add(assetsBtnText);
    	rowMenuArray.add(printBtnText);
    	rowMenuArray.add(generateStatusBarcodeText);
        rowMenuArray.add(changeBtnText);
    	
    	Object[] chooseLocationOptions = rowMenuArray.toArray();
    	String[] chooseLocationItems = java.util.Arrays.copyOf(chooseLocationOptions,chooseLocationOptions.length,String[].class);

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	try {
			// The title comes from getRecordId(), not selectedStatus, so select() must set the
			// record id first. A lookup failure leaves the dialog without a title.
			builder.setTitle("Options for "+asstaDao.findById(getRecordId()).get(0).getName());
		}
    	catch (AsstaException e) {
			e.printStackTrace();
		}
    	builder.setItems(chooseLocationItems, new AssetActionDialogListener2(this,chooseLocationItems,selectedStatus,null));
    	builder.show();
    }

    protected final void openStatus(Assta selectedStatus, boolean doClone) {
    	openDetails(selectedStatus, doClone ? "com.assetmgr.CLONE" : "com.assetmgr.EDIT");
    }

    /**
     * Assets are reset to stock status 0 only when delete reports at least one row removed. An
     * empty lookup throws on get(0), and that exception is caught below.
     */
    @Override
    protected final void deleteStatus(int statusId) {

    	try {
			asstaRecords = asstaDao.findById(statusId);
			Assta deletedStatus = asstaRecords.get(0);
			if(deletedStatus != null) {
				if(asstaDao.delete(deletedStatus) > 0) {
					List<Asrec> deletedAssetList = asrecDao.findByStatus(statusId);
					for(Asrec asset: deletedAssetList) {
						asset.setStockStatus(0);
						asrecDao.update(asset);
					}
				}
			}
		}
    	catch (Exception e) {
			StorageHelper.init();
		}
    }
    
	@Override
	protected final void deleteSelected() {

		// Each entry with a true value has its key passed to findById, and the first record found
		// is deleted.
		SparseBooleanArray selected = statusAdapter.getSelectedPositions();
		
		for (int i = 0; i < selected.size(); i++) {
			if (selected.valueAt(i)) {
				try {
					List<Assta> statusesToDelete = asstaDao.findById(selected.keyAt(i));
					deleteStatus(statusesToDelete.get(0).getId());
				}
				catch (AsstaException e) {
					e.printStackTrace();
				}
			}
		}				
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every returned result, whatever its code, reloads the grid.
    	super.onActivityResult(requestCode, resultCode, data);
    	refreshList();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume(false);
    }

    @Override
	protected final void refreshList() {    
    	
		try {
			loadStatuses();
		}
		catch (Exception e) {
			StorageHelper.init();
		}
    }

    // Names the status options, the contextual bar and the list tasks use
    /**
     * Printing and barcodes are paid features, as in the asset options: the free edition gets the
     * premium notice instead.
     */
    final class PrintGate {
        boolean isUnavailable() {
            return versionInfo.isRestricted();
        }
    }

    final PrintGate printer = new PrintGate();

    final void showPrinterMissing() {
        showPremiumNotice();
    }

    // The tapped status is the record of the options, the move source and the status of code 53
    final void select(int statusId) {
        selectedId = statusId;
        // Sets selectedId, the record id and the asset id to the same status id.
        setRecordId(statusId);
        setAssetId(statusId);
    }

    final void performAction(int localCount, android.support.v7.view.ActionMode mode) {
        confirmDelete(localCount, mode);
    }

    final String statusLabel(int statusId) {
        return getStatusName(statusId);
    }

    final void openDialog(int requestCode) {
        launchTask(requestCode);
    }

    // The status editor dialog opens for edit or clone
    final void openDetails(Assta status, String screenMode) {
        showStatusEditor(status, screenMode);
    }

    final void showMoveTarget(String target) {
        setMoveType(target);
    }

    final void moveAssets(android.support.v7.view.ActionMode mode) {
        showMoveDialog(mode);
    }

    // The toolbar comes back when the contextual bar ends
    final void setRefreshEnabled(boolean enabled) {
        setAddButtonVisible(enabled);
    }

    final void search(String filterText) {
        filterStatuses(filterText);
    }

    final void updateTitle() {
        setTitle(getString(R.string.action_status));
    }

    /**
     * Only false has an effect; passing true does nothing.
     */
    final void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            stopRefreshing();
        }
    }

    final void showPageLoading() {
        progressFrame.setVisibility(View.VISIBLE);
    }

    final void hidePageLoading() {
        progressFrame.setVisibility(View.GONE);
    }
}
