/*
 * Lists locations in a paged grid, either the top-level ones or the sub-locations of the location
 * passed in, and lets the user search, select, delete and open them. reloadLocations fills
 * filteredLocations from the DAO. showLocations drops entries with id 0 and updates the result
 * bar, and setupGrid copies the first page into displayedLocations, which backs the grid adapter.
 * toggleSelection drives a multi-selection shown in an action mode. refreshList reloads from the
 * DAO but keeps as many rows as were on screen, and deleting a location moves its sub-locations
 * and assets to code 0.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asloc.dao.AslocDaoException;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityAslocList extends BaseActivity {
    ImageButton searchButton;
    EditText searchBox;
    String heading;
    GridView gridView;
    /**
     * Backs the grid adapter; it starts as the first page of filteredLocations, and
     * onActivityResult appends newly added records to it.
     */
    protected List<Asloc> displayedLocations;
    /**
     * Full result of the latest load or search, after showLocations has dropped entries with id 0.
     */
    List<Asloc> filteredLocations;
    AslocListAdapter locationAdapter;
    /**
     * Counts rows put on the grid; setupGrid and onActivityResult add to it, and nothing here
     * resets it.
     */
    int shownCount = 0;

    List<Asloc> aslocRecords;

    void searchLocations() {
        String query = searchBox.getText().toString();
        try {
            // The query gets a % on each side, and the heading reports the results as names
            // containing it.
            filteredLocations = aslocDao.findByName("%" + query + "%");
            heading = "Showing locations with \"" + query + "\" in name";
            showLocations(filteredLocations);
            // setupGrid builds a new adapter so the grid shows the first page of the new results.
            setupGrid();
        } catch (AslocDaoException e) {
            StorageHelper.init();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asloc_list_view);
        setupToolbar(getString(R.string.title_activity_asloc_list), false);
        setScreenContext(6);
        setupDrawer(ActivityAslocList.this, null);
        initCommonViews();
        resultBar = findViewById(R.id.record_result_bar);
        searchBox = findViewById(R.id.search_box);
        searchBox.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        searchButton = findViewById(R.id.search_btn);
        // Must run before setupGrid, which pages through filteredLocations; if loading failed, the
        // null list makes setupGrid throw into the catch below.
        reloadLocations();
        try {
            setupGrid();
            // The clear button starts hidden; the listeners attached here handle search input and
            // clearing.
            searchButton.setVisibility(View.GONE);
            searchButton.setOnClickListener(new SearchClearListener2(this));
            searchBox.setOnKeyListener(new SearchKeyListener5(this));
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.loc_list, menu);
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    final void reloadLocations() {
        try {
            // Request code 66 in the extra means the top-level view: the locations whose parent is
            // 0.
            if (getIntent().getIntExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", 0) == 66) {
                filteredLocations = aslocDao.getByParent(0);
                heading = "Showing top level locations";
            } else {
                // Otherwise the passed asset id is the parent whose children are listed; e.g.
                // parent 5 named Warehouse gives the heading "Sub-locations of Warehouse".
                setAssetId(getIntent().getIntExtra("com.assetmgr.ASSET_ID", -1));
                setParentId(getAssetId());
                filteredLocations = aslocDao.getByParent(getParentId());
                heading = "Sub-locations of " + aslocDao.getById(getParentId()).get(0).getName();
            }
            // heading must already be set, because showLocations builds the result bar text from
            // it.
            showLocations(filteredLocations);
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    private void showLocations(List<Asloc> matchingLocations) {
        List<Asloc> matchedList = new ArrayList<>();
        for (int e = 0; e < matchingLocations.size(); e++) {
            // Example: ids 0, 3 and 8 leave 3 and 8, and the bar ends in "(2 results)".
            if ((matchingLocations.get(e).getId()) != 0) {
                matchedList.add(matchingLocations.get(e));
            }
        }
        filteredLocations = matchedList;
        setLocationList(filteredLocations);

        setResultText(heading + " (" + filteredLocations.size() + " results)");
    }

    final void setupGrid() {
        initListView(null);
        gridView = findViewById(R.id.record_list_view);
        displayedLocations = new ArrayList<>();
        // Takes at most getPageSize() rows: with a page size of 20 and 7 results, 7 rows are shown
        // and shownCount grows by 7.
        for (int g = 0; g < getPageSize() && (g < filteredLocations.size()); g++) {
            displayedLocations.add(filteredLocations.get(g));
            shownCount++;
        }
        // Every call makes a new adapter and new listeners, replacing the previous ones.
        locationAdapter = new AslocListAdapter(ActivityAslocList.this, R.layout.adapter_asloc_list_view, displayedLocations);
        gridView.setAdapter(locationAdapter);
        gridView.setOnItemClickListener(new ListItemClickListener2(this));
        gridView.setOnItemLongClickListener(new AslocItemLongClickListener(this));
        gridView.setOnScrollListener(new AslocScrollListener(this));
    }

    protected final void showContextMenu(final ActionMode mode) {
        // The dialog offers eight actions in this order, and AslocOptionsClickListener receives
        // the same array.
        List<String> listItem = new ArrayList<>();
        listItem.add(getString(R.string.asloc_edit));
        listItem.add(getString(R.string.asloc_clone));
        listItem.add(getString(R.string.asloc_delete));
        listItem.add(getString(R.string.asloc_subloc));
        listItem.add(getString(R.string.asloc_asrecs));
        listItem.add(getString(R.string.asloc_print));
        listItem.add(getString(R.string.asrec_gen_barcode));
        listItem.add(getString(R.string.asloc_move));
        Object[] col = listItem.toArray();
        String[] menuItems = Arrays.copyOf(col, col.length, String[].class);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            // If the lookup fails, the dialog is shown without a title.
            builder.setTitle("Options for " + aslocDao.getById(getAssetId()).get(0).getName());
        } catch (AslocDaoException e) {
            e.printStackTrace();
        }
        builder.setItems(menuItems, new AslocOptionsClickListener(this, menuItems));
        builder.show();
    }

    @Override
    protected final void deleteLocation(int locId) {
        try {
            // An id with no record makes get(0) throw, and the catch below handles it.
            aslocRecords = aslocDao.getById(locId);
            Asloc locToDelete = aslocRecords.get(0);
            // Sub-locations and assets are detached only when the DAO reports at least one row
            // deleted.
            if (locToDelete != null && aslocDao.delete(locToDelete) > 0) {
                List<Asloc> subLocs = aslocDao.getByParent(locId);
                for (Asloc loc: subLocs) {
                    loc.setLocationCode(0); // sub-locations move to top level
                    aslocDao.update(loc);
                }
                // Assets at this location get lookup code 0 the same way, so none keep pointing at
                // the deleted id.
                List<Asrec> locRecs = asrecDao.getByLocation(locId);
                for (Asrec asrec : locRecs) {
                    asrec.setLookupCode(0);
                    asrecDao.update(asrec);
                }
            }
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    @Override
    protected final void deleteSelected() {
        SparseBooleanArray selected = locationAdapter
                .getSelectedItems();
        // Only entries whose value is true are deleted, and each key is used as a location id; a
        // DAO error on one key calls StorageHelper.init() and the loop moves on to the next.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.valueAt(i)) {
                try {
                    deleteLocation(aslocDao.getById(selected.keyAt(i)).get(0).getId());
                } catch (AslocDaoException cnfe) {
                    StorageHelper.init();
                }
            }
        }
    }

    @Override
    protected final void toggleSelection(int position) {
        // The first selection starts the action mode and hides the add button, clearing the last
        // one finishes it, and the title shows the count, e.g. "3 selected".
        locationAdapter.toggleSelection(position);
        boolean hasCheckedItems = locationAdapter.getSelectedCount() > 0;
        if (hasCheckedItems && actionMode == null) {
            actionMode = startSupportActionMode(new AslocActionModeCallback(ActivityAslocList.this));
            setAddButtonVisible(false);
        } else if (!hasCheckedItems && actionMode != null)
            finishActionMode();
        if (actionMode != null)
            actionMode.setTitle(String.valueOf(locationAdapter.getSelectedCount()) + " selected");
    }

    protected final void openEditor(boolean clone) {
        // Request code 18; a clone opens the details screen in NEW mode and a plain edit in EDIT
        // mode, both for the current asset id.
        startEditor(18, clone ? "com.assetmgr.NEW" : "com.assetmgr.EDIT", getAssetId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 15 with RESULT_OK appends the record named by the ASSET_ID extra to the
        // displayed rows.
        if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                shownCount++;
                int recordId = data.getIntExtra("com.assetmgr.ASSET_ID", -1);
                try {
                    List<Asloc> newList = aslocDao.getById(recordId);
                    Asloc toShow = newList.get(0);
                    displayedLocations.add(toShow);
                    setLocationList(displayedLocations);
                } catch (AslocDaoException cnfe) {
                    StorageHelper.init();
                }
            }
        }
        // For every request code the list is then refreshed from the DAO.
        super.onActivityResult(requestCode, resultCode, data);
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected final void refreshList() {
        try {
            reloadLocations();
            List<Asloc> toShow = new ArrayList<>();
            // Keeps the number of rows on screen: 40 displayed and 35 found after the reload gives
            // 35 rows, while 10 displayed and 35 found gives 10.
            for (int i = 0; (i < displayedLocations.size() && i < filteredLocations.size()); i++) {
                toShow.add(filteredLocations.get(i));
            }
            locationAdapter.setAslocs(toShow);
            onListRefreshed();
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    /**
     * The tapped location is the one the options, delete and move act on (record id) and the one
     * whose sub-locations or assets are opened (asset id).
     */
    final void setSelectedId(int locationId) {
        selectedId = locationId;
        setRecordId(locationId);
        setAssetId(locationId);
    }

    final void startEditor(int reqCode, String screenMode, int recordId) {
        openAslocDetails(reqCode, screenMode, recordId);
    }
}
