/*
 * Lists asset categories in a grid. loadCategories fetches either the top-level categories
 * (request code 56) or the children of the passed-in category, showResults drops the category with
 * id 0 and updates the result bar, and setupGrid puts the first page on screen. Taps, long presses
 * and the contextual action mode act through selectCategory, which stores the chosen id as both
 * record id and asset id, and the options dialog's listener then calls back into the small
 * delegating methods at the end. Deleting a category resets the parent code of its child
 * categories and the category code of its assets to 0. refreshList reloads from the database and
 * keeps as many items on screen as were shown before.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.ascat.dao.AscatDao;
import info.lanletec.dbutils.ascat.exception.AscatException;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityAscatList extends BaseActivity {

    /**
     * Items currently handed to the grid adapter: the first page of filteredList plus any
     * categories appended after a create.
     */
    protected List<Ascat> displayedList;

    /**
     * All matches of the current search or parent, with the id 0 category removed by showResults.
     */
    List<Ascat> filteredList;

    AscatListAdapter adapter;

    GridView gridView;

    String headerText;

    EditText searchBox;

    ImageButton searchButton;

    /**
     * Grows by one for each item setupGrid places and for each category created; setupGrid adds to
     * it without resetting it.
     */
    int loadedCount = 0;

    List<Ascat> ascatRecords;

    /**
     * Set while a page load runs; ListScrollListener starts no other load then.
     */
    AscatLoadTask loadTask;

    /**
     * The base activity's category and asset DAOs under the names the options listener uses; set
     * in onCreate.
     */
    AscatDao ascatDb;

    AsrecDao asrecDb;

    /**
     * Wraps the query in % on both sides so findByName matches the text anywhere in the name, for
     * example "ab" becomes "%ab%"; the grid is then rebuilt from the new results.
     */
    final void searchByName() {
        String query = searchBox.getText().toString();
        try {
            filteredList = ascatDao.findByName("%" + query + "%");
            headerText = "Showing categories with \"" + query + "\" in name";
            showResults(filteredList);
            setupGrid();
        } catch (AscatException e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ascatDb = ascatDao;
        asrecDb = asrecDao;
        setActivityType(4);
        setContentView(R.layout.activity_ascat_list_view);
        setupToolbar(getString(R.string.title_activity_ascat_list), false);
        setupNavigation((BaseActivity) this, null);
        initListView();
        resultBar = (TextView) findViewById(R.id.record_result_bar);
        searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        // Categories load before setupGrid because setupGrid reads filteredList.
        loadCategories();
        try {
            setupGrid();
            // The clear-search button starts hidden.
            searchButton.setVisibility(View.GONE);
            searchButton
                    .setOnClickListener(new ClearSearchClickListener(this));
            searchBox.setOnKeyListener(new SearchKeyListener3(this));
        } catch (Exception e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cat_list, menu);
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    final void loadCategories() {

        try {
            // Request code 56 asks for the top level (parent 0); any other code lists the
            // sub-categories of the category named by the asset id extra.
            int requestCode = getIntent().getIntExtra("com.assetmgr.PASSED_IN_REQUEST_CODE",
                    0);
            if (requestCode == 56) {
                filteredList = ascatDao.findByParent(0);
                headerText = "Showing top level categories";
            } else {
                setId(getIntent().getIntExtra("com.assetmgr.ASSET_ID", -1));
                // The record id doubles as the parent id. If no record has that id, get(0) throws
                // and the catch skips showResults.
                setParentId(getId());
                filteredList = ascatDao.findByParent(getParentId());
                headerText = "Sub-categories of "
                        + ascatDao.findById((getParentId()))
                                .get(0).getName();
            }
            showResults(filteredList);
        } catch (Exception e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    /**
     * Drops any category with id 0 and reports the count, so five rows including id 0 give "(4
     * results)"; the result also replaces filteredList and the base activity's record list.
     */
    private void showResults(List<Ascat> cats) {
        List<Ascat> filtered = new ArrayList<Ascat>();
        for (int i = 0; i < cats.size(); i++) {
            if(cats.get(i).getId() != 0) {
                filtered.add(cats.get(i));
            }
        }
        filteredList = filtered;
        setRecordList(filteredList);
        setResultText(headerText + " (" + filteredList.size()
                + " results)");
    }

    /**
     * Shows at most getPageSize() items from the start of filteredList; a page size of 20 with 7
     * matches shows all 7. Each call creates a new adapter and new listeners.
     */
    final void setupGrid() {
        setListHeader((View) null);
        gridView = (GridView) findViewById(R.id.record_list_view);
        displayedList = new ArrayList<Ascat>();
        // Pick enough items to fill the screen
        for (int i = 0; i < getPageSize()
                && i < filteredList.size(); i++) {
            displayedList.add(filteredList.get(i));
            loadedCount++;
        }
        adapter = new AscatListAdapter(this,
                R.layout.adapter_ascat_list_view, displayedList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AscatItemClickListener(this));
        gridView.setOnItemLongClickListener(new AscatLongClickListener(this));
        gridView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    protected final void updateSelection(int position) {
        adapter.toggleChecked(position);
        boolean hasCheckedItems = adapter.getCheckedCount() > 0;

        if (hasCheckedItems && actionMode == null) {
            // there are some selected items, start the actionMode
            actionMode = startSupportActionMode(new AscatActionModeCallback(
                    this));
        } else if (!hasCheckedItems && actionMode != null) {
            // there no selected items, finish the actionMode
            finishActionMode();
        }

        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(adapter.getCheckedCount())
                    + " selected");
        }
    }

    protected final void showOptionsDialog(
            final android.support.v7.view.ActionMode mode) {
        ArrayList<String> menuItems = new ArrayList<String>();
        menuItems.add(getString(R.string.ascat_edit));
        menuItems.add(getString(R.string.ascat_clone));
        menuItems.add(getString(R.string.ascat_delete));
        menuItems.add(getString(R.string.ascat_subcat));
        menuItems.add(getString(R.string.ascat_asrecs));
        menuItems.add(getString(R.string.ascat_print));
        menuItems.add(getString(R.string.asrec_gen_barcode));
        menuItems.add(getString(R.string.ascat_move));
        menuItems.add(getString(R.string.backup_images_to));
        menuItems.add(getString(R.string.restore_images_from));
        
        // Backup and restore are removed for the free package or when no cloud account is linked;
        // when both conditions hold, the second removal finds nothing and changes nothing.
        if (packageHelper.isFreeVersion()) {
            menuItems.remove(getString(R.string.backup_images_to));
            menuItems.remove(getString(R.string.restore_images_from));
        }
        
        if (!isCloudLinked()) {
            menuItems.remove(getString(R.string.backup_images_to));
            menuItems.remove(getString(R.string.restore_images_from));            
        }
                
        // The list is copied into a String[] because AlertDialog's setItems takes an array.
        Object[] objects = menuItems.toArray();
        String[] options = Arrays.copyOf(objects, objects.length, String[].class);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            // The title names the selected category (the record id); an AscatException leaves the
            // dialog untitled.
            builder.setTitle("Options for " + ascatDao.findById(getId()).get(0).getName());
        } catch (AscatException e) {
            e.printStackTrace();
        }
        CategoryMenuClickListener categoryMenuClickListener = new CategoryMenuClickListener(
                this, options, null);
        builder.setItems(options, categoryMenuClickListener);
        builder.show();
    }

    @Override
    protected final void deleteCategory(int categoryId) {
        try {
            // An unknown id makes get(0) throw, which the catch below swallows, so nothing is
            // deleted.
            this.ascatRecords = ascatDao.findById(categoryId);
            Ascat category = ascatRecords.get(0);
            if (category != null){
                int total = ascatDao.delete(category);
                if (total > 0) {
                    // Remove references from other categories
                    List<Ascat> catsWithDeletedParent = ascatDao.findByParent(categoryId);
                    for (Ascat cat : catsWithDeletedParent) {
                        cat.setCcod(0);
                        ascatDao.update(cat);
                    }
                    
                    // Remove references from assets
                    List<Asrec> assetsWithDeletedParent = asrecDao.findByCategory(categoryId);
                    for (Asrec asrec : assetsWithDeletedParent) {
                        asrec.setCategoryCode(0);
                        asrecDao.update(asrec);
                    }
                }
            }
        } catch (Exception e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    @Override
    protected final void deleteSelected() {
        // keyAt(i) is passed to findById as a category id; entries whose value is false are
        // skipped.
        SparseBooleanArray checks = adapter
                .getCheckedPositions();

        for (int i = 0; i < checks.size(); i++) {
            if (checks.valueAt(i)) {
                try {
                    // Each delete looks the record up twice, here and again inside deleteCategory.
                    deleteCategory(ascatDao.findById(checks.keyAt(i)).get(0)
                            .getId());
                } catch (AscatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected final void launchEditor(boolean isNewRecord) {
        String action = isNewRecord ? "com.assetmgr.NEW" : "com.assetmgr.EDIT";
        openDetails(18, action, getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request 15 with OK appends the returned category to the grid list before the refresh
        // below.
        if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                loadedCount++;
                int recordId = intent.getIntExtra("com.assetmgr.ASSET_ID", -1);
                try {
                    Ascat category = ascatDao.findById(recordId).get(0);
                    displayedList.add(category);
                    setRecordList(displayedList);
                } catch (AscatException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // refreshList reloads from the database and trims to displayedList's size, which now
        // includes any item added above.
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoading(false);
        refreshDrawer();
        // Back from a Dropbox sign-in started by the image backup/restore dialog
        checkDropboxLink();
    }

    @Override
    protected final void refreshList() {
        try {
            // Reloads filteredList, then shows as many of its items as were displayed before: 20
            // shown and 25 found keeps 20, while a shorter result shows all of it.
            loadCategories();
            List<Ascat> displayedSubList = new ArrayList<Ascat>();
            for (int i = 0; i < displayedList.size()
                    && i < filteredList.size(); i++) {
                displayedSubList.add(filteredList.get(i));
            }
            // The new items go into the existing adapter, so the grid keeps its listeners.
            adapter.setItems(displayedSubList);
            onListRefreshed();
        } catch (Exception e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    /**
     * The tapped category is the one the options, delete, move and image backup act on (record
     * id) and the one whose sub-categories or assets are opened (asset id).
     */
    final void selectCategory(int categoryId) {
        setId(categoryId);
        setAssetId(categoryId);
    }

    /**
     * getId, getSelectedCategoryId and getSelectedPosition all return the same record id.
     */
    final int getId() {
        return getRecordId();
    }

    final int getSelectedCategoryId() {
        return getRecordId();
    }

    /**
     * The adapter keeps its checks by category id, so the selected "position" is the id.
     */
    final int getSelectedPosition() {
        return getRecordId();
    }

    /**
     * The name is kept as the title suffix, which getSelectedCategoryName reads back.
     */
    final void openCategory(String name) {
        setTitleSuffix(name);
    }

    final String getSelectedCategoryName() {
        return getTitleSuffix();
    }

    final void showOptionsDialog(int categoryId) {
        // Selecting first makes the dialog title and its options act on this category; no action
        // mode is passed.
        selectCategory(categoryId);
        showOptionsDialog((android.support.v7.view.ActionMode) null);
    }

    /**
     * True when a Google account is chosen or Dropbox keys are stored.
     */
    final boolean isCloudLinked() {
        // Only the presence of a stored Dropbox secret is checked, not whether it still works.
        return getAccount() != null || prefs.getString("DROPBOX_ACCESS_SECRET_NAME", null) != null;
    }

    final void startActivityForRequest(int requestCode) {
        launchTask(requestCode);
    }

    final void setMoveTarget(String moveType) {
        setMoveType(moveType);
    }

    final void startMoveMode(android.support.v7.view.ActionMode mode) {
        showMoveDialog(mode);
    }

    final void handleContextAction(int localCount, android.support.v7.view.ActionMode mode) {
        confirmDelete(localCount, mode);
    }

    final void showSdCardError() {
        showToast("SD Card is not available...", android.widget.Toast.LENGTH_LONG);
    }

    final void printBarcodes(List<Asrec> assets, String subject, String title) {
        showBarcodeDialog(assets, subject, title);
    }

    /**
     * Backs up (operation 500) or restores (600) the selected category's images through the cloud
     * picked in the dialog.
     */
    final void transferImages(String categoryName) {
        // The name is stored as the title suffix before the dialog opens, so
        // getSelectedCategoryName can read it back.
        setTitleSuffix(categoryName);
        showBackupRestoreDialog(categoryName);
    }

    final void openDetails(int reqCode, String screenMode, int recordId) {
        openAscatDetails(reqCode, screenMode, recordId);
    }
}
