/*
 * Walks the category, location, status and field-definition screens the way a user reaches them,
 * from the home grid of ActivityMainn through each started intent into the next screen, then
 * checks the database, the preferences and the adapters. AsyncTasks run on one worker thread set
 * before each test, and settle() alternates draining that worker with idling the main looper, so
 * chained background and UI steps finish before a check. After each test the database helper's
 * singleton is closed and cleared, so the next test opens its own. Records are added through the
 * DAOs, asset() taking the next free id, and dialogs are driven by label through pick() and yes().
 * The tests rely on the rows the database starts with, such as category 1 "Electronics", location
 * 1 "Home" and status 1 "In use".
 */
package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.dao.AscatDao;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.dao.AslocDao;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.assta.dao.AsstaDao;
import info.lanletec.dbutils.assta.vo.Assta;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.asfld.vo.Asfld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The jobs of categories, locations, statuses and field definitions, each from
 * its screen as a user reaches it, behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

	/**
	 * Static so that settle(), a static helper, can reach it; each test installs a new executor.
	 */
	private static ExecutorService background;

	/** Background work runs on one worker thread that settle() waits for. */
	@Before
	public void runTasksOnOneWorker() {
		background = Executors.newSingleThreadExecutor();
		// AsyncTask work is sent to this single thread, so tasks run one at a time in the order
		// they were queued.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void closeDatabase() throws Exception {
		// The helper keeps its instance in a private static field named "instance", read by
		// reflection; closing it and setting it to null makes the next getInstance build a new
		// helper.
		Field field = AssetDatabaseHelper.class.getDeclaredField("instance");
		field.setAccessible(true);
		AssetDatabaseHelper helper = (AssetDatabaseHelper) field.get(null);
		if (helper != null) {
			helper.close();
		}
		field.set(null, null);
	}

	private static void settle() {
		// A single thread runs tasks in order, so waiting on an empty task waits for everything
		// queued before it; idling then delivers results, which may queue more work, and six
		// rounds allow that many handoffs.
		for (int i = 0; i < 6; i++) {
			try {
				background.submit(() -> { }).get();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper();
		}
	}

	/** Starts the screen that the given one started last, with its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Settling first lets a start made when background work completes be recorded before the
		// started intent is read.
		settle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T started = Robolectric.buildActivity(type, intent).setup().get();
		// Settling after setup lets the new screen finish loading its data before the caller reads
		// it.
		settle();
		return started;
	}

	/** Taps the home grid icon and starts the screen it opens. */
	private static <T extends Activity> T fromHome(int icon, Class<T> type) {
		ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
		settle();
		GridView grid = main.findViewById(R.id.gridview_main);
		for (int i = 0; i < grid.getCount(); i++) {
			// The home grid's items print as the icon resource id, so the screen is found by its
			// icon, for example R.mipmap.ic_action_collections_category_2 for categories.
			if (grid.getItemAtPosition(i).toString().equals(String.valueOf(icon))) {
				grid.performItemClick(null, i, i);
			}
		}
		return next(main, type);
	}

	/** Picks the option with the given label in the latest list dialog. */
	private static void pick(Activity a, int label) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		// The label is looked up from its string resource and matched against the items as shown;
		// the assertion message names a missing label.
		int index = Arrays.asList(items).indexOf(a.getString(label));
		assertTrue(a.getString(label), index >= 0);
		shadowOf(dialog).clickOnItem(index);
		settle();
	}

	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Taps the record with the given id in a list screen's grid. */
	private static void tap(GridView grid, int id) {
		for (int i = 0; i < grid.getCount(); i++) {
			// Rows are matched by adapter item id, the record id, not by position, and that id is
			// passed on as the click's id.
			if (grid.getAdapter().getItemId(i) == id) {
				grid.performItemClick(null, i, id);
				return;
			}
		}
		throw new AssertionError("no record " + id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void search(EditText box, String query) {
		box.setText(query);
		// After the query is typed, an Enter key-up is sent to the box; settling lets the filtered
		// list load.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
	}

	private static int asset(int category, int location, int status, String value) throws Exception {
		AsrecDao dao = new AsrecDao(RuntimeEnvironment.getApplication());
		Asrec asset = new Asrec();
		// The id comes from dao.nextId(), the name is "Asset " plus the id, the lookup code holds
		// the location, and the stock status holds the status.
		asset.setId(dao.nextId());
		asset.setName("Asset " + asset.getId());
		asset.setCategoryCode(category);
		asset.setLookupCode(location);
		asset.setStockStatus(status);
		asset.setValue(value);
		dao.insert(asset);
		return asset.getId();
	}

	private static AscatDao categories() {
		return new AscatDao(RuntimeEnvironment.getApplication());
	}

	private static ActivityAscatList categoryList() {
		return fromHome(R.mipmap.ic_action_collections_category_2, ActivityAscatList.class);
	}

	@Test
	public void categoriesShowCountsValuesSubCategoriesAndSearch() throws Exception {
		// Asset in category 1 with value 100, and category 9, "Phones", under category 1 as its
		// only sub-category.
		asset(1, 0, 0, "100");
		categories().insert(new Ascat(9, 1, "Phones", "", ""));
		ActivityAscatList list = categoryList();
		View row = list.adapter.getView(0, null, list.gridView);
		assertEquals("Electronics", text(row, R.id.list_ascat_name));
		// The first row is category 1; its count ends in ": 1" for the single asset and its value
		// shows 100.
		assertTrue(text(row, R.id.list_ascat_assets), text(row, R.id.list_ascat_assets).endsWith(": 1"));
		assertTrue(text(row, R.id.list_ascat_assets_value), text(row, R.id.list_ascat_assets_value).contains("100"));
		// Clicking with id 1 opens the options for category 1; the sub-category option opens
		// another list that holds only Phones.
		list.gridView.performItemClick(null, 0, 1);
		pick(list, R.string.ascat_subcat);
		ActivityAscatList sub = next(list, ActivityAscatList.class);
		assertEquals(1, sub.adapter.getCount());
		assertEquals("Phones", ((Ascat) sub.adapter.getItem(0)).getName());
		// The search runs on the first list, whose only match for "Furn" is Furniture.
		search(list.searchBox, "Furn");
		assertEquals(1, list.adapter.getCount());
		assertEquals("Furniture", ((Ascat) list.adapter.getItem(0)).getName());
	}

	@Test
	public void deletingACategoryReparentsItsChildrenAndAssets() throws Exception {
		int id = asset(1, 0, 0, "10");
		categories().insert(new Ascat(9, 1, "Phones", "", ""));
		ActivityAscatList list = categoryList();
		list.gridView.performItemClick(null, 0, 1);
		pick(list, R.string.ascat_delete);
		yes();
		// After deletion, category 1 is gone, Phones has no parent (0), and the asset's category
		// is 0.
		assertTrue(categories().findById(1).isEmpty());
		assertEquals(0, categories().findById(9).get(0).getCcod());
		assertEquals(0, new AsrecDao(RuntimeEnvironment.getApplication()).findById(id).get(0).getCategoryCode());
		assertEquals(7 + 1, list.adapter.getCount());
	}

	/** Taps the first category and picks an option; returns the title of the dialog it shows. */
	private static String optionDialog(ActivityAscatList list, int label) {
		// Each pick needs the options dialog opened again by a new tap on category 1.
		list.gridView.performItemClick(null, 0, 1);
		pick(list, label);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void categoryOptionsReachTheirScreensAndDialogs() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs().edit().putString("DROPBOX_ACCESS_SECRET_NAME", "secret").apply();
		asset(1, 0, 0, "10");
		ActivityAscatList list = categoryList();
		// Edit starts the details screen in EDIT mode with the int id 1; clone starts it in NEW
		// mode with id 1 in "cloningRecordID"; the asset list is started with request code 51.
		list.gridView.performItemClick(null, 0, 1);
		pick(list, R.string.ascat_edit);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals("com.assetmgr.EDIT", edit.getStringExtra("com.assetmgr.SCREEN_MODE"));
		assertEquals(1, edit.getIntExtra("com.assetmgr.ASSET_ID", -1));
		list.gridView.performItemClick(null, 0, 1);
		pick(list, R.string.ascat_clone);
		Intent clone = shadowOf(list).getNextStartedActivity();
		assertEquals("com.assetmgr.NEW", clone.getStringExtra("com.assetmgr.SCREEN_MODE"));
		assertEquals(1, clone.getIntExtra("cloningRecordID", -1));
		list.gridView.performItemClick(null, 0, 1);
		pick(list, R.string.ascat_asrecs);
		Intent assets = shadowOf(list).getNextStartedActivity();
		assertEquals(51, assets.getIntExtra("com.assetmgr.LIST_ASSETS_WITH_REQUEST_CODE", 0));
		assertEquals(1, assets.getIntExtra("com.assetmgr.ASSET_ID", -1));
		// Print, barcode and restore each open a dialog instead of a screen, so these are told
		// apart by the dialog titles.
		assertEquals("Print Preview", optionDialog(list, R.string.ascat_print));
		assertEquals(list.getString(R.string.title_activity_barcode_gen), optionDialog(list, R.string.asrec_gen_barcode));
		assertEquals("Restore images for Electronics using...", optionDialog(list, R.string.restore_images_from));
	}

	// Move assets: the target picked in the move dialog becomes the assets' category
	@Test
	public void movingTheAssetsOfACategoryGivesThemTheTarget() throws Exception {
		int id = asset(1, 0, 0, "10");
		ActivityAscatList list = categoryList();
		moveAssetsOfFirstCategoryTo4(list);
		assertEquals(4, new AsrecDao(RuntimeEnvironment.getApplication()).findById(id).get(0).getCategoryCode());
	}

	// Paging: scrolling to the end of the grid adds the next page
	@Test
	public void scrollingToTheEndLoadsTheNextPageOfCategories() throws Exception {
		// Three items per page make the first load 3 rows, and one further page makes 6.
		prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.pref_items_per_page_key), "3").apply();
		ActivityAscatList list = categoryList();
		assertEquals(3, list.adapter.getCount());
		list.gridView.setSelection(2);
		settle();
		// The grid keeps its scroll listener in AbsListView's private field mOnScrollListener;
		// calling it with SCROLL_STATE_IDLE after selecting the last row has the same effect as
		// the user's scroll ending at the bottom.
		Field listener = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((android.widget.AbsListView.OnScrollListener) listener.get(list.gridView))
				.onScrollStateChanged(list.gridView, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(6, list.adapter.getCount());
	}

	@Test
	public void checkedCategoriesAreDeletedFromTheContextualBar() throws Exception {
		ActivityAscatList list = categoryList();
		View first = list.adapter.getView(0, null, list.gridView);
		// Checking a row's box starts the contextual action mode; the delete in its menu, once
		// confirmed, removes both checked categories.
		first.findViewById(R.id.list_ascat_ckbx).performClick();
		View second = list.adapter.getView(1, null, list.gridView);
		second.findViewById(R.id.list_ascat_ckbx).performClick();
		assertNotNull(list.actionMode);
		list.actionMode.getMenu().performIdentifierAction(R.id.cat_loc_sta_menu_delete, 0);
		yes();
		assertTrue(categories().findById(1).isEmpty());
		assertTrue(categories().findById(2).isEmpty());
		assertEquals(6, list.adapter.getCount());
	}

	@Test
	public void newCategoryIsSavedWithItsParentAndEmptyOrTakenNameIsRefused() throws Exception {
		mountStorage();
		ActivityAscatList list = categoryList();
		shadowOf(list).clickMenuItem(R.id.ic_action_collections_category_new);
		ActivityAscatDetails details = next(list, ActivityAscatDetails.class);
		// The next id is read before saving, because it is the id the new record will be saved
		// under.
		int id = categories().getNextId();
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		// An empty name is refused, so nothing is stored under that id.
		assertTrue(categories().findById(id).isEmpty());
		((EditText) details.findViewById(R.id.ascat_name)).setText("Furniture");
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		assertTrue(categories().findById(id).isEmpty()); // a second category of the same name is refused
		((EditText) details.findViewById(R.id.ascat_name)).setText("Cameras");
		((EditText) details.findViewById(R.id.ascat_desc)).setText("Still and video");
		((Spinner) details.findViewById(R.id.ascat_ccod)).setSelection(1);
		takePhoto(details);
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		Ascat saved = categories().findById(id).get(0);
		assertEquals("Still and video", saved.getDesc());
		assertEquals(1, saved.getCcod());
		assertTrue(details.isFinishing());
		// The photo taken before saving is moved into the new id's folder under categories.
		assertEquals(1, photos(id).length); // the folder the list's thumbnail and the editor read
	}

	/** Taps the category's photo, takes a picture (the camera writes the file it is given) and returns. */
	private static void takePhoto(ActivityAscatDetails details) throws Exception {
		details.findViewById(R.id.record_image).performClick();
		// The photo option's "take" item starts the camera for a result, with an output URI for
		// the picture.
		pick(details, R.string.image_take);
		Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
		String output = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// The provider URI's path begins with "/external/", and the rest is the file's place under
		// the external storage root, where a camera app would write the picture.
		try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.substring("/external/".length())))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data, since the picture is already in the file; the screen then
		// tags its photo view "found".
		shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		assertEquals("found", details.photoView.getTag());
	}

	/** A mounted card whose root (the one the file provider serves) holds the public folders. */
	private static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The storage root is set to the public folders' parent, so the pictures folders lie under
		// the root that the provider serves.
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	private static File[] photos(int category) {
		return StorageHelper.getPicturesSubDir(RuntimeEnvironment.getApplication(), "categories/" + category).listFiles();
	}

	// Edit and clone keep the parent that the spinner shows (selectSpinnerItem matches record ids) and the photo
	@Test
	public void editedAndClonedCategoriesKeepTheirParent() throws Exception {
		// Category 9, "Drills", sits under category 4 and gets an empty photo file in its folder.
		categories().insert(new Ascat(9, 4, "Drills", "", ""));
		assertTrue(new File(StorageHelper.getPicturesSubDir(RuntimeEnvironment.getApplication(), "categories/9"), "drill.jpg").createNewFile());
		ActivityAscatList list = categoryList();
		tap(list.gridView, 4);
		pick(list, R.string.ascat_subcat);
		ActivityAscatList sub = next(list, ActivityAscatList.class);
		// Position 0 of the sub-list holds category 9, passed as the click's id.
		sub.gridView.performItemClick(null, 0, 9);
		pick(sub, R.string.ascat_edit);
		ActivityAscatDetails details = next(sub, ActivityAscatDetails.class);
		((EditText) details.findViewById(R.id.ascat_desc)).setText("Mobile");
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		Ascat saved = categories().findById(9).get(0);
		assertEquals("Mobile", saved.getDesc());
		// Editing only the description keeps parent 4, so the spinner showed the saved parent.
		assertEquals(4, saved.getCcod());
		sub.gridView.performItemClick(null, 0, 9);
		pick(sub, R.string.ascat_clone);
		ActivityAscatDetails cloned = next(sub, ActivityAscatDetails.class);
		int id = categories().getNextId();
		// The clone form starts with the copied description; a new name avoids the refusal of a
		// name already in use.
		assertEquals("Mobile", text(cloned, R.id.ascat_desc));
		((EditText) cloned.findViewById(R.id.ascat_name)).setText("Drills 2");
		shadowOf(cloned).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		assertEquals(4, categories().findById(id).get(0).getCcod());
		// The original keeps its photo and the clone gets its own copy, one file in each folder.
		assertEquals(1, photos(9).length);
		assertEquals(1, photos(id).length);
	}

	private static AslocDao locations() {
		return new AslocDao(RuntimeEnvironment.getApplication());
	}

	private static ActivityAslocList locationList() {
		return fromHome(R.mipmap.ic_action_collections_location, ActivityAslocList.class);
	}

	@Test
	public void locationsShowCountsValuesSubLocationsAndSearch() throws Exception {
		// Asset at location 1 with value 50.
		asset(0, 1, 0, "50");
		ActivityAslocList list = locationList();
		assertEquals(2, list.locationAdapter.getCount());
		View row = list.locationAdapter.getView(0, null, list.gridView);
		assertEquals("Home", text(row, R.id.list_asloc_name));
		assertTrue(text(row, R.id.list_asloc_assets), text(row, R.id.list_asloc_assets).endsWith(": 1"));
		assertTrue(text(row, R.id.list_asloc_assets_value), text(row, R.id.list_asloc_assets_value).contains("50"));
		list.gridView.performItemClick(null, 0, 1);
		pick(list, R.string.asloc_subloc);
		ActivityAslocList sub = next(list, ActivityAslocList.class);
		// The sub-location option opens another list, this one holding the four locations under
		// Home.
		assertEquals(4, sub.locationAdapter.getCount());
		search(list.searchBox, "Off");
		assertEquals(1, list.locationAdapter.getCount());
		assertEquals("Office", ((Asloc) list.locationAdapter.getItem(0)).getName());
	}

	@Test
	public void deletingALocationReparentsItsChildrenAndAssets() throws Exception {
		int id = asset(0, 1, 0, "10");
		ActivityAslocList list = locationList();
		list.gridView.performItemClick(null, 0, 1);
		pick(list, R.string.asloc_delete);
		yes();
		assertTrue(locations().findById(1).isEmpty());
		// After Home is deleted, its child location 3 has no parent (0) and the asset's location
		// is 0.
		assertEquals(0, locations().findById(3).get(0).getLocationCode());
		assertEquals(0, new AsrecDao(RuntimeEnvironment.getApplication()).findById(id).get(0).getLookupCode());
		// 1 + 4: the other top-level location and Home's four sub-locations, which are now without
		// a parent.
		assertEquals(1 + 4, list.filteredLocations.size());
	}

	@Test
	public void checkedLocationsAreDeletedFromTheContextualBar() throws Exception {
		ActivityAslocList list = locationList();
		for (int i = 0; i < 2; i++) {
			// Checking two rows starts the action mode; here the delete runs without a
			// confirmation dialog, since the test only settles before checking.
			list.locationAdapter.getView(i, null, list.gridView).findViewById(R.id.list_asloc_ckbx).performClick();
		}
		assertNotNull(list.actionMode);
		list.actionMode.getMenu().performIdentifierAction(R.id.cat_loc_sta_menu_delete, 0);
		settle();
		assertTrue(locations().findById(1).isEmpty());
		assertTrue(locations().findById(6).isEmpty());
		assertEquals(4, list.filteredLocations.size());
	}

	@Test
	public void newLocationIsSavedWithAddressAndPosition() throws Exception {
		ActivityAslocList list = locationList();
		shadowOf(list).clickMenuItem(R.id.ic_action_collections_location_new);
		ActivityAslocDetails details = next(list, ActivityAslocDetails.class);
		// The next id is read before saving, because it is the id the new location will be saved
		// under.
		int id = locations().getNextId();
		((EditText) details.findViewById(R.id.asloc_name)).setText("Office");
		// "Office" is already in use, so this save is refused.
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		assertTrue(locations().findById(id).isEmpty()); // a second location of the same name is refused
		// The field ids and values are paired by index.
		int[] ids = {R.id.asloc_name, R.id.asloc_add1, R.id.asloc_add2, R.id.asloc_zpcd, R.id.asloc_cnty, R.id.asloc_latt, R.id.asloc_long};
		String[] values = {"Shed", "1 High St", "Leeds", "LS1 1AA", "UK", "53.8", "-1.5"};
		for (int i = 0; i < ids.length; i++) {
			((EditText) details.findViewById(ids[i])).setText(values[i]);
		}
		((Spinner) details.findViewById(R.id.asloc_lcod)).setSelection(1);
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		Asloc saved = locations().findById(id).get(0);
		assertEquals("Shed", saved.getName());
		assertEquals("1 High St", saved.getAddress1());
		assertEquals("LS1 1AA", saved.getPostCode());
		assertEquals("UK", saved.getCounty());
		assertEquals("53.8", saved.getLatitude());
		assertEquals("-1.5", saved.getLongitude());
		assertEquals(1, saved.getLocationCode());
		assertTrue(details.isFinishing());
	}

	private static AsstaDao statuses() {
		return new AsstaDao(RuntimeEnvironment.getApplication());
	}

	private static ActivityAsstaList2 statusList() {
		return fromHome(R.mipmap.ic_action_list_2, ActivityAsstaList2.class);
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The row that the status list draws for status 1, "In use". */
	private static View inUseRow(ActivityAsstaList2 list) {
		// Finds the position of status 1 in the adapter and draws that row without a parent view
		// of its own.
		int inUse = -1;
		for (int i = 0; i < list.statusAdapter.getCount(); i++) {
			if (((Assta) list.statusAdapter.getItem(i)).getId() == 1) {
				inUse = i;
			}
		}
		return list.statusAdapter.getView(inUse, null, list.gridView);
	}

	@Test
	public void statusesShowColourCountsValuesAndSearch() throws Exception {
		// The colour is stored under PREF_ASSET_STATUS_COLOR followed by the status id; "FF0000"
		// is drawn fully opaque, as 0xFFFF0000.
		prefs().edit().putString("PREF_ASSET_STATUS_COLOR1", "FF0000").apply();
		asset(0, 0, 1, "20");
		ActivityAsstaList2 list = statusList();
		View row = inUseRow(list);
		TextView name = row.findViewById(R.id.list_assta_name);
		assertEquals("In use", name.getText().toString());
		assertEquals(0xFFFF0000, name.getCurrentTextColor());
		assertEquals("Total assets: 1", text(row, R.id.list_assta_assets));
		assertTrue(text(row, R.id.list_assta_assets_value), text(row, R.id.list_assta_assets_value).contains("20"));
		// The search "loan" leaves "On loan" as the only match.
		search(list.searchBox, "loan");
		assertEquals(1, list.statusAdapter.getCount());
		assertEquals("On loan", ((Assta) list.statusAdapter.getItem(0)).getName());
	}

	@Test
	public void deletingAStatusClearsItFromItsAssets() throws Exception {
		int id = asset(0, 0, 3, "10");
		ActivityAsstaList2 list = statusList();
		tap(list.gridView, 3);
		pick(list, R.string.assta_delete);
		yes();
		assertTrue(statuses().findById(3).isEmpty());
		// Deleting status 3 sets the asset's stock status to 0, and 4 statuses remain.
		assertEquals(0, new AsrecDao(RuntimeEnvironment.getApplication()).findById(id).get(0).getStockStatus());
		assertEquals(4, list.statusAdapter.getCount());
	}

	@Test
	public void statusAndLocationOptionsOpenTheirAssetLists() throws Exception {
		asset(0, 1, 2, "10");
		ActivityAsstaList2 list = statusList();
		tap(list.gridView, 2);
		pick(list, R.string.assta_asrecs);
		// The status asset list is started with request code 53 and the status id, and the
		// location one below with 52.
		Intent assets = shadowOf(list).getNextStartedActivity();
		assertEquals(53, assets.getIntExtra("com.assetmgr.LIST_ASSETS_WITH_REQUEST_CODE", 0));
		assertEquals(2, assets.getIntExtra("com.assetmgr.ASSET_ID", -1));
		tap(list.gridView, 2);
		pick(list, R.string.assta_move);
		// The move option opens a dialog for choosing the target status.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		ActivityAslocList locs = locationList();
		locs.gridView.performItemClick(null, 0, 1);
		pick(locs, R.string.asloc_asrecs);
		Intent atHome = shadowOf(locs).getNextStartedActivity();
		assertEquals(52, atHome.getIntExtra("com.assetmgr.LIST_ASSETS_WITH_REQUEST_CODE", 0));
		assertEquals(1, atHome.getIntExtra("com.assetmgr.ASSET_ID", -1));
	}

	@Test
	public void newStatusIsStoredWithItsColourAndEditedInTheDialog() throws Exception {
		ActivityAsstaList2 list = statusList();
		shadowOf(list).clickMenuItem(R.id.ic_action_collections_status_new);
		settle();
		// The next id is read before saving, because it is the id the new status will get.
		int id = statuses().nextId();
		StatusEditDialog dialog = (StatusEditDialog) list.getSupportFragmentManager().findFragmentByTag("fragmentDialogDetailsAssta");
		dialog.nameInput.setText("Sold");
		Spinner colours = list.selectorGroup;
		for (int i = 0; i < colours.getCount(); i++) {
			// The colour spinner lists name and value pairs, and the one with value "FF0000" is
			// selected.
			if (((_VONameValuePair) colours.getItemAtPosition(i)).getValue().equals("FF0000")) {
				colours.setSelection(i);
			}
		}
		settle();
		((android.app.AlertDialog) dialog.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Sold", statuses().findById(id).get(0).getName());
		// Saving from the dialog stores the name in the database and the colour in the
		// preferences, under the key ending in the new id.
		assertEquals("FF0000", prefs().getString("PREF_ASSET_STATUS_COLOR" + id, null));
		tap(list.gridView, id);
		pick(list, R.string.assta_edit);
		// The edit option reopens the same dialog fragment, under the same tag, filled with the
		// saved name.
		StatusEditDialog edit = (StatusEditDialog) list.getSupportFragmentManager().findFragmentByTag("fragmentDialogDetailsAssta");
		assertEquals("Sold", edit.nameInput.getText().toString());
		edit.nameInput.setText("Sold on");
		((android.app.AlertDialog) edit.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Sold on", statuses().findById(id).get(0).getName());
	}

	@Test
	public void newStatusIsSavedFromItsOwnScreen() throws Exception {
		ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
		settle();
		shadowOf(main).clickMenuItem(R.id.ic_action_content_new);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The home screen's "new" menu shows a chooser; "Asset Status" starts the status details
		// screen.
		shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf("Asset Status"));
		ActivityAsstaDetails details = next(main, ActivityAsstaDetails.class);
		int id = statuses().nextId();
		((EditText) details.findViewById(R.id.assta_name)).setText("Lost");
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		assertEquals("Lost", statuses().findById(id).get(0).getName());
		assertTrue(details.isFinishing());
		// The finished screen returns the new status id in its result, under ASSET_ID.
		assertEquals(id, shadowOf(details).getResultIntent().getIntExtra("com.assetmgr.ASSET_ID", -1));
	}

	private static ActivityAsfldList fieldList() {
		return fromHome(R.mipmap.ic_action_more, ActivityAsfldList.class);
	}

	/** The field grid of the given tab (0 asset fields, 1 maintenance fields). */
	private static android.widget.ListAdapter fieldTab(ActivityAsfldList list, int tab) {
		android.widget.ListAdapter latest = null;
		for (Fragment f : list.getSupportFragmentManager().getFragments()) {
			// The pager may hold more than one fragment for a tab; the last matching one in the
			// fragment manager's list is used.
			if (f instanceof AsfldListFragment && f.getArguments().getInt("ARG_TAB_STRING_POS") == tab) {
				latest = ((AsfldListFragment) f).recordGrid.getAdapter();
			}
		}
		assertNotNull("tab " + tab, latest);
		return latest;
	}

	/** The row view of the field with the given code in the asset tab. */
	private static View fieldRow(ActivityAsfldList list, String code) {
		android.widget.ListAdapter fields = fieldTab(list, 0);
		for (int i = 0; i < fields.getCount(); i++) {
			if (((Asfld) fields.getItem(i)).getCode().equals(code)) {
				// The row is drawn with a fresh FrameLayout as parent, so the checkbox and buttons
				// it holds can be clicked.
				return fields.getView(i, null, new android.widget.FrameLayout(list));
			}
		}
		throw new AssertionError("no field " + code);
	}

	private static boolean hasField(android.widget.ListAdapter fields, String code) {
		for (int i = 0; i < fields.getCount(); i++) {
			if (((Asfld) fields.getItem(i)).getCode().equals(code)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void fieldsAreListedInAssetAndMaintenanceTabsAndSearched() {
		ActivityAsfldList list = fieldList();
		assertEquals(2, list.viewPager.getAdapter().getCount());
		// Asset fields such as asrec_brnd are in tab 0 and maintenance fields such as asmtl_cost
		// only in tab 1.
		assertTrue(hasField(fieldTab(list, 0), "asrec_brnd"));
		assertTrue(!hasField(fieldTab(list, 0), "asmtl_cost"));
		assertTrue(hasField(fieldTab(list, 1), "asmtl_cost"));
		search(list.searchBox, "Brand");
		// The search "Brand" leaves only the brand field in the asset tab.
		assertEquals(1, fieldTab(list, 0).getCount());
		assertTrue(hasField(fieldTab(list, 0), "asrec_brnd"));
	}

	/** Opens a new asset form from the toolbar of the given screen. */
	private static ActivityAssetDetails newAssetForm() {
		ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
		// The home screen is asked to open a new item in NEW mode; the asset form it starts is
		// then built.
		main.openNewItem(15, "com.assetmgr.NEW", -1);
		return next(main, ActivityAssetDetails.class);
	}

	@Test
	public void hiddenFieldIsKeptAndLeftOffTheAssetForm() {
		ActivityAsfldList list = fieldList();
		// Unchecking the brand row stores false under its field code, and the new asset form hides
		// the brand layout.
		fieldRow(list, "asrec_brnd").findViewById(R.id.list_asfld_ckbx).performClick();
		settle();
		assertTrue(!prefs().getBoolean("asrec_brnd", true));
		ActivityAssetDetails form = newAssetForm();
		assertEquals(View.GONE, form.findViewById(R.id.asrec_brnd_ly).getVisibility());
	}

	@Test
	public void editedCustomFieldGivesTheFormItsLabelAndType() {
		ActivityAsfldList list = fieldList();
		// The custom field's checkbox is clicked, then its edit button opens the editor dialog.
		fieldRow(list, "asrec_ext0").findViewById(R.id.list_asfld_ckbx).performClick();
		fieldRow(list, "asrec_ext0").findViewById(R.id.list_asfld_edit_btn).performClick();
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		// The editor's first child is the form, with the label field at child 1 and the type
		// spinner at child 3, which lists types in the order of DatabaseSchema.fieldTypeNames.
		android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) shadowOf(editor).getView()).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("Serial");
		((Spinner) form.getChildAt(3)).setSelection(Arrays.asList(info.lanletec.dbutils.DatabaseSchema.fieldTypeNames).indexOf("Number"));
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Serial", text(fieldRow(list, "asrec_ext0"), R.id.list_asfld_name));
		ActivityAssetDetails asset = newAssetForm();
		assertEquals("Serial", text(asset, R.id.asrec_ext0_tv));
		// Masking with TYPE_MASK_CLASS drops any flags, leaving only the input class, which
		// "Number" makes TYPE_CLASS_NUMBER.
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) asset.findViewById(R.id.asrec_ext0)).getInputType() & InputType.TYPE_MASK_CLASS);
	}

	@Test
	public void statusWithAnImportedThousandsValueStillShowsItsCount() throws Exception {
		// A value written with a thousands separator, "1,200", must not keep the asset from being
		// counted.
		asset(0, 0, 1, "1,200");
		ActivityAsstaList2 list = statusList();
		View row = inUseRow(list);
		assertEquals("Total assets: 1", text(row, R.id.list_assta_assets));
	}

	// Move assets: a move that the database refuses is not reported as done
	@Test
	public void movingAssetsThatCannotBeUpdatedIsNotReportedAsDone() throws Exception {
		int id = asset(1, 0, 0, "10");
		ActivityAscatList list = categoryList();
		// The trigger raises ABORT before every update of asrec, so the move's update fails inside
		// SQLite.
		AssetDatabaseHelper.getInstance(list).getWritableDatabase().execSQL(
				"CREATE TRIGGER refuse BEFORE UPDATE ON asrec BEGIN SELECT RAISE(ABORT, 'disk full'); END");
		moveAssetsOfFirstCategoryTo4(list);
		assertEquals(1, new AsrecDao(RuntimeEnvironment.getApplication()).findById(id).get(0).getCategoryCode());
		// The category stays 1, and the toast reports the failure instead of success.
		assertEquals("Moving assets failed...", ShadowToast.getTextOfLatestToast());
	}

	// the first category's option "move its assets", the target category 4, and yes
	private static void moveAssetsOfFirstCategoryTo4(ActivityAscatList list) {
		list.gridView.performItemClick(null, 0, 1);
		pick(list, R.string.ascat_move);
		// The move dialog lists the target categories; the one with id 4 is clicked, then yes()
		// confirms the move.
		for (int i = 0; i < list.listView.getCount(); i++) {
			if (((Ascat) list.listView.getItemAtPosition(i)).getId() == 4) {
				list.listView.performItemClick(null, i, 4);
			}
		}
		settle();
		yes();
	}
}
