/*
 * Shows saved lists in a paged grid with search, multi-selection, per-list options, clearing and
 * deletion. initList builds the grid with an empty displayedLists behind the adapter and starts an
 * AslstReloadTask on this activity. refreshList, onListStored and onActivityResult all go back
 * through initList, so each of them rebuilds the adapter and reloads. searchLists replaces
 * filteredLists from the DAO, sorts it through setAslstList and copies the first page into
 * displayedLists. A list's items are removed only after the list row itself has been deleted.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslsi.exception.AslsiException;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.exception.AslstException;
import info.lanletec.dbutils.aslst.vo.Aslst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityAslstList extends BaseActivity implements ListDialogListener {
    EditText searchBox;
    ImageButton searchButton;
    FrameLayout progressContainer;
    GridView gridView;
    /**
     * Backs the adapter built in initList; searchLists clears and refills it in place.
     */
    protected List<Aslst> displayedLists;
    AslstSelectAdapter listAdapter;
    List<Aslst> filteredLists;
    /**
     * Reset to 0 by searchLists and raised by one for each row it copies.
     */
    int shownCount = 0;

    void confirmClearList(Aslst aslst) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm List Clear...");
        // The message names the list found by getAssetId, while the confirm listener receives the
        // aslst passed in.
        builder.setMessage("Are you sure you want to clear list - " + getListName(getAssetId()));
        builder.setPositiveButton("Yes", new ClearListConfirmListener(this, aslst)).setNegativeButton("Cancel", new ClearListCancelListener(this));
        builder.show();
    }

    void searchLists(String query) {
        try {
            String heading;
            // When isNullOrEmpty holds, every list is loaded; otherwise the query gets a % on each
            // side and the heading speaks of names containing it.
            if (isNullOrEmpty(query)) {
                filteredLists = aslstDao.getAll();
                heading = "Showing all Lists";
            } else {
                filteredLists = aslstDao.findByName("%" + query + "%");
                heading = "Showing lists with \"" + query + "\" in name";
            }
            // Sorted before the page is copied, so the first page follows the sorted order.
            setAslstList(filteredLists);
            setResultText(heading + " (" + filteredLists.size() + " results)");
            displayedLists.clear();
            shownCount = 0;
            // Example: a page size of 20 and 45 matches copies 20 rows and leaves shownCount at
            // 20.
            for (int i = 0; i < getPageSize() && i < filteredLists.size(); i++) {
                displayedLists.add(filteredLists.get(i));
                shownCount++;
            }
        } catch (Exception e) {
            // Errors are only logged; displayedLists keeps its earlier or partly rebuilt contents.
            StorageHelper.logError("Error" + e);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenContext(21);
        setContentView(R.layout.activity_aslst_list_view);
        setupToolbar(getString(R.string.action_lists), false);
        setupDrawer(ActivityAslstList.this, null);
        initCommonViews();
        try {
            resultBar = findViewById(R.id.record_result_bar);
            searchBox = findViewById(R.id.search_box);
            assert searchBox != null;
            searchBox.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
            searchButton = findViewById(R.id.search_btn);
            assert searchButton != null;
            // The clear button starts hidden; the key listener handles search input.
            searchButton.setVisibility(View.GONE);
            searchButton.setOnClickListener(new SearchClearClickListener(this));
            searchBox.setOnKeyListener(new SearchKeyListener(this));
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
        // Runs after the search views are wired, even when wiring them failed.
        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lst_list, menu);
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void initList() {
        try {
            initListView(null);
            progressContainer = findViewById(R.id.generic_progress_container);
            gridView = findViewById(R.id.record_list_view);
            gridView.setOnItemClickListener(new AslstItemClickListener(this));
            gridView.setOnItemLongClickListener(new AslstItemLongClickListener(this));
            gridView.setOnScrollListener(new AslstScrollListener(this));
            // The adapter starts over an empty list that the reload task is then left to fill;
            // each call builds a new adapter and new listeners.
            displayedLists = new ArrayList<>();
            listAdapter = new AslstSelectAdapter(ActivityAslstList.this, R.layout.adapter_aslst_list_view, displayedLists);
            gridView.setAdapter(listAdapter);
            (new AslstReloadTask(ActivityAslstList.this)).execute();
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    @Override
    protected final void toggleSelection(int selIndex) {
        listAdapter.toggleSelection(selIndex);
        boolean checked = listAdapter.getSelectedCount() > 0;
        if (checked && actionMode == null) {
            actionMode = startSupportActionMode(new AslstActionModeCallback(ActivityAslstList.this));
            setAddButtonVisible(false);
        } else if (!checked && actionMode != null) {
            finishActionMode();
        }
        if (actionMode != null) {
            // Same pattern as the first selection starting the action mode: the title shows the
            // count, e.g. "2 selected".
            actionMode.setTitle(String.valueOf(listAdapter.getSelectedCount()) + " selected");
        }
    }

    @Override
    public final void onListStored() {
        // ListDialogListener callback after a list is stored; the grid is rebuilt through
        // refreshList.
        refreshList();
    }

    protected final void showContextMenu(final Aslst selList, final ActionMode mode) {
        // Nine actions in this order; AslstOptionsClickListener receives the same array and the
        // list that was pressed.
        List<String> listItem = new ArrayList<>();
        listItem.add(getString(R.string.aslst_edit));
        listItem.add(getString(R.string.aslst_clear));
        listItem.add(getString(R.string.aslst_clone));
        listItem.add(getString(R.string.aslst_delete));
        listItem.add(getString(R.string.aslst_asrec_add));
        listItem.add(getString(R.string.aslst_asrec_view));
        listItem.add(getString(R.string.aslst_print));
        listItem.add(getString(R.string.asrec_gen_barcode));
        listItem.add(getString(R.string.aslst_move));
        Object[] col = listItem.toArray();
        String[] menuItems = Arrays.copyOf(col, col.length, String[].class);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title uses the list found by getAssetId, not selList.
        builder.setTitle("Options for " + getListName(getAssetId()));
        builder.setItems(menuItems,
                new AslstOptionsClickListener(this, menuItems, selList));
        builder.show();
    }

    private void clearList(Aslst listToDelete) {
        if (listToDelete != null) {
            try {
                // The items are fetched and deleted one by one; a DAO error ends the loop, so the
                // remaining items stay.
                List<Aslsi> listSIList = aslsiDao.getByList(listToDelete.getAslstId());
                for (Aslsi listItem: listSIList) {
                    aslsiDao.delete(listItem);
                }
            } catch (AslsiException cnfe) {
                StorageHelper.init();
            }
        }
    }

    @Override
    protected final void deleteList(Aslst listToDelete) {
        try {
            // A null list does nothing, and items are cleared only when the DAO reports the list
            // row deleted.
            if (listToDelete != null && aslstDao.delete(listToDelete) > 0) {
                clearList(listToDelete);
            }
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    @Override
    protected final void deleteSelected() {
        SparseBooleanArray selected = listAdapter.getSelectedItems();
        for (int i = 0; i < selected.size(); i++) {
            // Only entries whose value is true are deleted, each key being used as a list id; a
            // lookup error is printed and the loop goes on.
            if (selected.valueAt(i)) {
                try {
                    deleteList(aslstDao.getById(selected.keyAt(i)).get(0));
                } catch (AslstException asle) {
                    asle.printStackTrace();
                }
            }
        }
    }

    protected final void openEditor(Aslst toEdit, boolean clone) {
        // A clone passes CLONE as the screen mode and an edit passes EDIT, and the list object
        // itself goes to the editor.
        startListEditor(toEdit, clone ? "com.assetmgr.CLONE" : "com.assetmgr.EDIT");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, accepted or not, rebuilds and reloads the list.
        super.onActivityResult(requestCode, resultCode, data);
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDrawer(false);
    }

    @Override
    protected final void refreshList() {
        try {
            // A refresh is a full rebuild through initList, so selection held by the old adapter
            // is dropped.
            initList();
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    /**
     * Orders the found lists by name before the first page is taken from them.
     */
    final void setAslstList(List<Aslst> lists) {
        sortLists(lists);
    }

    final void startListEditor(Aslst list, String screenMode) {
        showListEditor(list, screenMode);
    }
}
