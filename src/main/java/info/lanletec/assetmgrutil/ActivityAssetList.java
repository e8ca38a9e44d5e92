/*
 * Shows the stored assets in a scrolling grid or list, lets the user select several of them to
 * delete or move, and offers per-asset options such as adding the asset to an asset list or
 * removing it from one. onCreate sets up the database helper, layout, toolbar and (outside lite
 * mode) the view-mode bar, then calls setupGridView. setupGridView builds a fresh adapter over
 * visibleAssets and starts a ListRefreshTask. loadFirstPage, reached through reload(), fills
 * allAssets with every match and copies the first page into visibleAssets, counting the copies in
 * loadedCount. Most other members are thin wrappers over BaseActivity methods for the package's
 * listener and task classes.
 */
package info.lanletec.assetmgrutil;

import android.widget.Toast;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslsi.exception.AslsiException;
import info.lanletec.dbutils.asrec.exception.AsrecException;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityAssetList extends BaseActivity {
	/**
	 * Backing list of the adapter; setupGridView replaces it with a new empty list each time it
	 * runs.
	 */
	protected List<Asrec> visibleAssets;
	/**
	 * How many assets have been appended to visibleAssets: the first page in loadFirstPage plus
	 * one for each asset added in onActivityResult.
	 */
	int loadedCount;
	/**
	 * Every match of the current search, already sorted by queryAssets; only a page of it is
	 * copied into visibleAssets at first.
	 */
	List<Asrec> allAssets;
	AssetListAdapter adapter;
	GridView gridView;
	AlertDialog sortDialog;
	FrameLayout progressContainer;
	private LinearLayout viewModeBar;

	// Adds the asset to the given list, or removes it from that list
	static void updateListMembership(ActivityAssetList activity, Aslst assetList, Asrec asset, boolean remove) {
		// A null list or asset makes this do nothing, with no toast. An AslsiException from any
		// DAO call is logged, and then the toast and dismiss are skipped.
		try {
			if ( assetList != null && asset != null ) {
				if ( ! remove ) {
					// Adding is skipped when the asset is already in the list, so a second add
					// makes no extra row; the toast still shows "Done!".
					if ( ! activity.listContainsAsset(assetList, asset) ) {
						Aslsi item = new Aslsi();
						// The new membership row takes its id from aslsiDao.nextId() before it is
						// inserted.
						item.setId(activity.aslsiDao.nextId());
						item.setListId(assetList.getId());
						item.setAssetId(asset.getId());
						activity.aslsiDao.insert(item);
					}
				} else {
					// Every membership row of this asset in this list is deleted, so any duplicate
					// rows go as well.
					for ( Aslsi item : activity.aslsiDao.findByListId(assetList.getId()) ) {
						if ( item.getAssetId() == asset.getId() ) {
							activity.aslsiDao.delete(item);
						}
					}
					// Only the remove path rebuilds the grid, through setupGridView, which starts
					// from an empty visibleAssets again.
					activity.reloadList();
				}
				activity.showToast("Done!", Toast.LENGTH_SHORT);
				// listDialog is set by showListPicker; it is null if the picker was never shown.
				if ( activity.listDialog != null ) {
					activity.listDialog.dismiss();
				}
			}
		} catch (AslsiException e) {
			StorageHelper.logError();
		}
	}

	// Shows the lists the asset can be added to, or the lists it can be removed from
	static void showListPicker(ActivityAssetList activity, Asrec asset, boolean remove) {
		try {
			// The picker reuses the data-restore dialog layout: a title TextView above a ListView
			// of lists.
			View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_data_retore_view_local, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.data_restore_dialog);
			activity.listDialog = new Builder(activity).setView(layout)
					.setNegativeButton(activity.getString(R.string.action_cancel), new CancelListDialogListener(activity)).create();
			// For example, adding asset "Laptop" gives the title "Add asset \n\nLaptop
			// \n\nto...\n".
			String title = (remove ? "Remove asset " : "Add asset ") + "\n\n"
					+ activity.assetTitle(asset.getId()) + (remove ? " \n\nfrom... " : " \n\nto...") + "\n";
			((TextView) view.findViewById(R.id.data_restore_title)).setText(title);
			List<Aslst> lists;
			if ( ! remove ) {
				lists = activity.aslstDao.findAll();
			} else {
				// For removal, the lists are collected from the asset's membership rows. contains
				// skips a list that is already collected, so the result depends on Aslst's
				// equality.
				lists = new ArrayList<>();
				for ( Aslsi item : activity.aslsiDao.findByAssetId(asset.getId()) ) {
					// get(0) assumes each membership row points at an existing list; an empty
					// result throws, and the catch below logs it.
					Aslst assetList = activity.aslstDao.findById(item.getListId()).get(0);
					if ( ! lists.contains(assetList) ) {
						lists.add(assetList);
					}
				}
			}
			// Both the add and remove lists are sorted the same way before they are shown.
			activity.sortLists(lists);
			AslstSpinnerAdapter listAdapter = new AslstSpinnerAdapter(activity, R.layout.spin_layout, lists);
			activity.listDialogView = (ListView) view.findViewById(R.id.data_restore_list_view);
			activity.listDialogView.setAdapter(listAdapter);
			activity.listDialog.show();
			// The click listener gets the asset and the remove flag, so a tap goes back to the add
			// or the remove path.
			activity.listDialogView.setOnItemClickListener(new AssetItemClickListener(activity, asset, remove));
		} catch (Exception e) {
			StorageHelper.logError();
		}
	}

	static void showViewModeBar(ActivityAssetList activity, boolean show) {
		activity.setViewModeBarVisible(show);
	}

	/**
	 * Shown when there are no lists: a toast, then a dialog whose "Yes" goes to
	 * AddListsClickListener and whose cancel goes to DismissListDialogListener.
	 */
	static void promptAddLists(ActivityAssetList activity) {
		try {
			activity.showToast(activity.getString(R.string.no_lists), Toast.LENGTH_SHORT);
			Builder builder = new Builder(activity);
			builder.setMessage(activity.getString(R.string.no_lists) + "\n\nWant to start adding lists?");
			builder.setPositiveButton("Yes", new AddListsClickListener(activity))
					.setNegativeButton(android.R.string.cancel, new DismissListDialogListener(activity));
			builder.show();
		} catch (Exception e) {
			StorageHelper.logError();
		}
	}

	// Loads all matching assets and fills the first page of the visible list
	static void loadFirstPage(ActivityAssetList activity) {
		// Missing extras fall back to request code 0, null search and barcode texts, and group id
		// -1.
		try {
			Intent intent = activity.getIntent();
			int requestCode = intent.getIntExtra("com.assetmgr.LIST_ASSETS_WITH_REQUEST_CODE", 0);
			String searchText = intent.getStringExtra("com.assetmgr.LIST_ASSETS_WITH_SEARCH_TEXT");
			String barcodeText = intent.getStringExtra("com.assetmgr.LIST_ASSETS_WITH_BARCODE_TEXT");
			activity.setCurrentAssetId(intent.getIntExtra("com.assetmgr.ASSET_ID", -1));
			// queryAssets points the status views at resultBar and sorts the matches before they
			// are returned.
			activity.allAssets = activity.queryAssets(requestCode, searchText, barcodeText, intent, false);
			activity.updateResultBar(activity.allAssets);
			// visibleAssets is not cleared here; it is empty only because setupGridView made a new
			// list just before.
			activity.loadedCount = 0;
			// Copies up to pageSize() matches. For example, with a page size of 20 and 7 matches,
			// 7 are copied and loadedCount ends at 7.
			for ( int i=0; i<activity.pageSize() && i<activity.allAssets.size(); i++ ) {
				activity.visibleAssets.add(activity.allAssets.get(i));
				activity.loadedCount++;
			}
		} catch (Exception e) {
			// Errors are printed to standard output, and visibleAssets keeps whatever was copied
			// before the failure.
			System.out.println("Error" + e);
		}
	}

    @SuppressLint("InflateParams") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// initData must run first, because it sets dbProvider, which the next line opens.
		initData(null);
		database = dbProvider.getWritableDatabase();
		setContentView(R.layout.activity_asset_list_view);
		selectNavigationItem(1);
		showTitle(getString(R.string.title_activity_asrec_list), false);
		initToolbar(this, null);
		initViews();
		// resultBar must be found before setupGridView, because the search started from there uses
		// it as its status and title view.
		resultBar = (TextView) findViewById(R.id.record_result_bar);
		// spacing sets the gaps and padding of the sort dialog's grid.
		spacing = padding10;
        try {
            viewModeBar = (LinearLayout) findViewById(R.id.asset_view_mode_bar);
            // Lite mode hides the view-mode bar. Otherwise the three view buttons get their
            // listeners, and the current mode's button is tinted with the accent colour.
            if ( settings.isLiteMode() ) {
                if ( viewModeBar != null )
                    viewModeBar.setVisibility(View.GONE);
            } else {
                ImageView asset_view_list = (ImageView) findViewById(R.id.asset_view_list);
                ImageView asset_view_grid = (ImageView) findViewById(R.id.asset_view_grid);
                ImageView asset_view_overlay = (ImageView) findViewById(R.id.asset_view_overlay);
                assert asset_view_list != null;
                assert asset_view_grid != null;
                assert asset_view_overlay != null;
                asset_view_overlay.setImageResource(R.drawable.ic_action_view_overlay);
                asset_view_list.setImageResource(R.drawable.ic_action_view_list);
                asset_view_grid.setImageResource(R.drawable.ic_action_view_grid);
                asset_view_list.setOnClickListener(new ListViewStyleClickListener(this, asset_view_overlay, asset_view_list, asset_view_grid));
                asset_view_grid.setOnClickListener(new GridStyleListener(this, asset_view_grid, asset_view_overlay, asset_view_list));
                asset_view_overlay.setOnClickListener(new GridStyle2Listener(this, asset_view_overlay, asset_view_list, asset_view_grid));
                if ( isGridMode() ) {
                    asset_view_grid.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                } else if ( isGrid2Mode() ) {
                    asset_view_overlay.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                } else {
                    asset_view_list.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                }
                ImageView asset_view_sort = (ImageView) findViewById(R.id.asset_view_sort);
                assert asset_view_sort != null;
                asset_view_sort.setOnClickListener(new RefreshClickListener(this));
            }
        } catch ( Exception ex ) {
        }
		setupGridView();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.asset_list, menu);
        getMenuInflater().inflate(R.menu.settings, menu);
        try {
            // The sort-by item is hidden in both modes.
            MenuItem item = menu.findItem(R.id.ic_action_sort_by);
            if ( ! settings.isLiteMode() ) {
                if ( item != null )
                    item.setVisible(false);
            } else {
                if ( item != null )
                    item.setVisible(false);
            }
            // The view-mode menu group is hidden in both modes. Outside lite mode, the item for
            // the current mode is still checked.
            if ( ! settings.isLiteMode() ) {
                menu.setGroupVisible(R.id.ic_action_list_view_group,false);
                MenuItem list_view = menu.findItem(R.id.ic_action_list_view);
                MenuItem grid_view = menu.findItem(R.id.ic_action_grid_view);
                MenuItem grid2_view = menu.findItem(R.id.ic_action_grid_view2);
                if ( list_view != null && grid_view != null && grid2_view != null ) {
                    if ( isGridMode() )
                        grid_view.setChecked(true);
                    else if ( isGrid2Mode() )
                        grid2_view.setChecked(true);
                    else
                        list_view.setChecked(true);
                }
            } else {
                menu.setGroupVisible(R.id.ic_action_list_view_group,false);
            }
            // The show-asset-ids toggle is offered only outside lite mode, checked to match
            // showAssetIds().
            item = menu.findItem(R.id.ic_action_show_asset_ids);
            if ( ! settings.isLiteMode() ) {
                if ( item != null ) {
                    item.setVisible(true);
                    item.setChecked(showAssetIds());
                }
            } else {
                if ( item != null )
                    item.setVisible(false);
            }
        } catch ( Exception ex ) {
        }
        return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected final void setupGridView() {
		try {
		    setupHeader(null);
			progressContainer = (FrameLayout) findViewById(R.id.generic_progress_container);
			gridView = (GridView) findViewById(R.id.record_list_view);
			gridView.setOnItemClickListener(new ItemSelectListener(this));
			gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
			gridView.setOnScrollListener(new LoadMoreScrollListener(this));
			int layoutId;
			if ( isGridMode() ) {
				layoutId = R.layout.adapter_asset_list_view_grid;
				gridView.setColumnWidth((int) getResources().getDimension(R.dimen.gridview_custom_column_width_nostretch));
				gridView.setNumColumns(GridView.AUTO_FIT);
			} else if ( isGrid2Mode() ) {
				layoutId = R.layout.adapter_asset_list_view_grid2;
				gridView.setColumnWidth((int) getResources().getDimension(R.dimen.gridview_custom_column_width_stretch));
				gridView.setNumColumns(GridView.AUTO_FIT);
			} else {
				layoutId = R.layout.adapter_asset_list_view;
				gridView.setNumColumns(1);
			}
			visibleAssets = new ArrayList<>();
			adapter = new AssetListAdapter(this, layoutId, visibleAssets);
			gridView.setAdapter(adapter);
			new ListRefreshTask(this).execute();
		} catch ( Exception ex ) {
		}
	}

	@Override
	protected final void showSortDialog() {
		// The labels and the icons pair by index inside MainMenuAdapter, so both arrays must keep
		// the same order and length.
		String[] menuItems = {
			"ID - Ascending",
			"ID - Descending",
			"Name - Ascending",
			"Name - Descending",
			"Value - Ascending",
			"Value - Descending"
		};
		Integer[] icons = {
			    R.drawable.ic_action_sort_numeric_asc,
			    R.drawable.ic_action_sort_numeric_desc,
                R.drawable.ic_action_sort_alpha_asc,
                R.drawable.ic_action_sort_alpha_desc,
                R.drawable.ic_action_sort_dollar_asc,
                R.drawable.ic_action_sort_dollar_desc
		};
		Builder builder = new Builder(this);
		// The title names the sort option that is currently in use.
		builder.setTitle("Sorting by " + sortFieldLabel());
        GridView grid = new GridView(this);
		grid.setAdapter(new MainMenuAdapter(this, icons, menuItems));
		grid.setNumColumns(2);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(spacing, spacing, spacing, spacing);
		grid.setOnItemClickListener(new SortOptionClickListener(this, grid));
        // The positive button is labelled "Cancel" and only dismisses the dialog.
        builder.setView(grid).setPositiveButton("Cancel", new DismissDialogListener3(this));
		sortDialog = builder.create();
		sortDialog.show();
	}

	protected final void showMoveDialog(ActionMode mode) {
		// These labels are the same strings that moveSelectedAssets switches on through
		// moveTarget(). Renaming one means renaming the matching case.
		CharSequence[] targets = {
				"Category",
				"Location",
				"Asset Status"
		};
		CharSequence[] all_targets = {
				"Category",
				"Location",
				"Asset Status",
				"Asset List"
		};
		// Only outside lite mode is "Asset List" offered as a move target.
		if ( ! settings.isLiteMode() ) {
			targets = all_targets;
		}
		Builder builder = new Builder(this);
		builder.setTitle("Move selected to another...");
	    builder.setItems(targets, new ListFilterDialogListener(this, targets, mode));
	    builder.show();
	}

	/**
	 * Showing is ignored in lite mode, but hiding always applies. The toolbar is shown or hidden
	 * together with the bar.
	 */
	private void setViewModeBarVisible(boolean f) {
		if ( viewModeBar != null ) {
			if ( f ) {
				if ( ! settings.isLiteMode() ) {
					viewModeBar.setVisibility(View.VISIBLE);
					setToolbarVisible(true);
				}
			} else {
				viewModeBar.setVisibility(View.GONE);
				setToolbarVisible(false);
			}
		}
	}

	@Override
	protected final void onItemToggled(int position) {
		// The toggle happens before the count, so the count includes the item just toggled.
		adapter.toggleSelection(position);
		int checkedItemCount = adapter.getSelectedCount();
		boolean checkedItemsGtOne = checkedItemCount > 0;
		// The first selected item starts the contextual action mode and hides the view-mode bar.
		// Clearing the last selection ends it and shows the bar again.
		if ( checkedItemsGtOne && actionMode == null ) {
            actionMode = startSupportActionMode(new ContextualActionModeCallback(this));
            setViewModeBarVisible(false);
		} else if ( ! checkedItemsGtOne && actionMode != null ) {
			dismissActionMode();
			setViewModeBarVisible(true);
		}
		if ( actionMode != null ) {
			// The title shows the live count, for example "3 selected".
			actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
		}
	}

	@Override
	protected final void deleteSelectedAssets() {
		// Keys are asset ids and values are their selected flags; keys whose flag is false are
		// skipped.
		SparseBooleanArray checked = adapter.getSelectedIds();
		for ( int i=0; i<checked.size(); i++ ) {
			if ( checked.valueAt(i) ) {
				try {
					// An AsrecException is printed, and the loop goes on with the remaining
					// selected assets.
					deleteAsset(asrecDao.findById(checked.keyAt(i)).get(0).getId());
				} catch (AsrecException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected final void moveSelectedAssets() {
		int selectedValueId = selectedId; // the target picked in the base move dialog
		SparseBooleanArray checked = adapter.getSelectedIds();
		for ( int i=0; i<checked.size(); i++ ) {
			if ( checked.valueAt(i) ) {
				try {
					Asrec tmp = asrecDao.findById(checked.keyAt(i)).get(0);
					// Category, location and status moves overwrite one id on the asset. A target
					// string matched by no case leaves the asset unchanged.
					switch ( moveTarget() ) {
					case "Category":
						tmp.setCategoryId(selectedValueId);
						asrecDao.update(tmp);
						break;
					case "Location":
						tmp.setLocationId(selectedValueId);
						asrecDao.update(tmp);
						break;
					case "Asset Status":
						tmp.setStatusId(selectedValueId);
						asrecDao.update(tmp);
						break;
					case "Asset List":
						// If the asset is in lists 3 and 5 and the target is 7, both rows are
						// repointed to 7. An asset in no list gets one new row for list 7.
						List<Aslsi> items = aslsiDao.findByAssetId(tmp.getId());
						if ( ! items.isEmpty() ) {
							for ( Aslsi item : items ) {
								item.setListId(selectedValueId);
								aslsiDao.update(item);
							}
						} else {
							Aslsi item = new Aslsi();
							item.setId(aslsiDao.nextId());
							item.setListId(selectedValueId);
							item.setAssetId(tmp.getId());
							aslsiDao.insert(item);
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected final void openAssetViewer() {
        StorageHelper.log("Item id 2: " + selectedItemId());
        // Request code 22 is handled in onActivityResult, which refreshes the asset whose id comes
        // back.
        openAssetDetails(22, "com.assetmgr.VIEW", selectedItemId());
	}
	
	protected final void openAssetEditor(boolean justAdded) {
        // Request code 18 shares the case with 22 in onActivityResult.
        openAssetDetails(18, justAdded
                ? "com.assetmgr.NEW"
                : "com.assetmgr.EDIT",
                selectedItemId());
	}

	protected final void showAssetOptions(Asrec asset, ActionMode mode) {
		try {
			// The full option list is built first, and entries are then removed by their text,
			// which removes the first equal string.
			ArrayList<String> options = new ArrayList<>();
			
			options.add(getString(R.string.asrec_view));
			options.add(getString(R.string.asrec_edit));
			options.add(getString(R.string.asrec_clone));
			options.add(getString(R.string.asrec_delete));
			options.add(getString(R.string.asrec_print));
			options.add(getString(R.string.asrec_maint));
			options.add(getString(R.string.asrec_gen_barcode));
			options.add(getString(R.string.asrec_list_add));
			options.add(getString(R.string.asrec_list_remove));
			options.add(getString(R.string.asrec_images));
			options.add(getString(R.string.asrec_share));
			options.add(getString(R.string.backup_images_to));
			options.add(getString(R.string.restore_images_from));
			if ( ! settings.isLiteMode() ) {
				// Outside lite mode, "remove from list" is offered only when the asset belongs to
				// at least one list.
				if ( ! isInAssetList(asset) )
					options.remove(getString(R.string.asrec_list_remove));
			} else {
				options.remove(getString(R.string.asrec_print));
				options.remove(getString(R.string.asrec_maint));
				options.remove(getString(R.string.asrec_gen_barcode));
				options.remove(getString(R.string.asrec_list_add));
				options.remove(getString(R.string.asrec_list_remove));
				options.remove(getString(R.string.backup_images_to));
				options.remove(getString(R.string.restore_images_from));
			}
			// toArray yields Object[], so Arrays.copyOf converts it to the String[] that setItems
			// and the listener need.
			String[] optionItems = Arrays.copyOf(options.toArray(), options.size(), String[].class);
            Builder builder = new Builder(this);
			// The title uses recordName, which is set through setRecordName.
			builder.setTitle("Options for " + selectedItemTitle());
		    // The listener gets the same array that is shown, so a tapped position maps back to
		    // its label.
		    builder.setItems(optionItems, new AssetActionDialogListener(this, asset, optionItems, null));
		    builder.show();
		} catch ( Exception ex ) {
			StorageHelper.logError();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch ( requestCode ) {
		// A returned asset is appended to the visible page and counted in loadedCount and
		// searchResultCount, but it is not added to allAssets.
		case 15:  
			if ( resultCode == Activity.RESULT_OK ) {
				loadedCount++;
				int assetId = data.getIntExtra("com.assetmgr.ASSET_ID", -1);
				try {
					Asrec asset = asrecDao.findById(assetId).get(0);
					visibleAssets.add(asset);
					searchResultCount++;
					adapter.notifyDataSetChanged();
				} catch (AsrecException e) {
					e.printStackTrace();
				}
			}
			break;
		case 22: // view
		case 18: // new or edit
			if ( resultCode == Activity.RESULT_OK ) {
				int assetId = data.getIntExtra("com.assetmgr.ASSET_ID", -1);
                // UpdateItemTask is given the returned asset id; -1 is passed when the extra is
                // missing.
                new UpdateItemTask(this, assetId).execute();
			}
			break;
		default:
			break;
		}
		// The superclass sees every result, including the codes handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding the rows lets them pick up changed display preferences.
		refreshOnResume();
		// Back from a Dropbox sign-in started by the image backup/restore dialog
		checkDropboxLink();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected final void reloadList() {
		// Failures of the rebuild are logged instead of thrown.
		try {
			setupGridView();
		} catch ( Exception ex ) {
			StorageHelper.logError();
		}
	}


	// Members under the names the screen and its helpers use
	AlertDialog listDialog;
	ListView listDialogView;
	int selectedListId;
	private int spacing;
	private String recordName;
	private AssetDatabaseHelper dbProvider;
	private SQLiteDatabase database;

	/**
	 * Lite mode is the free edition: it hides the view-mode bar, the lists and the paid asset
	 * options.
	 */
	final class ListSettings {
		/**
		 * Read on every call, so it always follows versionInfo.isFreeVersion().
		 */
		boolean isLiteMode() {
			return versionInfo.isFreeVersion();
		}
	}

	final ListSettings settings = new ListSettings();

	// The saved state is not used; the display preferences are read afresh
	private void initData(Bundle state) {
		// dbProvider must be set before onCreate calls getWritableDatabase on it.
		dbProvider = AssetDatabaseHelper.getInstance(this);
		loadDisplayPreferences();
	}

	// Mode 1 gives the move and delete dialogs their asset-list wording
	private void selectNavigationItem(int mode) {
		setActivityMode(mode);
	}

	private void showTitle(String title, boolean isHome) {
		setupToolbar(title, isHome);
	}

	private void initToolbar(BaseActivity activity, View rootView) {
		loadAdBanner(activity, rootView);
	}

	private boolean isGridMode() {
		return isGridView();
	}

	private boolean isGrid2Mode() {
		return isGridView2();
	}

	private String sortFieldLabel() {
		return getSortOption();
	}

	private void setToolbarVisible(boolean visible) {
		// Before a toolbar exists, this does nothing.
		if ( toolbar != null ) {
			toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private String moveTarget() {
		return getMoveType();
	}

	private int selectedItemId() {
		return getRecordId();
	}

	final void setRecordName(String name) {
		// Stores the title that showAssetOptions shows for the selected asset.
		recordName = name;
	}

	private String selectedItemTitle() {
		return recordName;
	}

	/**
	 * isInAssetList and isInAnyList both give hasListMembership's answer.
	 */
	private boolean isInAssetList(Asrec asset) {
		return hasListMembership(asset);
	}

	final boolean isInAnyList(Asrec asset) {
		return hasListMembership(asset);
	}

	final boolean listContainsAsset(Aslst assetList, Asrec asset) {
		return isInList(assetList, asset);
	}

	final String assetTitle(int assetId) {
		return getAssetName(assetId);
	}

	// The intent's asset id is the category, location, status or list of modes 51 to 54
	final void setCurrentAssetId(int groupId) {
		setGroupRecordId(groupId);
	}

	/**
	 * Runs the search of the given mode with its status message shown in the result bar, and sorts
	 * the matches by the chosen sort option.
	 */
	final List<Asrec> queryAssets(int type, String query, String altQuery, Intent results, boolean includedV2) {
		// Both views are pointed at resultBar before the search runs, so resultBar must already be
		// found.
		statusText = resultBar;
		titleView = resultBar;
		List<Asrec> found = runSearch(type, query, altQuery, results, includedV2);
		sortAssets(found);
		return found;
	}

	final void updateResultBar(List<Asrec> assets) {
		// The count covers every match, not just the loaded page; an empty list gives 0.
		searchResultCount = assets.size();
	}

	// Rows re-read the display preferences when they are bound again
	private void refreshOnResume() {
		if ( adapter != null ) {
			adapter.notifyDataSetChanged();
		}
	}

	final void refreshViews() {
		stopRefreshing();
	}

	@Override
	protected final void reload() {
		// The page fill runs against this activity, adding to whatever visibleAssets the last
		// setupGridView created.
		loadFirstPage(this);
	}

	final void reloadAssetList() {
		reloadList();
	}

	final void showOptions(Asrec asset, ActionMode mode) {
		showAssetOptions(asset, mode);
	}

	final void updateActionMode() {
		if ( actionMode != null ) {
			// Same title format as onItemToggled, for callers that change the selection some other
			// way.
			actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
		}
	}

	final void setLookupFilter(String target) {
		setMoveType(target);
	}

	// With the target kind chosen, the base dialog lists the targets for the selected assets. The
	// last tapped asset's id is no source record here, so it must not hide a target of that id.
	final void closeActionMode(ActionMode mode) {
		setRecordId(0);
		super.showMoveDialog(mode);
	}

	final void setRequestMode(int mode) {
		setOperation(mode);
	}

	final void setImageSelection(String scope) {
		setOperation(scope);
	}

	final void viewSelected() {
		openAssetViewer();
	}

	final void startEditor(boolean clone) {
		// The flag becomes openAssetEditor's justAdded, so true opens the editor with the NEW
		// action.
		openAssetEditor(clone);
	}

	final void showUpgradePrompt() {
		showPremiumNotice();
	}

	final void showAssetListDialog(Asrec asset, boolean remove) {
		showListPicker(this, asset, remove);
	}

	final void showNoListsDialog() {
		promptAddLists(this);
	}

	final void moveToList(Aslst assetList, Asrec asset, boolean remove) {
		updateListMembership(this, assetList, asset, remove);
	}

	final void openImages(int requestCode, String itemId, int tabIdx) {
		openImageGallery(requestCode, itemId, tabIdx);
	}

	final void shareAsset() {
		shareImages();
	}

	// The image backup and restore dialogs of this screen are for asset images
	final String getBackupDirectory() {
		return "Assets";
	}

	final void showFolderPicker(String type) {
		showBackupRestoreDialog(type);
	}

	final void showLoadMoreProgress() {
		// progressContainer is found in setupGridView, so these calls need that method to have run
		// first.
		progressContainer.setVisibility(View.VISIBLE);
	}

	final void hideLoadMoreProgress() {
		progressContainer.setVisibility(View.GONE);
	}
}
