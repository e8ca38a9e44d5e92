/*
 * Main screen activity that hosts a navigation drawer, swaps a menu fragment into the content
 * area, and runs backup and restore of the inventory data. The user picks a storage type in
 * showBackupDialog, picks a scope label in showOptionsDialog and confirms in showConfirmDialog.
 * writeSelectedData or restoreSelectedData then sends each record type to the local, Google Drive
 * or Dropbox store chosen by the isLocalMode, isDriveMode and isDropboxMode checks. Each store
 * call's boolean result goes through publishRows to setSaveSuccess; setBusy writes through the
 * same call, and isSyncDone reads isSaveSuccess. Restores build records from spreadsheet rows in
 * the parse methods, whose column positions depend on the number in the selected local backup
 * folder's name.
 */
package info.lanletec.assetmgrutil;

import android.widget.Toast;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asfld.vo.Asfld;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.io.File;
import java.util.List;

/**
 * The activity is its own drawer item listener, so onNavigationItemSelected receives every tap on
 * a drawer entry.
 */
public class ActivityMainn extends BaseActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Set from findSelectedBackup at the start of each local load; its name picks which read
	 * method and column layout are used.
	 */
	private File selectedBackupFile;
	/**
	 * Storage chooser built and shown by showBackupDialog.
	 */
	AlertDialog backupDialog;
	/**
	 * Built by showLocalRestoreDialog, with its cancel button handled by DialogDismissListener4.
	 */
	AlertDialog restoreDialog;
	/**
	 * List inside the local restore layout; taps on its rows go to BackupFileClickListener.
	 */
	ListView restoreListView;
	public BackupFileAdapter dataManager;
	/**
	 * Holds whichever dialog layout was inflated last; showLocalRestoreDialog and showBackupDialog
	 * each overwrite it.
	 */
	View dialogView;
	/**
	 * Toolbar title worked out in selectMenuItem from the chosen menu item.
	 */
	String currentTitle;
	/**
	 * Local store. It is also the only store used for images, in both directions, whatever storage
	 * mode is active; it receives backupTask before each call.
	 */
	LocalDriveClient localStore;
	/**
	 * Drive store; like the local store it receives backupTask before every read or write made
	 * here.
	 */
	GoogleDriveClient driveStore;
	/**
	 * Dropbox store; it never receives backupTask here, and it alone offers readAll and writeAll
	 * for the combined records option.
	 */
	DropboxTask dropboxStore;

	/**
	 * The list of backup files is filled asynchronously by ListBackupFoldersTask; the dialog is
	 * created here but not shown.
	 */
	static void showLocalRestoreDialog(ActivityMainn activity) {
		// The inflated layout is kept on the activity; the title, list and dialog body below are
		// all looked up inside it.
		activity.dialogView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_data_retore_view_local, null);

		LinearLayout ll = (LinearLayout) activity.dialogView
				.findViewById(R.id.data_restore_dialog);

		activity.restoreDialog = new AlertDialog.Builder(activity)
				.setView(ll)
				.setNegativeButton(activity.getString(R.string.action_cancel),
						new DialogDismissListener4(activity)).create();
		activity.restoreDialog.setTitle("Restore Options...");

		((TextView) activity.dialogView.findViewById(R.id.data_restore_title))
				.setText("Current DB Version: 6");

		activity.restoreListView = (ListView) activity.dialogView
				.findViewById(R.id.data_restore_list_view);

		// Filling the list starts before the click listener is set; order does not matter for
		// taps, because a ListView listener applies to whatever rows exist when tapped.
		new ListBackupFoldersTask(activity, (byte) 0).execute(new Void[0]);

		activity.restoreListView
				.setOnItemClickListener(new BackupFileClickListener(activity));
	}

	/**
	 * Runs the restore for the label returned by getSelectedOption. In Dropbox mode only the "All
	 * records (no images)" label does anything, reading every table in one readAll call. For local
	 * and Drive storage the label picks one load method, or all eight in a fixed order for the two
	 * "All records" labels. Any exception ends in StorageHelper.init, so callers see no error; the
	 * outcome is left for isSyncDone to report.
	 */
	static void restoreSelectedData(ActivityMainn activity) {
		try {
			if (activity.isDropboxMode()) {
				if (activity.getSelectedOption().equals("All records (no images)")) {
					if (activity.isDropboxMode()) {
						activity.publishRows(activity.dropboxStore.readAll());
					}

					// The returned value is not used here; the flag set from readAll stays for
					// whoever reads isSyncDone next.
					activity.isSyncDone();
				}
			} else {
				switch (activity.getSelectedOption()) {
				case "All records and images":
				case "All records (no images)":
					// Each load passes false to setBusy first, so a load that throws before
					// publishing leaves false behind. Example: assets true, categories false, the
					// rest true gives allLoaded false, so no images are read. With the licence
					// locked, the last four loads return without touching the flag, so their
					// isSyncDone calls repeat the status result.
					activity.loadAssets();
					boolean allLoaded = activity.isSyncDone();
					activity.loadCategories();
					allLoaded &= activity.isSyncDone();
					activity.loadLocations();
					allLoaded &= activity.isSyncDone();
					activity.loadAssetStatuses();
					allLoaded &= activity.isSyncDone();
					activity.loadAssetMaintenance();
					allLoaded &= activity.isSyncDone();
					activity.loadAssetFieldPrefs();
					allLoaded &= activity.isSyncDone();
					activity.loadLists();
					allLoaded &= activity.isSyncDone();
					activity.loadListItems();
					allLoaded &= activity.isSyncDone();

					// Images are restored only when every record load reports isSyncDone and the
					// full option including images was chosen.
					if (allLoaded
							&& (activity.getSelectedOption()
									.equals("All records and images"))) {
						activity.loadImages();
					}
					break;
				case "Asset images only":
				case "Category images only":
				case "Asset field images only":
					// The busy flag is set before an images-only restore, whereas each record
					// load clears it when it starts; the image read then reports its own result.
					activity.setBusy(true);
					activity.loadImages();
					break;
				case "Asset records only":
					activity.loadAssets();
					break;
				case "Category records only":
					activity.loadCategories();
					break;
				case "Location records only":
					activity.loadLocations();
					break;
				case "Asset status records only":
					activity.loadAssetStatuses();
					break;
				case "Asset maintenance records only":
					activity.loadAssetMaintenance();
					break;
				case "Asset field preferences only":
					activity.loadAssetFieldPrefs();
					break;
				case "Lists only":
					activity.loadLists();
					break;
				case "List Items only":
					activity.loadListItems();
					break;
				// An unknown label restores nothing and leaves the flag as it was.
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Errors are not rethrown; StorageHelper.init is the only reaction.
			StorageHelper.init();
		}
	}

	/**
	 * Sets up the toolbar, the drawer toggle and the navigation menu, then shows the fragment for
	 * the first menu item.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is the value of RESULT_OK.
		this.setResult(-1);

		setContentView(R.layout.activity_mainn);

		final String title = getString(R.string.app_name);

		setupToolbar(title, true);

		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle is wired only when the layout has a drawer; syncState makes the toolbar icon
		// match the drawer's current open or closed state.
		if (drawer != null) {
			drawer.setStatusBarBackgroundColor(ContextCompat.getColor(this,
					R.color.full_transparent_color));
			final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
					this, drawer, this.toolbar, R.string.navigation_drawer_open,
					R.string.navigation_drawer_close);
			drawer.addDrawerListener(toggle);
			toggle.syncState();
		}

		final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		if (navigationView != null) {
			navigationView.setNavigationItemSelectedListener(this);
			final Menu menu = navigationView.getMenu();
			MenuItem defaultMenuItem = menu.getItem(0);

			// While locked, the action views attached to the four premium entries are made
			// visible; a missing item or view only leads to StorageHelper.init.
			if (licensing.isLocked()) {
				try {
					LinearLayout lli = (LinearLayout) MenuItemCompat
							.getActionView(menu.findItem(R.id.nav_reminders));
					if (lli != null) {
						lli.setVisibility(View.VISIBLE);
					}

					lli = (LinearLayout) MenuItemCompat
							.getActionView(menu.findItem(R.id.nav_lists));
					if (lli != null) {
						lli.setVisibility(View.VISIBLE);
					}

					lli = (LinearLayout) MenuItemCompat
							.getActionView(menu.findItem(R.id.nav_asset_maint));
					if (lli != null) {
						lli.setVisibility(View.VISIBLE);
					}

					lli = (LinearLayout) MenuItemCompat
							.getActionView(menu.findItem(R.id.nav_barcode_gen));
					if (lli != null) {
						lli.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					StorageHelper.init();
				}

			}

			// The first menu item is the default screen and is added without a back stack entry.
			this.selectMenuItem(defaultMenuItem, false);
		}

		this.toolbar.setSubtitle(null);
		// Sets the daily maintenance reminder alarm (paid edition).
		startWakefulService();
	}

	/**
	 * Back first closes an open drawer; only when the drawer is already closed does the activity
	 * handle back itself.
	 */
	@Override
	public void onBackPressed() {
		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer != null) {
			if (drawer.isDrawerOpen(GravityCompat.START)) {
				drawer.closeDrawer(GravityCompat.START);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Only the settings action is consumed here; every other item goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();

		if (id == R.id.action_settings) {
			openSettings();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The four premium entries show a description dialog while licensing is locked and open their
	 * screens otherwise; home reloads the menu fragment. The drawer closes after any item, and
	 * true is returned so the tapped item shows as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		final int id = item.getItemId();

		if (id == R.id.nav_home) {
			this.selectMenuItem(item, false);
		} else if (item.getItemId() == R.id.nav_lists) {
			if (licensing.isLocked()) {
				this.showInfoDialog(
						"Lists",
						"Quickly make a list of items from your inventory for a particular purpose, like camping, picnic, beach trip, and so on. ");
			} else {
				this.openAslstList();
			}
		} else if (item.getItemId() == R.id.nav_reminders) {
			if (licensing.isLocked()) {
				this.showInfoDialog(
						"Reminders",
						"See at a glance your asset maintenance records due for renewal today, tomorrow, in 2 days, and so on.");
			} else {
				this.openReminders();
			}
		} else if (item.getItemId() == R.id.nav_barcode_gen) {
			if (licensing.isLocked()) {
				this.showInfoDialog(
						"Barcode Generator",
						"Generate and print custom barcode in various formats (QR code, EAN, UPC, etc) for your assets.");
			} else {
				this.openBarcodeGenerator();
			}
		} else if (item.getItemId() == R.id.nav_asset_maint) {
			if (licensing.isLocked()) {
				this.showInfoDialog(
						"Asset Maintenance",
						"Log as many asset maintenance records as you wish, with plenty of custom fields of various types.");
			} else {
				this.openMaintList(null, null);
			}
		} else if (id == R.id.nav_share) {
			// Sharing is prepared by ShareOptionsTask rather than inline.
			new ShareOptionsTask(this).execute(new Void[0]);
		} else if (id == R.id.nav_rate) {

			startActivity(this.buildPlayStoreIntent());

		} else if (id == R.id.nav_settings) {
			openSettings();
		}

		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		if (drawer != null) {
			drawer.closeDrawer(GravityCompat.START);
		}

		return true;
	}

	/**
	 * Closes any action mode and saves the item first, so showDefaultScreen can rebuild the same
	 * screen later from getSavedMenuItem.
	 */
	@Override
	protected final void selectMenuItem(final MenuItem item,
			final boolean backStackEnabled) {
		this.dismissActionMode();
		this.setSavedMenuItem(item);

		MainMenuFragment fragment = MainMenuFragment
				.newInstance(item, backStackEnabled);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.content, fragment);
		// commitAllowingStateLoss does not throw if the activity state was already saved, at the
		// cost of the change possibly not surviving a state restore.
		fragmentTransaction.commitAllowingStateLoss();

		// workout the title
		this.currentTitle = item.getTitle().toString()
				.replace(getString(R.string.menu_home), getString(R.string.app_name));

		// The title is the item title with the home label replaced by the app name; for a title
		// equal to the home label the result is the app name, which gets a smaller text size of 17
		// while locked.
		if ((this.currentTitle.equals(getString(R.string.app_name)))
				&& (licensing.isLocked())) {
			this.getToolbarTitleView().setTextSize(17);
		}

		// set the title
		this.getToolbarTitleView().setText(this.currentTitle);
	}

	/**
	 * Rebuilds the screen for the menu item last saved by selectMenuItem.
	 */
	@Override
	protected final void showDefaultScreen() {
		this.selectMenuItem(this.getSavedMenuItem(), false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Any failure while finishing the session is reported with a message so that resuming the
		// activity never throws.
		try {
			// Runs only when a Dropbox API object exists. Once the static a() check passes, b() is
			// called on the session and its keys are stored through cloudAuth. One of two stored
			// preference flags then picks the follow-up: the first restarts the storage flow for
			// Dropbox, the second runs BackupRestoreTask directly. Each flag is cleared after its
			// step starts, so the step runs once; if both are set, only the first is handled on
			// this resume.
			if (this.dropboxApi != null) {
				final com.dropbox.client2.android.a_2 session = this.dropboxApi
						.a();
				if (com.dropbox.client2.android.a_2.a()) {
					session.b();
					this.cloudAuth.storeDropboxKeys(session);

					if (prefs.getBoolean(
							"DROPBOX_RESOLVING_ERROR_KEY", false)) {
						this.startBackupOrRestore("Dropbox");

						prefs.edit()
							.putBoolean("DROPBOX_RESOLVING_ERROR_KEY",
									false).apply();
					} else if (prefs
								.getBoolean(
										"DROPBOX_RESOLVING_ERROR_INSIDE_KEY", false)) {
						backupTask = new BackupRestoreTask(this, (byte) 0);
						backupTask.execute(new Void[0]);

						prefs.edit()
							.putBoolean(
									"DROPBOX_RESOLVING_ERROR_INSIDE_KEY",
									false).apply();
					}
				}
			}
		} catch (Exception e) {
			this.showMessage("Could not complete cloud sign-in, try again...", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Stores both error flags in the saved state under their own keys.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("resolving_error", this.resolvingError);
		outState.putBoolean("resolving_error_dropbox",
				this.dropboxError);
	}

	/**
	 * A null intent only adds a message; the result code alone decides whether BackupRestoreTask
	 * starts. Any code other than RESULT_OK shows the rejection message with duration 1, the value
	 * of Toast.LENGTH_LONG.
	 */
	@Override
	protected final void handleAuthResult(int resultCode, Intent data) {
		if (data == null) {
			this.showMessage("Unknown error, try again...", Toast.LENGTH_SHORT);
		}

		if (resultCode == RESULT_OK) {
			this.backupTask = new BackupRestoreTask(this, (byte) 0);
			this.backupTask.execute(new Void[0]);
		} else {
			this.showMessage(
					"Cancelling task because you rejected authorisation", 1);
		}
	}

	/**
	 * Shows the scope labels as a list; the chosen label is what restoreSelectedData and
	 * writeSelectedData later switch on.
	 */
	@Override
	protected final void showOptionsDialog(final String title) {
		try {
			String[] options = { "All records and images",
					"All records (no images)", "Asset images only",
					"Asset records only", "Category images only",
					"Category records only", "Location records only",
					"Asset status records only", "Lists only",
					"List Items only", "Asset maintenance records only",
					"Asset field preferences only", "Asset field images only" };

			String[] optionsNoImages = { "All records (no images)",
					"Asset images only", "Asset records only",
					"Category images only", "Category records only",
					"Location records only", "Asset status records only",
					"Lists only", "List Items only",
					"Asset maintenance records only",
					"Asset field preferences only", "Asset field images only" };

			String[] optionsImagesOnly = { "All records (no images)",
					"Asset images only", "Category images only",
					"Asset field images only" };

			// Local storage offers all 13 labels, Drive offers 12 (everything except "All records
			// and images"), and any other mode, which means Dropbox, offers 4.
			if (!this.isLocalMode()) {
				if (this.isDriveMode()) {
					options = optionsNoImages;
				} else {
					options = optionsImagesOnly;
				}
			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			// The listener receives the same array that is shown, so a tapped position maps to the
			// label actually displayed.
			builder.setItems(options, new BackupOptionClickListener(this,
					options));
			builder.setNegativeButton(
					getString(R.string.action_cancel),
							new DialogDismissListener2(this));
			builder.show();
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Builds the backup question from the chosen label, the storage name and the slow-operation
	 * warning, then opens showConfirmDialog.
	 */
	protected final void showBackupConfirm() {
		String title = "Confirm Backup";
		String msg = "Are you sure you want to backup "
				+ this.getSelectedOption() + " to " + this.getStorageName()
				+ "? New backup files will overwrite any existing backup files for this app version. \n\n"
				+ this.getSlowWarning();
		this.showConfirmDialog(title, msg, "Yes", 1, "Cancel");
	}

	/**
	 * Reads every table from its DAO first, then writes the part chosen by the label. When
	 * licensing is locked, the maintenance, field, list and list item lists stay null. Failures
	 * reset the flag to false through setBusy.
	 */
	protected final void writeSelectedData() {
		try {
			List<Asrec> assetRecords = this.assetDao.getAll();
			List<Ascat> categoryRecords = this.categoryDao
					.getAll();
			List<Asloc> locationRecords = this.locationDao
					.getAll();
			List<Assta> statusRecords = this.statusDao
					.getAll();
			List<Asmtl> assetMaintRecords = null;
			List<Asfld> fieldRecords = null;
			List<Aslst> listRecords = null;
			List<Aslsi> listItemRecords = null;

			if (!licensing.isLocked()) {
				assetMaintRecords = this.maintDao.getAll();

				fieldRecords = this.loadFieldRows();

				listRecords = this.listDao.getAll();

				listItemRecords = this.listItemDao.getAll();
			}

			// Dropbox handles only the combined records label through one writeAll call, passing
			// the premium lists even when they are null; the return skips the per-label switch for
			// every Dropbox label.
			if (this.isDropboxMode()) {
				if (this.getSelectedOption().equals("All records (no images)")) {
					if (this.isDropboxMode()) {
						this.publishRows(this.dropboxStore.writeAll(assetRecords,
								categoryRecords, locationRecords,
								statusRecords, assetMaintRecords, fieldRecords,
								listRecords, listItemRecords));
					}

					this.isSyncDone();
				}

				return;
			}

			switch (this.getSelectedOption()) {
			case "All records and images":
			case "All records (no images)":
				this.saveAssets(assetRecords);
				this.saveCategories(categoryRecords);
				this.saveLocations(locationRecords);
				this.saveAssetStatuses(statusRecords);

				// The null checks skip premium tables while locked, since their lists were never
				// loaded.
				if (assetMaintRecords != null) {
					this.saveAssetMaintenance(assetMaintRecords);
				}

				if (fieldRecords != null) {
					this.saveAssetFields(fieldRecords);
				}

				if (listRecords != null) {
					this.saveLists(listRecords);
				}

				if (listItemRecords != null) {
					this.saveListItems(listItemRecords);
				}

				// Unlike the restore path, earlier save results are not combined; isSyncDone holds
				// the last save that ran. That is the list items result when unlocked, or the
				// status result when locked, because the null lists skip their saves.
				if (this.isSyncDone()
						&& (this.getSelectedOption()
								.equals("All records and images"))) {
					this.backupImages();
				}

				break;
			case "Asset images only":
			case "Category images only":
			case "Asset field images only":
				// Passing true here means that, if backupImages publishes nothing, the run still
				// reports success.
				this.setBusy(true);
				this.backupImages();
				break;
			case "Asset records only":
				this.saveAssets(assetRecords);
				break;
			case "Category records only":
				this.saveCategories(categoryRecords);
				break;
			case "Location records only":
				this.saveLocations(locationRecords);
				break;
			case "Asset status records only":
				this.saveAssetStatuses(statusRecords);
				break;
			case "Asset maintenance records only":
				if (!licensing.isLocked()) {
					this.saveAssetMaintenance(assetMaintRecords);
				}

				break;
			case "Asset field preferences only":
				if (!licensing.isLocked()) {
					this.saveAssetFields(fieldRecords);
				}
				break;
			case "Lists only":
				this.saveLists(listRecords);
				break;
			case "List Items only":
				this.saveListItems(listItemRecords);
				break;
			}
		} catch (Exception e) {
			// Sets the flag to false so the caller sees the failed run through isSyncDone.
			StorageHelper.init();

			this.setBusy(false);
		}
	}

	/**
	 * Sends asset rows to the active store, giving the local or Drive store the running backupTask
	 * first. Returns the flag left by the write, or the previous flag unchanged when no storage
	 * mode matches. The six save methods that follow use the same routing for their own tables.
	 */
	private boolean saveAssets(List<Asrec> assetRecords) {
		if (this.isLocalMode()) {
			this.localStore.setTask(this.backupTask);

			this.publishRows(this.localStore
				.writeAssets(assetRecords));
		} else if (this.isDriveMode()) {
			this.driveStore.setTask(this.backupTask);

			this.publishRows(this.driveStore
				.writeAssets(assetRecords));
		} else if (this.isDropboxMode()) {
			this.publishRows(this.dropboxStore.writeAssets(assetRecords));
		}

		return this.isSyncDone();
	}

	private boolean saveCategories(List<Ascat> categoryRecords) {
		if (this.isLocalMode()) {
			this.localStore.setTask(this.backupTask);

			this.publishRows(this.localStore
				.writeCategories(categoryRecords));
		} else if (this.isDriveMode()) {
			this.driveStore.setTask(this.backupTask);

			this.publishRows(this.driveStore
				.writeCategories(categoryRecords));
		} else if (this.isDropboxMode()) {
			this.publishRows(this.dropboxStore.writeCategories(categoryRecords));
		}

		return this.isSyncDone();
	}

	private boolean saveLocations(List<Asloc> locationRecords) {
		if (this.isLocalMode()) {
			this.localStore.setTask(this.backupTask);
			this.publishRows(this.localStore
					.writeLocations(locationRecords));
		} else if (this.isDriveMode()) {
			this.driveStore.setTask(this.backupTask);
			this.publishRows(this.driveStore
					.writeLocations(locationRecords));
		} else if (this.isDropboxMode()) {
			this.publishRows(this.dropboxStore.writeLocations(locationRecords));
		}

		return this.isSyncDone();
	}

	private boolean saveAssetStatuses(List<Assta> statusRecords) {
		if (this.isLocalMode()) {
			this.localStore.setTask(this.backupTask);

			this.publishRows(this.localStore
				.writeStatuses(statusRecords));
		} else if (this.isDriveMode()) {
			this.driveStore.setTask(this.backupTask);

			this.publishRows(this.driveStore
				.writeStatuses(statusRecords));
		} else if (this.isDropboxMode()) {
			this.publishRows(this.dropboxStore.writeStatuses(statusRecords));
		}

		return this.isSyncDone();
	}

	private boolean saveAssetMaintenance(List<Asmtl> assetMaintRecords) {
		if (this.isLocalMode()) {
			this.localStore.setTask(this.backupTask);
			this.publishRows(this.localStore
					.writeMaintenance(assetMaintRecords));
		} else if (this.isDriveMode()) {
			this.driveStore.setTask(this.backupTask);

			this.publishRows(this.driveStore
				.writeMaintenance(assetMaintRecords));
		} else if (this.isDropboxMode()) {
			this.publishRows(this.dropboxStore.writeMaintenance(assetMaintRecords));
		}

		return this.isSyncDone();
	}

	private boolean saveAssetFields(List<Asfld> fields) {
		if (this.isLocalMode()) {
			this.localStore.setTask(this.backupTask);
			this.publishRows(this.localStore.writeFields(fields));
		} else if (this.isDriveMode()) {
			this.driveStore.setTask(this.backupTask);
			this.publishRows(this.driveStore.writeFields(fields));
		} else if (this.isDropboxMode()) {
			this.publishRows(this.dropboxStore.writeFields(fields));
		}

		return this.isSyncDone();
	}

	private boolean saveLists(List<Aslst> activeLists) {
		if (this.isLocalMode()) {
			this.localStore.setTask(this.backupTask);
			this.publishRows(this.localStore.writeLists(activeLists));
		} else if (this.isDriveMode()) {
			this.driveStore.setTask(this.backupTask);
			this.publishRows(this.driveStore.writeLists(activeLists));
		} else if (this.isDropboxMode()) {
			this.publishRows(this.dropboxStore.writeLists(activeLists));
		}

		return this.isSyncDone();
	}

	private boolean saveListItems(List<Aslsi> activeListItems) {
		if (this.isLocalMode()) {
			this.localStore.setTask(this.backupTask);

			this.publishRows(this.localStore
				.writeListItems(activeListItems));
		} else if (this.isDriveMode()) {
			this.driveStore.setTask(this.backupTask);

			this.publishRows(this.driveStore
				.writeListItems(activeListItems));
		} else if (this.isDropboxMode()) {
			this.publishRows(this.dropboxStore.writeListItems(activeListItems));
		}

		return this.isSyncDone();
	}

	/**
	 * Element 1 of each DatabaseSchema table array is passed to the local store's image writer.
	 * The default branch covers "All records and images" and writes all three sets in turn, so the
	 * flag afterwards holds the result for the fields set.
	 */
	private void backupImages() {
		this.localStore.setTask(this.backupTask);

		switch (this.getSelectedOption()) {
		case "Asset images only":
			this.publishRows(this.localStore
				.writeImages(DatabaseSchema.assetsTable[1]));
			break;
		case "Category images only":
			this.publishRows(this.localStore
				.writeImages(DatabaseSchema.categoriesTable[1]));
			break;
		case "Asset field images only":
			this.publishRows(this.localStore
				.writeImages(DatabaseSchema.fieldsTable[1]));
			break;
		default:
			this.publishRows(this.localStore
				.writeImages(DatabaseSchema.assetsTable[1]));
			this.publishRows(this.localStore
				.writeImages(DatabaseSchema.categoriesTable[1]));
			this.publishRows(this.localStore
				.writeImages(DatabaseSchema.fieldsTable[1]));
			break;
		}
	}

	@SuppressLint("RtlHardcoded")
	@Override
	protected final void showBackupDialog() {
		try {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.dialogView = layoutInflater.inflate(
					R.layout.dialog_data_backup_retore_view_both, null);

			LinearLayout ll = (LinearLayout) this.dialogView
					.findViewById(R.id.data_backup_restore_dialog);

			// An operation code of 500 gives the backup title; any other code gives the restore
			// title.
			int operationCode = this.operation;

			String title = operationCode == 500 ? this
					.getString(R.string.app_main_menu_backup) : this
					.getString(R.string.app_main_menu_restore);

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(ll)
			.setNegativeButton("Cancel",
							new DialogDismissListener22(this));

			this.backupDialog = builder.setNegativeButton(
					getString(R.string.action_cancel),
							new DialogDismissListener3(this))
			.create();

			this.backupDialog.setTitle(title);

			TextView tvTitle = (TextView) this.dialogView
					.findViewById(R.id.data_backup_restore_both_title);
			tvTitle.setGravity(Gravity.LEFT);
			tvTitle.setText("Backup/Restore file for Local Drive and Dropbox is in Excel (xls) format while the one for Google Drive is a Google Sheets file");
			tvTitle.setVisibility(View.VISIBLE);

			GridView gvList = (GridView) this.dialogView
					.findViewById(R.id.data_backup_restore_both_listview);
			// The grid lists the storage locations; the click listener receives the grid and the
			// operation code, so the same dialog serves both backup and restore.
			gvList.setAdapter(new BackupLocationAdapter(this, true));
			gvList.setOnItemClickListener(new StorageTypeClickListener(this,
					gvList, operationCode));

			this.backupDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the restore question from the label, an optional version note and the storage name.
	 */
	protected final void showRestoreConfirm() {
		try {
			String version = "";

			// The version note appears only for local restores with a picked folder. Example: a
			// folder named "5" adds " for version 5".
			if ((this.findSelectedBackup() != null) && (this.isLocalMode())) {
				version = " for version " + this.findSelectedBackup().getName();
			}

			String title = "Confirm Restore";

			String msg = "Are you sure you want to restore "
					+ this.getSelectedOption()
					+ version
					+ " from "
					+ this.getStorageName()
					+ "? Current data and/or images will be replaced with the content of the backup files.\n\n"
					+ this.getSlowWarning();

			this.showConfirmDialog(title, msg, "Yes", 1, "Cancel");
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Splits the name on the file separator, parses the last piece and tests it against 3.
	 * Example: "4" gives true, "2" gives false, and a name that does not parse keeps the default 2
	 * and gives false.
	 */
	private static boolean isVersionAtLeastThree(String s) {
		String[] arr = s.split(File.separator, -1);
		int ver = 2;

		try {
			ver = Integer.parseInt(arr[arr.length - 1]);
		} catch (NumberFormatException nfe) {
			StorageHelper.init();
		}

		return ver >= 3;
	}

	/**
	 * Same parsing as isVersionAtLeastThree, with a default of 4 and a threshold of 5. Example:
	 * "5" gives true, "4" or a non-numeric name gives false.
	 */
	private static boolean isVersionAtLeastFive(String s) {
		String[] arr = s.split(File.separator, -1);
		int ver = 4;

		try {
			ver = Integer.parseInt(arr[arr.length - 1]);
		} catch (NumberFormatException nfe) {
			StorageHelper.init();
		}

		return ver >= 5;
	}

	/**
	 * Passes false to setBusy first, so any failure before publishing leaves false for the caller.
	 * For local storage, folder version 3 or higher uses readAssets() with no argument, and older
	 * folders are read through readAssets(file). A null selected folder makes getName throw, and
	 * the catch leaves the flag false.
	 */
	final void loadAssets() {
		this.setBusy(false);

		try {
			if (this.isLocalMode()) {
				this.selectedBackupFile = this.findSelectedBackup();

				this.localStore.setTask(this.backupTask);

				if (isVersionAtLeastThree(this.selectedBackupFile.getName())) {
					this.publishRows(this.localStore
						.readAssets());
				} else {
					this.publishRows(this.localStore.readAssets(this
						.selectedBackupFile));
				}
			} else if (this.isDriveMode()) {
				this.driveStore.setTask(this.backupTask);

				this.publishRows(this.driveStore
					.readAssets());
			} else if (this.isDropboxMode()) {
				this.publishRows(this.dropboxStore.readAssets());
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Same flow as loadAssets for categories; its catch block is empty, so a failure leaves the
	 * false set at the start.
	 */
	final void loadCategories() {
		this.setBusy(false);

		try {
			if (this.isLocalMode()) {
				this.selectedBackupFile = this.findSelectedBackup();

				this.localStore.setTask(this.backupTask);

				if (isVersionAtLeastThree(this.selectedBackupFile.getName())) {
					this.publishRows(this.localStore
						.readCategories());
				} else {
					this.publishRows(this.localStore
							.readCategories(this.selectedBackupFile));
				}
			} else if (this.isDriveMode()) {
				this.driveStore.setTask(this.backupTask);

				this.publishRows(this.driveStore
					.readCategories());
			} else if (this.isDropboxMode()) {
				this.publishRows(this.dropboxStore.readCategories());
			}
		} catch (Exception e) {}
	}

	/**
	 * Same flow as loadAssets, for locations.
	 */
	final void loadLocations() {
		this.setBusy(false);

		try {
			if (this.isLocalMode()) {
				this.selectedBackupFile = this.findSelectedBackup();

				this.localStore.setTask(this.backupTask);

				if (isVersionAtLeastThree(this.selectedBackupFile.getName())) {
					this.publishRows(this.localStore
						.readLocations());
				} else {
					this.publishRows(this.localStore
							.readLocations(this.selectedBackupFile));
				}
			} else if (this.isDriveMode()) {
				this.driveStore.setTask(this.backupTask);

				this.publishRows(this.driveStore
					.readLocations());
			} else if (this.isDropboxMode()) {
				this.publishRows(this.dropboxStore.readLocations());
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Same flow as loadAssets, for asset statuses.
	 */
	final void loadAssetStatuses() {
		this.setBusy(false);

		try {
			if (this.isLocalMode()) {
				this.selectedBackupFile = this.findSelectedBackup();

				this.localStore.setTask(this.backupTask);

				if (isVersionAtLeastThree(this.selectedBackupFile.getName())) {
					this.publishRows(this.localStore
						.readStatuses());
				} else {
					this.publishRows(this.localStore
							.readStatuses(this.selectedBackupFile));
				}
			} else if (this.isDriveMode()) {
				this.driveStore.setTask(this.backupTask);

				this.publishRows(this.driveStore
					.readStatuses());
			} else if (this.isDropboxMode()) {
				this.publishRows(this.dropboxStore.readStatuses());
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * While locked, this method does nothing at all and leaves the flag from the previous step.
	 */
	final void loadAssetMaintenance() {
		if (!licensing.isLocked()) {
			this.setBusy(false);

			try {
				if (this.isLocalMode()) {
					this.selectedBackupFile = this.findSelectedBackup();

					this.localStore.setTask(this.backupTask);

					if (isVersionAtLeastThree(this.selectedBackupFile
							.getName())) {
						this.publishRows(this.localStore
								.readMaintenance());
					} else {
						// Local backups older than version 3 are not read for this table; success
						// is published so a full restore can still reach the image step.
						this.publishRows(true);
					}
				} else if (this.isDriveMode()) {
					this.driveStore.setTask(this.backupTask);

					this.publishRows(this.driveStore
							.readMaintenance());
				} else if (this.isDropboxMode()) {
					this.publishRows(this.dropboxStore.readMaintenance());
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
	}

	/**
	 * Locked licences skip this method entirely; otherwise it uses the same version rule as
	 * loadAssetMaintenance.
	 */
	final void loadLists() {
		if (!licensing.isLocked()) {
			this.setBusy(false);

			try {
				if (this.isLocalMode()) {
					this.selectedBackupFile = this.findSelectedBackup();

					this.localStore.setTask(this.backupTask);

					if (isVersionAtLeastThree(this.selectedBackupFile
							.getName())) {
						this.publishRows(this.localStore
								.readLists());
					} else {
						this.publishRows(true);
					}
				} else if (this.isDriveMode()) {
					this.driveStore.setTask(this.backupTask);

					this.publishRows(this.driveStore
							.readLists());
				} else if (this.isDropboxMode()) {
					this.publishRows(this.dropboxStore.readLists());
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
	}

	/**
	 * Same licence and version handling as loadLists, for list items.
	 */
	final void loadListItems() {
		if (!licensing.isLocked()) {
			this.setBusy(false);

			try {
				if (this.isLocalMode()) {
					this.selectedBackupFile = this.findSelectedBackup();

					this.localStore.setTask(this.backupTask);

					if (isVersionAtLeastThree(this.selectedBackupFile
							.getName())) {
						this.publishRows(this.localStore
								.readListItems());
					} else {
						this.publishRows(true);
					}
				} else if (this.isDriveMode()) {
					this.driveStore.setTask(this.backupTask);

					this.publishRows(this.driveStore
							.readListItems());
				} else if (this.isDropboxMode()) {
					this.publishRows(this.dropboxStore.readListItems());
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
	}

	/**
	 * Unlike the other loads, local mode reads field preferences with no version check on the
	 * selected folder.
	 */
	final void loadAssetFieldPrefs() {
		if (!licensing.isLocked()) {
			this.setBusy(false);

			try {
				if (this.isLocalMode()) {
					this.selectedBackupFile = this.findSelectedBackup();

					this.localStore.setTask(this.backupTask);

					this.publishRows(this.localStore
							.readFields());
				} else if (this.isDriveMode()) {
					this.driveStore.setTask(this.backupTask);

					this.publishRows(this.driveStore
							.readFields());
				} else if (this.isDropboxMode()) {
					this.publishRows(this.dropboxStore.readFields());
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
	}

	/**
	 * Reverse of backupImages: the local store always reads the images whatever storage mode is
	 * active, and the default branch reads all three sets.
	 */
	final void loadImages() {
		this.localStore.setTask(this.backupTask);

		switch (this.getSelectedOption()) {
		case "Asset images only":
			this.publishRows(this.localStore
				.readImages(DatabaseSchema.assetsTable[1]));
			break;
		case "Category images only":
			this.publishRows(this.localStore
				.readImages(DatabaseSchema.categoriesTable[1]));
			break;
		case "Asset field images only":
			this.publishRows(this.localStore
				.readImages(DatabaseSchema.fieldsTable[1]));
			break;
		default:
			this.publishRows(this.localStore
				.readImages(DatabaseSchema.assetsTable[1]));
			this.publishRows(this.localStore
				.readImages(DatabaseSchema.categoriesTable[1]));
			this.publishRows(this.localStore
				.readImages(DatabaseSchema.fieldsTable[1]));
			break;
		}
	}

	/**
	 * The positive button starts the task (StartBackupTaskListener) and the negative button
	 * DialogDismissListener5.
	 */
	private void showConfirmDialog(CharSequence title, CharSequence message,
			CharSequence okCaption, int okCode, CharSequence cancelCaption) {
		// Shared by the backup and restore confirmations; the dialog is created and shown at once.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okCaption,
				new StartBackupTaskListener(this));
		builder.setNegativeButton(cancelCaption,
				new DialogDismissListener5(this));
		builder.create().show();
	}

	/**
	 * Reads columns 14 to 25 as text fields and columns 26 to 35 as the ten extra fields. Each
	 * extra goes through resolveFieldValue against the field definitions loaded once at the start.
	 * A null or empty stock status cell becomes 0. A row with fewer than 36 cells throws, and the
	 * catch leaves the remaining fields unset.
	 */
	private void fillAssetExtraFields(Asrec r, List<String> cells) {
		try {
			List<Asfld> fields = this.loadFieldRows();

			r.setLocationCodeText(cells.get(14));
			r.setPurchaseText(cells.get(15));
			r.setDetailText(cells.get(16));
			r.setSerialText(cells.get(17));
			r.setModelText(cells.get(18));
			r.setTagText(cells.get(19));
			r.setNoteText(cells.get(20));
			r.setOwnerText(cells.get(21));
			r.setWarrantyText(cells.get(22));
			r.setStockStatus(Integer.valueOf(cells.get(23) == null ? "0" : cells
				.get(23).length() == 0 ? "0" : cells.get(23)).intValue());
			r.setSupplierText(cells.get(24));
			r.setColourText(cells.get(25));

			r.setExtra0(resolveFieldValue(fields,
					DatabaseSchema.assetExtra0Column[0], cells.get(26), false));

			r.setExtra1(resolveFieldValue(fields,
					DatabaseSchema.assetExtra1Column[0], cells.get(27), false));

			r.setExtra2(resolveFieldValue(fields,
					DatabaseSchema.assetExtra2Column[0], cells.get(28), false));

			r.setExtra3(resolveFieldValue(fields,
					DatabaseSchema.assetExtra3Column[0], cells.get(29), false));

			r.setExtra4(resolveFieldValue(fields,
					DatabaseSchema.assetExtra4Column[0], cells.get(30), false));

			r.setExtra5(resolveFieldValue(fields,
					DatabaseSchema.assetExtra5Column[0], cells.get(31), false));

			r.setExtra6(resolveFieldValue(fields,
					DatabaseSchema.assetExtra6Column[0], cells.get(32), false));

			r.setExtra7(resolveFieldValue(fields,
					DatabaseSchema.assetExtra7Column[0], cells.get(33), false));

			r.setExtra8(resolveFieldValue(fields,
					DatabaseSchema.assetExtra8Column[0], cells.get(34), false));

			r.setExtra9(resolveFieldValue(fields,
					DatabaseSchema.assetExtra9Column[0], cells.get(35), false));
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Builds an asset from one row: columns 0 to 13 are fixed, and the rest depend on the backup
	 * layout. Null or empty category, lookup and quantity cells become 0; example: an empty cell
	 * 13 sets quantity to 0. The id cell has no such guard. Because the record is created before
	 * parsing, a failure returns it filled up to the failing column rather than null.
	 */
	@Override
	protected final Asrec parseAsset(final List<String> cells) {
		Asrec r = null;

		try {
			r = new Asrec();

			r.setId(Integer.valueOf(cells.get(0)).intValue());
			r.setCategoryCode(Integer.valueOf(
					cells.get(1) == null ? "0" : (cells.get(1).length() == 0) ? "0"
							: cells.get(1)).intValue());
			r.setLookupCode(Integer.valueOf(
					cells.get(2) == null ? "0" : (cells.get(2).length() == 0) ? "0"
							: cells.get(2)).intValue());
			r.setValue(cells.get(3));
			r.setName(cells.get(4));
			r.setCredit(cells.get(5));
			r.setDescription(cells.get(6));
			r.setBarcode1(cells.get(7));
			r.setBarcode2(cells.get(8));
			r.setYear(cells.get(9));
			r.setIsbn(cells.get(10));
			r.setMake(cells.get(11));
			r.setBrand(cells.get(12));
			r.setQuantity(Integer.valueOf(
					cells.get(13) == null ? "0" : (cells.get(13).length() == 0) ? "0"
							: cells.get(13)).intValue());
			r.setUsage("Y");

			// Local backups below version 3 use the older layout and never read the extra fields;
			// every other case, including Drive and Dropbox, uses the current layout.
			if (this.isLocalMode()) {
				if (isVersionAtLeastThree(this.findSelectedBackup().getName())) {
					this.fillAssetExtraFields(r, cells);
				} else {
					// Older backups have these columns shifted by one
					r.setLocationCodeText(cells.get(15));
					r.setPurchaseText(cells.get(16));
					r.setDetailText(cells.get(17));
					r.setSerialText(cells.get(18));
					r.setModelText(cells.get(19));
					r.setTagText(cells.get(20));
					r.setNoteText(cells.get(21));
					r.setOwnerText(cells.get(22));
					r.setWarrantyText(cells.get(23));
					r.setStockStatus(Integer.valueOf(cells.get(24)).intValue());
					r.setSupplierText(cells.get(25));
				}
			} else {
				this.fillAssetExtraFields(r, cells);
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return r;
	}

	/**
	 * Columns 0 to 5 hold the fixed fields, the cost passes through toggleTimePrefix with false,
	 * and columns 6 to 21 fill the sixteen extras through the field definitions.
	 */
	@Override
	protected final Asmtl parseMaint(final List<String> cells) {
		Asmtl r = null;

		try {
			List<Asfld> fields = this.loadFieldRows();

			r = new Asmtl();

			r.setId(Integer.valueOf(cells.get(0)).intValue());
			r.setAssetCode(Integer.valueOf(
					cells.get(1) == null ? "0" : (cells.get(1).length() == 0) ? "0"
							: cells.get(1)).intValue());
			r.setName(cells.get(2));

			r.setDescription(cells.get(3));
			r.setCost(this.toggleTimePrefix(cells.get(4), false));
			r.setNotes(cells.get(5));

			r.setExtra00(resolveFieldValue(fields,
					DatabaseSchema.maintExtra00Column[0], cells.get(6), false));

			r.setExtra01(resolveFieldValue(fields,
					DatabaseSchema.maintExtra01Column[0], cells.get(7), false));

			r.setExtra02(resolveFieldValue(fields,
					DatabaseSchema.maintExtra02Column[0], cells.get(8), false));

			r.setExtra03(resolveFieldValue(fields,
					DatabaseSchema.maintExtra03Column[0], cells.get(9), false));

			r.setExtra04(resolveFieldValue(fields,
					DatabaseSchema.maintExtra04Column[0], cells.get(10), false));

			r.setExtra05(resolveFieldValue(fields,
					DatabaseSchema.maintExtra05Column[0], cells.get(11), false));

			r.setExtra06(resolveFieldValue(fields,
					DatabaseSchema.maintExtra06Column[0], cells.get(12), false));

			r.setExtra07(resolveFieldValue(fields,
					DatabaseSchema.maintExtra07Column[0], cells.get(13), false));

			r.setExtra08(resolveFieldValue(fields,
					DatabaseSchema.maintExtra08Column[0], cells.get(14), false));

			r.setExtra09(resolveFieldValue(fields,
					DatabaseSchema.maintExtra09Column[0], cells.get(15), false));

			r.setExtra10(resolveFieldValue(fields,
					DatabaseSchema.maintExtra10Column[0], cells.get(16), false));

			r.setExtra11(resolveFieldValue(fields,
					DatabaseSchema.maintExtra11Column[0], cells.get(17), false));

			r.setExtra12(resolveFieldValue(fields,
					DatabaseSchema.maintExtra12Column[0], cells.get(18), false));

			r.setExtra13(resolveFieldValue(fields,
					DatabaseSchema.maintExtra13Column[0], cells.get(19), false));

			r.setExtra14(resolveFieldValue(fields,
					DatabaseSchema.maintExtra14Column[0], cells.get(20), false));

			r.setExtra15(resolveFieldValue(fields,
					DatabaseSchema.maintExtra15Column[0], cells.get(21), false));

			// The two extra text columns 22 and 23 are read for non-local storage and for local
			// backups of version 5 or higher; older local rows leave them unset.
			if (this.isLocalMode()) {
				if (isVersionAtLeastFive(this.findSelectedBackup().getName())) {
					r.setExtraText1(cells.get(22));
					r.setExtraText2(cells.get(23));
				}
			} else {
				r.setExtraText1(cells.get(22));
				r.setExtraText2(cells.get(23));
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return r;
	}

	/**
	 * Columns 0 to 4 map to id, code, name and the two text fields. A non-numeric id or code stops
	 * parsing and returns the object as far as it got.
	 */
	@Override
	protected final Ascat parseCategory(final List<String> cells) {
		Ascat c = null;

		try {
			c = new Ascat();

			c.setId(Integer.valueOf(cells.get(0)).intValue());
			c.setCcod(Integer.valueOf(cells.get(1)).intValue());
			c.setName(cells.get(2));
			c.setCred(cells.get(3));
			c.setDesc(cells.get(4));
		} catch (Exception e) {
			StorageHelper.init();
		}

		return c;
	}

	/**
	 * Thirteen columns, 0 to 12, in fixed order; id and location code must parse as integers.
	 */
	@Override
	protected final Asloc parseLocation(final List<String> cells) {
		Asloc c = null;

		try {
			c = new Asloc();

			c.setId(Integer.valueOf(cells.get(0)).intValue());
			c.setLocationCode(Integer.valueOf(cells.get(1)).intValue());
			c.setName(cells.get(2));
			c.setCredentials(cells.get(3));
			c.setDescription(cells.get(4));
			c.setAddress1(cells.get(5));
			c.setAddress2(cells.get(6));
			c.setAddress3(cells.get(7));
			c.setAddress4(cells.get(8));
			c.setPostCode(cells.get(9));
			c.setCounty(cells.get(10));
			c.setLongitude(cells.get(11));
			c.setLatitude(cells.get(12));
		} catch (Exception e) {
			StorageHelper.init();
		}

		return c;
	}

	/**
	 * Column 2, when present and licensing is unlocked, is not stored on the status. It goes into
	 * preferences under the key from statusColorKey for the parsed id.
	 */
	@Override
	protected final Assta parseStatus(final List<String> cells) {
		Assta s = null;

		try {
			s = new Assta();

			s.setId(Integer.valueOf(cells.get(0)).intValue());
			s.setName(cells.get(1));

			if (!licensing.isLocked()) {
				if (cells.size() > 2) {
					this.prefsEditor
							.putString(statusColorKey(s.getId()),
									cells.get(2)).apply();
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return s;
	}

	/**
	 * Restores one preference row into SharedPreferences instead of building a record. Column 2
	 * equal to "Y" in any case stores true under the feature name. A feature containing "_ext"
	 * also stores the text built from columns 3 to 5 under feature plus tab plus pref, and column
	 * 3 alone under pref. A feature starting with "prefrc_" stores column 3 under the print
	 * company details key.
	 */
	@Override
	protected final void applyPreference(final List<String> cells) {
		try {
			String feature = cells.get(0);
			String pref = cells.get(1);
			boolean value = cells.get(2).equalsIgnoreCase("Y");
			String text1 = cells.get(3);
			String text2 = cells.get(4);
			String text3 = cells.get(5);

			String qualifiedPref = feature + "\t" + pref;
			String text = buildAsfldValue(text1, text2, text3, "", "");

			this.prefsEditor.putBoolean(feature, value).apply();

			if (feature.contains("_ext")) {
				this.prefsEditor.putString(qualifiedPref, text).apply();
				this.prefsEditor.putString(pref, text1).apply();
			} else if (feature.startsWith("prefrc_")) {
				this.prefsEditor
						.putString(
								this.getString(R.string.pref_print_company_details_key),
								text1).apply();
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Columns 0 to 2 give id, name and description; a non-numeric id returns the object with
	 * nothing set.
	 */
	@Override
	protected final Aslst parseList(final List<String> cells) {
		Aslst s = null;

		try {
			s = new Aslst();

			s.setAslstId(Integer.valueOf(cells.get(0)).intValue());
			s.setAslstName(cells.get(1));
			s.setAslstDesc(cells.get(2));
		} catch (Exception e) {
			StorageHelper.init();
		}

		return s;
	}

	/**
	 * All three columns must parse as integers; parsing stops at the first one that does not.
	 */
	@Override
	protected final Aslsi parseListItem(final List<String> cells) {
		Aslsi s = null;

		try {
			s = new Aslsi();
			s.setRowId(Integer.valueOf(cells.get(0)).intValue());
			s.setLscd(Integer.valueOf(cells.get(1)).intValue());
			s.setAscd(Integer.valueOf(cells.get(2)).intValue());
		} catch (Exception e) {
			StorageHelper.init();
		}

		return s;
	}

	/**
	 * The storage chosen in the backup dialog (setStorageType).
	 */
	final boolean isLocalMode() {
		return isLocalStorage();
	}

	/**
	 * Same value as isGoogleDrive; both read isGoogleStorage.
	 */
	final boolean isDriveMode() {
		return isGoogleStorage();
	}

	final boolean isDropboxMode() {
		return isDropboxStorage();
	}

	/**
	 * Same value as isLocalMode; both read isLocalStorage, and the Drive and Dropbox pairs below
	 * mirror each other the same way.
	 */
	final boolean isLocalDrive() {
		return isLocalStorage();
	}

	final boolean isGoogleDrive() {
		return isGoogleStorage();
	}

	final boolean isDropbox() {
		return isDropboxStorage();
	}

	/**
	 * The option label picked in showOptionsDialog.
	 */
	final String getSelectedOption() {
		return getBackupScope();
	}

	/**
	 * The local backup folder picked in the restore list (null until one is picked).
	 */
	final File findSelectedBackup() {
		return getPendingFile();
	}

	/**
	 * Each store call reports success; the last one reported is what isSyncDone returns.
	 */
	final void publishRows(boolean success) {
		setSaveSuccess(success);
	}

	/**
	 * Writes through the same setSaveSuccess call as publishRows; it is used to reset the value to
	 * false before a load or to set it to true before an images-only run.
	 */
	final void setBusy(boolean success) {
		setSaveSuccess(success);
	}

	/**
	 * Returns isSaveSuccess, the value last passed through publishRows or setBusy.
	 */
	final boolean isSyncDone() {
		return isSaveSuccess();
	}

	/**
	 * Premium description dialog shown for locked drawer entries.
	 */
	private void showInfoDialog(String title, String text) {
		showPremiumDialog(title, text);
	}

	/**
	 * Delegates to formatTimeValue with the field definitions, the column name from DatabaseSchema
	 * and the raw cell; every caller here passes false for asForm.
	 */
	private String resolveFieldValue(List<Asfld> fields, String fieldName, String val, boolean asForm) {
		return formatTimeValue(fields, fieldName, val, asForm);
	}
}
