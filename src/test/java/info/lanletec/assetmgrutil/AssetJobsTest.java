/*
 * Drives the asset screens under Robolectric the way a user reaches them. Each test seeds the
 * shared SQLite database through AsrecDao and the other DAOs, starts the home activity or a screen
 * from the intent another screen produced, clicks views, menu items and dialog entries, then
 * checks the stored rows and what the screens show or start. AsyncTask work runs inline and settle
 * idles the main looper after each step, so results are in place before every assert. The helper's
 * shared instance is closed and cleared after every test, and storage and the file provider's
 * cache are reset before each one.
 */
package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.assetmgr.R;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.asloc.dao.AslocDao;
import info.lanletec.dbutils.aslsi.dao.AslsiDao;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.dao.AslstDao;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.dao.AsstaDao;
import info.lanletec.dbutils.assta.vo.Assta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The asset jobs, each from its screen as a user reaches it, behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetJobsTest {

	@After
	public void closeDatabase() throws Exception {
		// The helper keeps its shared instance in a private static field named instance; reading
		// it by reflection ties the test to that name, and a rename fails here with
		// NoSuchFieldException.
		Field field = AssetDatabaseHelper.class.getDeclaredField("instance");
		field.setAccessible(true);
		AssetDatabaseHelper helper = (AssetDatabaseHelper) field.get(null);
		if (helper != null) {
			// Closing releases the open connection before the reference is dropped; the null check
			// covers tests that never opened the database.
			helper.close();
		}
		// Clearing the field makes the next getInstance build a new helper instead of handing the
		// next test the one closed here.
		field.set(null, null);
	}

	@Before
	public void setUp() {
		// Runnable::run executes each AsyncTask's background work at once on the posting thread,
		// so a save or load started by a click is done when the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Reports external storage as usable for the image tests, which write files into it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric puts the public folders apart from the storage root the file provider serves
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("x").getParentFile().toPath());
		// and the file provider keeps the first test's storage root unless told otherwise
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	/** Runs the posted work until the screens are quiet. */
	private static void settle() {
		// Runs every main-looper message due within the next 50 ms of looper time; anything posted
		// with a longer delay stays queued.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	/** Starts the screen that the given one started last, with its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Settling first lets a start request posted by the click that led here be recorded before
		// it is read.
		settle();
		// getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
		// next start; when nothing was started it returns null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with the real intent, so extras such as the screen
		// mode and asset id reach the new screen.
		T started = Robolectric.buildActivity(type, intent).setup().get();
		// The second settle lets loading work the new screen posts during resume finish before the
		// caller inspects it.
		settle();
		return started;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		// Works for any TextView subclass, so it also reads EditText fields and button labels.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the view that handles clicks on the view showing the text. */
	private static void clickText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches case-insensitively on a substring of the shown text, and
		// the first match in traversal order is taken, so the text should be unique in the window.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View view = found.get(0);
		// A label without its own listener hands the click to the nearest ancestor with one; if no
		// ancestor has a listener the climb leaves the view tree and ends in an exception.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	private static View findView(View root, Class<?> type) {
		// Depth-first in child order, checking the root itself first; returns the first view of
		// the type, or null when the tree has none.
		if (type.isInstance(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findView(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A barcode scanner app that answers zxing's scan intent. */
	private static void allowScanner() {
		// Registers an activity for the scan action so package-manager lookups for that intent
		// find an installed scanner.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		Intent scan = new Intent("com.google.zxing.client.android.SCAN");
		scan.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(scan, scanner);
	}

	private static File jpeg(File file) throws Exception {
		// Creates missing parent folders so a path in a folder that does not yet exist can be
		// written.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// An 8 by 8 ARGB bitmap compressed at quality 90 gives a small but decodable JPEG.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Taps the view that opens the image dialog and picks the choice with the given label. */
	private static void imageAction(Activity activity, View opener, int label) {
		// The opener's click shows a list dialog of image actions; the label's position is looked
		// up rather than fixed, so reordering the choices keeps working, while a missing label
		// gives index -1 and the item click fails.
		opener.performClick();
		ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		choices.clickOnItem(Arrays.asList(choices.getItems()).indexOf(activity.getString(label)));
		settle();
	}

	private static AsrecDao assets() {
		// Each call makes a new DAO, but all share the one helper instance, so rows written
		// through one are seen through any other.
		return new AsrecDao(RuntimeEnvironment.getApplication());
	}


	/** Inserts assets named as given (ids 1..n) with value 10*i, category and location i, status 1. */
	private static void seed(String... names) throws Exception {
		// For example, seed("Camera", "Sofa") writes Camera as id 1 with value "10", category 1,
		// location 1 and barcode B1, and Sofa as id 2 with value "20", category 2, location 2 and
		// barcode B2.
		AsrecDao dao = assets();
		for (int i = 1; i <= names.length; i++) {
			Asrec asset = new Asrec();
			asset.setId(i);
			asset.setName(names[i - 1]);
			asset.setValue(String.valueOf(10 * i));
			asset.setCategoryCode(i);
			asset.setLookupCode(i);
			asset.setStockStatus(1);
			asset.setBarcode1("B" + i);
			// Every seeded row gets the same fixed credit text.
			asset.setCredit("20240101 120000");
			// Insert writes all columns from the object, so fields not set here are stored as the
			// Asrec defaults.
			dao.insert(asset);
		}
	}

	/** The asset details screen as the program's own opener (openAssetDetails) starts it. */
	private static ActivityAssetDetails details(String mode, int id) {
		// setup brings the home screen to resumed, so it is a live activity to start the details
		// screen from.
		ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
		// Id -1 in NEW mode opens a blank form, while a real id in NEW mode fills the form from
		// that row as a clone, as the clone test shows.
		main.openNewItem(15, mode, id);
		return next(main, ActivityAssetDetails.class);
	}

	/** The asset list as the home screen opens it (LaunchActivityTask with the given request code). */
	private static ActivityAssetList list(int code) {
		ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
		// The request code picks which assets the list shows; 8 lists all of them, as the result
		// bar text in the paging test confirms.
		main.launchTask(code);
		return next(main, ActivityAssetList.class);
	}

	/** The search screen as the home toolbar's search opens it. */
	private static ActivityAssetSearch search() {
		ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
		// The toolbar item is clicked through the same menu handling a user's tap goes through.
		shadowOf(main).clickMenuItem(R.id.ic_action_action_search);
		return next(main, ActivityAssetSearch.class);
	}

	private static List<String> shown(ActivityAssetList list) {
		List<String> names = new ArrayList<String>();
		// Names are read in adapter order, which is the order on screen, so assertions on this
		// list also check sorting.
		for (int i = 0; i < list.gridView.getAdapter().getCount(); i++) {
			names.add(((Asrec) list.gridView.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static SharedPreferences prefs() {
		// The default preferences file, where tests store settings before opening the screen that
		// reads them.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}


	/** Taps the asset at the position and picks the option with the given label. */
	private static void option(ActivityAssetList list, int position, int label) {
		// The view argument is null and the position doubles as the id; the list's item click
		// handler then shows the options dialog.
		list.gridView.performItemClick(null, position, position);
		ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Same label lookup as imageAction, so a label missing from the options gives index -1 and
		// fails.
		options.clickOnItem(Arrays.asList(options.getItems()).indexOf(list.getString(label)));
		settle();
	}

	/** Long-presses the assets at the positions, as the multi-select starts. */
	private static void select(ActivityAssetList list, int... positions) {
		for (int position : positions) {
			// Calls the long-click listener directly; the first long-press starts the contextual
			// bar, and a long-press on a selected item deselects it, as the multi-select test
			// shows.
			list.gridView.getOnItemLongClickListener().onItemLongClick(list.gridView, null, position, position);
		}
		settle();
	}

	private static void clickItem(AlertDialog dialog, int position) {
		// The list and location pickers use a dialog whose list view has the
		// data_restore_list_view id.
		ListView items = dialog.findViewById(R.id.data_restore_list_view);
		// The adapter's own id for the position is passed, so a handler that keys on the id gets
		// the real list or location code rather than the position.
		items.performItemClick(null, position, items.getItemIdAtPosition(position));
		settle();
	}

	private static void confirm() {
		// Only the most recent alert dialog is pressed, so this must directly follow the action
		// that opened the confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static Intent started(Activity activity) {
		// Returns null when nothing was started; like next, each call consumes the intent it
		// returns.
		settle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static File photo(BaseActivity activity, int assetId) throws Exception {
		// The file goes into the asset's own indexed folder from the activity's storage helper,
		// the folder the delete and save checks later look at.
		File file = new File(activity.storage.getIndexedDir(activity, DatabaseSchema.TABLE_ASSETS[1], assetId), "photo.jpg");
		// createNewFile returns false when the file exists, so calling this twice for one asset
		// fails the test.
		assertTrue(file.createNewFile());
		return file;
	}

	@Test
	public void newAssetIsSavedFromTheToolbar() throws Exception {
		// Nothing may be started just from opening a blank form.
		ActivityAssetDetails details = details("com.assetmgr.NEW", -1);
		assertNull(shadowOf(details).getNextStartedActivity());
		// Read before saving, since the saved row takes the next id: on an empty table max(_id) is
		// null and this is 1.
		int id = assets().nextId();
		type(details, R.id.asrec_name, "Camera");
		type(details, R.id.asrec_valu, "199.99");
		type(details, R.id.asrec_brc1, "5012345678900");
		// The accept action saves the form and closes the screen.
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		// findById returns a list, and get(0) fails if no row was saved.
		Asrec saved = assets().findById(id).get(0);
		assertEquals("Camera", saved.getName());
		assertEquals("5012345678900", saved.getBarcode1());
		assertTrue(details.isFinishing());
	}

	@Test
	public void editChangesTheRowAndCloneCopiesItUnderANewId() throws Exception {
		seed("Camera");
		// EDIT mode with id 1 loads Camera's stored values into the form.
		ActivityAssetDetails edit = details("com.assetmgr.EDIT", 1);
		assertEquals("Camera", ((EditText) edit.findViewById(R.id.asrec_name)).getText().toString());
		type(edit, R.id.asrec_name, "Old camera");
		shadowOf(edit).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		assertEquals("Old camera", assets().findById(1).get(0).getName());
		// The status set by seed survives, so saving writes back fields the user did not touch.
		assertEquals(1, assets().findById(1).get(0).getStockStatus());
		// Still one row: an edit updates in place instead of inserting.
		assertEquals(1, assets().findAll().size());

		// NEW with a real id fills the form from row 1, and saving inserts it under max(_id) + 1,
		// here 2, keeping category 1.
		ActivityAssetDetails clone = details("com.assetmgr.NEW", 1);
		assertEquals("Old camera", ((EditText) clone.findViewById(R.id.asrec_name)).getText().toString());
		shadowOf(clone).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		Asrec copy = assets().findById(2).get(0);
		assertEquals("Old camera", copy.getName());
		assertEquals(1, copy.getCategoryCode());
	}

	// an asset whose category is not in the table (restored without it) keeps its location and status when edited
	@Test
	public void editOfAnAssetWithAMissingCategoryKeepsItsLocationAndStatus() throws Exception {
		seed("Camera");
		Asrec camera = assets().findById(1).get(0);
		camera.setCategoryCode(99);
		// Status 2 differs from the seed's 1, so the asserts show the edit kept stored values
		// rather than defaults.
		camera.setStockStatus(2);
		// Written straight through the DAO, so the screen only meets the unknown category when it
		// loads the row.
		assets().update(camera);
		ActivityAssetDetails edit = details("com.assetmgr.EDIT", 1);
		shadowOf(edit).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		// Location 1 and status 2 survive a save on a form whose category could not be matched.
		assertEquals(1, assets().findById(1).get(0).getLookupCode());
		assertEquals(2, assets().findById(1).get(0).getStockStatus());
	}

	@Test
	public void duplicateBarcodeAndEmptyNameAreRefused() throws Exception {
		seed("Camera");
		// With duplicates not allowed, the save checks new barcodes against stored rows.
		prefs().edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_allow_duplicate_barcode_key), false).commit();
		ActivityAssetDetails details = details("com.assetmgr.NEW", -1);
		type(details, R.id.asrec_name, "Other");
		// B1 is Camera's first barcode, typed here into the second barcode field, so the check
		// compares across both barcode fields.
		type(details, R.id.asrec_brc2, "B1");
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Duplicate Barcodes Not Allowed", shadowOf(alert).getTitle().toString());
		// The alert names the asset that already holds the code.
		assertTrue(shadowOf(alert).getMessage().toString().contains("in Camera"));
		// Still one row: the refused save inserted nothing.
		assertEquals(1, assets().findAll().size());

		// Clearing the barcode removes the duplicate, leaving the empty name as the reason to
		// refuse.
		type(details, R.id.asrec_name, "");
		type(details, R.id.asrec_brc2, "");
		shadowOf(details).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		// An empty name is refused with a toast, and again nothing is inserted.
		assertEquals("This asset needs at least a name...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, assets().findAll().size());
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void browseAllAssetsPageByPage() throws Exception {
		seed("Camera", "Sofa", "Drill");
		// Page size is stored as text; 2 splits the three assets into a page of two and a page of
		// one.
		prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.pref_items_per_page_key), "2").commit();
		ActivityAssetList list = list(8);
		// The first page holds the first two names in the default order, Camera and Drill; Sofa is
		// not loaded yet.
		assertEquals(Arrays.asList("Camera", "Drill"), shown(list));
		// The bar shows the mode's title with the total of three, not the two on screen.
		assertTrue(((TextView) list.findViewById(R.id.record_result_bar)).getText().toString().contains("All my assets (3"));
		// The grid's scroll listener is private, so it is read by reflection and called directly
		// with an idle scroll state, which makes the list fetch the next page.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list.gridView, "mOnScrollListener");
		scroll.onScrollStateChanged(list.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// The second page is appended, so all three names show in order.
		assertEquals(Arrays.asList("Camera", "Drill", "Sofa"), shown(list));
	}

	@Test
	public void filteredModesListTheirAssets() throws Exception {
		seed("Camera", "Sofa");
		// The bare asset has empty value and barcode fields and no category, location or status,
		// unlike the seeded two, so only it matches each of the next three modes.
		Asrec bare = new Asrec();
		bare.setId(3);
		bare.setName("Box");
		bare.setValue("");
		bare.setBarcode1("");
		bare.setBarcode2("");
		bare.setIsbn("");
		assets().insert(bare);
		assertEquals(Arrays.asList("Box"), shown(list(3)));
		assertEquals(Arrays.asList("Box"), shown(list(6)));
		assertEquals(Arrays.asList("Box"), shown(list(2)));
		ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
		// The home screen keeps an asset id for modes that use one; with id 2, mode 51 lists only
		// Sofa.
		main.setAssetId(2);
		main.launchTask(51);
		assertEquals(Arrays.asList("Sofa"), shown(next(main, ActivityAssetList.class)));
	}

	@Test
	public void viewStylesAndAssetIds() throws Exception {
		seed("Camera");
		ActivityAssetList list = list(8);
		// The grid button both stores GRIDVIEW under the style key and switches the adapter's row
		// layout.
		list.findViewById(R.id.asset_view_grid).performClick();
		settle();
		assertEquals("GRIDVIEW", prefs().getString("com.assetmgr.PREF_GRIDVIEW_STYLE_KEY", null));
		// The adapter's row layout id is private, so it is read by reflection.
		assertEquals(R.layout.adapter_asset_list_view_grid, (int) ReflectionHelpers.getField(list.adapter, "layoutResId"));
		shadowOf(list).clickMenuItem(R.id.ic_action_grid_view2);
		settle();
		assertEquals(R.layout.adapter_asset_list_view_grid2, (int) ReflectionHelpers.getField(list.adapter, "layoutResId"));
		// Showing ids makes each row's code view visible with the asset id, here 1.
		shadowOf(list).clickMenuItem(R.id.ic_action_show_asset_ids);
		settle();
		// A fresh row view from the adapter reflects the current setting without waiting for the
		// grid to redraw.
		View row = list.adapter.getView(0, null, list.gridView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.list_asrec_code).getVisibility());
		assertEquals("1", ((TextView) row.findViewById(R.id.list_asrec_code)).getText().toString());
	}

	@Test
	public void sortOrders() throws Exception {
		// Values 10, 20 and 30 follow the ids, so the value orders give the same lists as the id
		// orders.
		seed("Camera", "Sofa", "Drill");
		ActivityAssetList list = list(8);
		String[] orders = { "ID - Ascending", "ID - Descending", "Name - Ascending", "Name - Descending",
				"Value - Ascending", "Value - Descending" };
		String[][] expected = { { "Camera", "Sofa", "Drill" }, { "Drill", "Sofa", "Camera" },
				{ "Camera", "Drill", "Sofa" }, { "Sofa", "Drill", "Camera" },
				{ "Camera", "Sofa", "Drill" }, { "Drill", "Sofa", "Camera" } };
		for (int i = 0; i < orders.length; i++) {
			// Each round reopens the sort dialog, whose content is a GridView of the six orders in
			// the order listed above.
			list.findViewById(R.id.asset_view_sort).performClick();
			GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
			// Position i picks orders[i]; the choice is saved in preferences and the list reloads,
			// e.g. position 2 gives Camera, Drill, Sofa.
			grid.performItemClick(null, i, i);
			settle();
			assertEquals(orders[i], prefs().getString("com.assetmgr.PREF_SORT_BY_OPTION", null));
			assertEquals(Arrays.asList(expected[i]), shown(list));
		}
	}

	@Test
	public void assetOptionsReachTheirScreensAndTasks() throws Exception {
		seed("Camera");
		ActivityAssetList list = list(8);
		photo(list, 1);
		// Each option is followed by started, which takes that option's intent off the queue, so
		// each check sees only the last option's start.
		option(list, 0, R.string.asrec_view);
		assertEquals("com.assetmgr.VIEW", started(list).getStringExtra("com.assetmgr.SCREEN_MODE"));
		option(list, 0, R.string.asrec_edit);
		Intent edit = started(list);
		assertEquals("com.assetmgr.EDIT", edit.getStringExtra("com.assetmgr.SCREEN_MODE"));
		assertEquals(1, edit.getIntExtra("com.assetmgr.ASSET_ID", -1));
		option(list, 0, R.string.asrec_clone);
		Intent clone = started(list);
		assertEquals("com.assetmgr.NEW", clone.getStringExtra("com.assetmgr.SCREEN_MODE"));
		// The clone option passes the source id under its own extra, not under the asset id key.
		assertEquals(1, clone.getIntExtra("cloningRecordID", -1));
		option(list, 0, R.string.asrec_maint);
		// Maintenance passes the parent id as a string, and so does the images option below, while
		// edit passes an int.
		assertEquals("1", started(list).getStringExtra("PARENT_RECORD_ID"));
		option(list, 0, R.string.asrec_images);
		Intent images = started(list);
		assertEquals(ActivityImageGallery.class.getName(), images.getComponent().getClassName());
		assertEquals("1", images.getStringExtra("com.assetmgr.ASSET_ID"));
		option(list, 0, R.string.asrec_share);
		Intent share = started(list);
		// Share wraps its intent in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		option(list, 0, R.string.asrec_print);
		// Print, barcode generation and delete open dialogs on the list screen instead of starting
		// screens.
		assertEquals("Print Preview", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		option(list, 0, R.string.asrec_gen_barcode);
		assertEquals(list.getString(R.string.title_activity_barcode_gen), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		option(list, 0, R.string.asrec_delete);
		assertEquals("Confirm Delete", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void addToAndRemoveFromAList() throws Exception {
		seed("Camera");
		// Office, with id 1, is the only list, so it is the first entry of the picker.
		new AslstDao(RuntimeEnvironment.getApplication()).insert(new Aslst(1, "Office", ""));
		AslsiDao links = new AslsiDao(RuntimeEnvironment.getApplication());
		ActivityAssetList list = list(8);
		// Adding shows the list picker dialog kept in the screen's listDialog field.
		option(list, 0, R.string.asrec_list_add);
		clickItem(list.listDialog, 0);
		// One link row for asset 1, pointing at list 1.
		assertEquals(1, links.findByAscd(1).size());
		assertEquals(1, links.findByAscd(1).get(0).getLscd());
		// Picking the first entry of the remove picker deletes that link.
		option(list, 0, R.string.asrec_list_remove);
		clickItem(list.listDialog, 0);
		assertEquals(0, links.findByAscd(1).size());
	}

	@Test
	public void multiSelectWithTheContextualBar() throws Exception {
		seed("Camera", "Sofa");
		ActivityAssetList list = list(8);
		// Long-pressing positions 0 and 1 selects two; the bar's title counts the selection.
		select(list, 0, 1);
		assertEquals("2 selected", list.actionMode.getTitle().toString());
		// A second long-press on a selected item deselects it.
		select(list, 1);
		assertEquals("1 selected", list.actionMode.getTitle().toString());
		list.actionMode.getMenu().performIdentifierAction(R.id.menu_move, 0);
		assertEquals("Move selected to another...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Deselecting the last item ends the contextual bar, and the screen clears its actionMode
		// field.
		select(list, 0);
		assertEquals(null, list.actionMode);
	}

	@Test
	public void deleteOneAndSeveralWithConfirm() throws Exception {
		seed("Camera", "Sofa", "Drill");
		// A link row that findByAscd(1) finds, so the delete's cleanup of links can be checked.
		new AslsiDao(RuntimeEnvironment.getApplication()).insert(new Aslsi(1, 1, 1));
		ActivityAssetList list = list(8);
		// The photo file lets the test check that deleting an asset also removes its images.
		File image = photo(list, 1);
		option(list, 0, R.string.asrec_delete);
		confirm();
		assertEquals(0, assets().findById(1).size());
		// The row, its image file and its links are all gone after one confirmation.
		assertTrue(!image.exists());
		assertEquals(0, new AslsiDao(RuntimeEnvironment.getApplication()).findByAscd(1).size());
		// The grid reloads without the deleted asset, in name order.
		assertEquals(Arrays.asList("Drill", "Sofa"), shown(list));
		select(list, 0, 1);
		// The contextual bar's delete removes every selected asset after one confirmation.
		list.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
		confirm();
		assertEquals(0, assets().findAll().size());
	}

	@Test
	public void moveSelectedAssetsToAnotherLocationAndList() throws Exception {
		seed("Camera", "Sofa", "Drill");
		new AslstDao(RuntimeEnvironment.getApplication()).insert(new Aslst(1, "Office", ""));
		ActivityAssetList list = list(8);
		// Positions follow name order, Camera, Drill, Sofa, so this selects ids 1 and 3.
		select(list, 0, 1);
		list.actionMode.getMenu().performIdentifierAction(R.id.menu_move, 0);
		// Item 1 of the move dialog opens the location picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		settle();
		AlertDialog targets = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = targets.findViewById(R.id.data_restore_list_view);
		// The last location's id is taken from the adapter, so the test does not depend on how
		// many locations the database starts with.
		int lastLocation = (int) items.getItemIdAtPosition(items.getCount() - 1);
		clickItem(targets, items.getCount() - 1);
		confirm();
		// Both selected assets moved; Sofa, id 2, kept location 2.
		assertEquals(lastLocation, assets().findById(1).get(0).getLookupCode());
		assertEquals(lastLocation, assets().findById(3).get(0).getLookupCode());
		assertEquals(2, assets().findById(2).get(0).getLookupCode());
		// Moving locations does not change name order, so Camera is still at position 0.
		select(list, 0);
		list.actionMode.getMenu().performIdentifierAction(R.id.menu_move, 0);
		// Item 3 of the move dialog picks a list instead, whose picker shows Office first.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		settle();
		clickItem(ShadowAlertDialog.getLatestAlertDialog(), 0);
		confirm();
		// Moving to a list adds one link for the asset in list 1.
		assertEquals(1, new AslsiDao(RuntimeEnvironment.getApplication()).findByLscd(1).size());
	}

	@Test
	public void viewAssetsInTheSwipePager() throws Exception {
		seed("Camera", "Sofa");
		Asrec sofa = assets().findById(2).get(0);
		// Purchase dates are stored as year, month and day digits, here shown as 15 Mar 2024.
		sofa.setPurchaseDate("20240315");
		assets().update(sofa);
		ActivityAssetList list = list(8);
		// Position 1 is Sofa in name order; the view option opens the pager on it.
		option(list, 1, R.string.asrec_view);
		ActivityAssetDetails pager = Robolectric.buildActivity(ActivityAssetDetails.class, started(list)).setup().get();
		settle();
		ViewPager viewPager = pager.findViewById(R.id.activity_asset_details_view_pager);
		// The pager has a page per listed asset and starts on the chosen one.
		assertEquals(2, viewPager.getAdapter().getCount());
		assertEquals(1, viewPager.getCurrentItem());
		// instantiateItem gives the fragment for the page, whose rootView holds its views.
		View page = ((AssetDetailFragment) pager.pagerAdapter.instantiateItem(viewPager, 1)).rootView;
		assertEquals("Sofa", text(page, R.id.asrec_name));
		// Category 2 shows as Furniture, the database's category with that code, after "in" and a
		// line break.
		assertEquals("in\nFurniture", text(page, R.id.asrec_ccod));
		// The expected location text comes from the screen's own lookup, so the test does not
		// depend on location names.
		assertEquals("at\n" + pager.getLocationName(2), text(page, R.id.asrec_lcod));
		// Value 20 is formatted by the screen's currency formatter rather than compared with a
		// fixed string, so the check holds under any locale.
		assertEquals(pager.formatCurrency(20), text(page, R.id.asrec_valu));
		// endsWith, since the text before the date is not checked.
		assertTrue(text(page, R.id.asrec_pdat).endsWith("15 Mar 2024"));
		// After moving to page 0, the actions below apply to Camera, id 1.
		viewPager.setCurrentItem(0);
		settle();
		AssetDetailFragment first = (AssetDetailFragment) pager.pagerAdapter.instantiateItem(viewPager, 0);
		assertEquals("Camera", text(first.rootView, R.id.asrec_name));
		// the toolbar, the buttons and the image long-press act on the asset shown
		shadowOf(pager).clickMenuItem(R.id.ic_action_content_edit);
		assertEquals(1, started(pager).getIntExtra("com.assetmgr.ASSET_ID", -1));
		// A long-press on the image pager opens the gallery for asset 1, passing its id as a
		// string.
		first.pager.performLongClick();
		assertEquals("1", started(pager).getStringExtra("com.assetmgr.ASSET_ID"));
		pager.findViewById(R.id.fab_print).performClick();
		settle();
		assertEquals("Print Preview", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		pager.findViewById(R.id.fab_barcode).performClick();
		// The barcode button asks for confirmation before its preview opens.
		confirm();
		assertEquals("Print Preview", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(pager).clickMenuItem(R.id.ic_action_content_discard);
		// Discard deletes the shown asset after confirming and closes the pager.
		confirm();
		assertEquals(0, assets().findById(1).size());
		assertTrue(pager.isFinishing());
	}

	// a tablet hides the floating buttons, so the toolbar keeps their actions
	@Test
	@Config(qualifiers = "xlarge")
	public void tabletViewKeepsPrintBarcodeAndMaintenanceInTheToolbar() throws Exception {
		seed("Camera");
		ActivityAssetList list = list(8);
		option(list, 0, R.string.asrec_view);
		ActivityAssetDetails pager = Robolectric.buildActivity(ActivityAssetDetails.class, started(list)).setup().get();
		settle();
		assertEquals(View.GONE, pager.findViewById(R.id.fab_print).getVisibility());
		// getOptionsMenu returns the menu the screen built, so the visibility set during creation
		// is what is checked.
		Menu menu = shadowOf(pager).getOptionsMenu();
		assertTrue(menu.findItem(R.id.ic_action_content_print_asset).isVisible());
		assertTrue(menu.findItem(R.id.ic_action_content_print_generate_barcode).isVisible());
		assertTrue(menu.findItem(R.id.ic_action_content_maintain_asset).isVisible());
	}

	@Test
	public void cancelAnEditWithAndWithoutConfirm() throws Exception {
		seed("Camera");
		ActivityAssetDetails edit = details("com.assetmgr.EDIT", 1);
		type(edit, R.id.asrec_name, "Changed");
		// Without the confirm setting, back leaves at once with a cancelled result.
		edit.onBackPressed();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		// The setting is saved before the second screen opens, since that screen reads it.
		prefs().edit().putBoolean(edit.getString(R.string.pref_confirm_cancel_on_edit_screens_key), true).commit();
		ActivityAssetDetails confirmed = details("com.assetmgr.EDIT", 1);
		type(confirmed, R.id.asrec_name, "Changed");
		confirmed.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Cancel", shadowOf(dialog).getTitle().toString());
		// The dialog keeps the screen open until a choice is made.
		assertTrue(!confirmed.isFinishing());
		// The negative button leaves without saving, so the stored name is still Camera.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(confirmed.isFinishing());
		assertEquals("Camera", assets().findById(1).get(0).getName());
	}

	@Test
	public void typeAheadListsMatchesAndOpensOne() throws Exception {
		seed("Camera", "Sofa", "Camcorder");
		ActivityAssetSearch search = search();
		// Typing Cam runs the type-ahead, which matches Camera and Camcorder but not Sofa.
		search.searchBox.setText("Cam");
		settle();
		assertEquals(2, search.resultList.getAdapter().getCount());
		// The order of the two matches is not checked, so Camcorder's position is found by name.
		int position = ((Asrec) search.resultList.getItemAtPosition(0)).getName().equals("Camcorder") ? 0 : 1;
		search.resultList.performItemClick(null, position, position);
		Intent opened = started(search);
		assertEquals("com.assetmgr.VIEW", opened.getStringExtra("com.assetmgr.SCREEN_MODE"));
		// Camcorder is id 3, opened in view mode.
		assertEquals(3, opened.getIntExtra("com.assetmgr.ASSET_ID", -1));
		ActivityAssetDetails pager = Robolectric.buildActivity(ActivityAssetDetails.class, opened).setup().get();
		settle();
		ViewPager viewPager = pager.findViewById(R.id.activity_asset_details_view_pager);
		// The pager starts on the opened asset, so the current page shows Camcorder.
		View page = ((AssetDetailFragment) pager.pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).rootView;
		assertEquals("Camcorder", text(page, R.id.asrec_name));
	}

	@Test
	public void searchButtonAndEnterOpenTheListOfMatches() throws Exception {
		seed("Camera", "Sofa", "Camcorder");
		ActivityAssetSearch search = search();
		search.searchBox.setText("Cam");
		// The search button and the Enter key each open the list of matches for the box's text.
		search.findViewById(R.id.search_asset_by_name_btn).performClick();
		ActivityAssetList list = next(search, ActivityAssetList.class);
		// The list sorts matches by name, so Camcorder comes first.
		assertEquals(Arrays.asList("Camcorder", "Camera"), shown(list));
		// Both down and up events are sent, as a real key press would.
		search.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(Arrays.asList("Camcorder", "Camera"), shown(next(search, ActivityAssetList.class)));
	}

	@Test
	public void scannedBarcodeOpensTheAssetOrTheListOfMatches() throws Exception {
		seed("Camera", "Sofa", "Drill");
		Asrec drill = assets().findById(3).get(0);
		// Drill takes B2, which Sofa already holds as first barcode, so B2 now has two matches.
		drill.setBarcode1("B2");
		assets().update(drill);
		allowScanner();
		ActivityAssetSearch search = search();
		// The scan button starts the scan intent, which allowScanner made resolvable.
		search.findViewById(R.id.search_asset_scan_barcode_btn).performClick();
		Intent scanning = started(search);
		assertEquals("com.google.zxing.client.android.SCAN", scanning.getAction());
		// The scan intent is handed back as the request, with the scanned text under SCAN_RESULT.
		shadowOf(search).receiveResult(scanning, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "B1"));
		Intent one = started(search);
		// A single match opens that asset directly.
		assertEquals(1, one.getIntExtra("com.assetmgr.ASSET_ID", -1));
		shadowOf(search).receiveResult(scanning, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "B2"));
		// Two matches open the list instead, in name order.
		ActivityAssetList list = next(search, ActivityAssetList.class);
		assertEquals(Arrays.asList("Drill", "Sofa"), shown(list));
	}

	@Test
	public void bluetoothHintDismissesAndStaysDismissed() {
		ActivityAssetSearch search = search();
		// The hint shows on first opening.
		assertEquals(View.VISIBLE, search.screenMessageContainer.getVisibility());
		search.findViewById(R.id.screen_message_close_btn).performClick();
		assertEquals(View.GONE, search.screenMessageContainer.getVisibility());
		// A new search screen also keeps it hidden, so the dismissal is stored beyond the screen.
		assertEquals(View.GONE, search().screenMessageContainer.getVisibility());
	}

	@Test
	public void treePickerSetsCategoryAndPlusOpensTheNewScreens() throws Exception {
		ActivityAssetDetails details = details("com.assetmgr.NEW", -1);
		// Tapping the category field shows the tree picker as a dialog fragment with that tag.
		details.findViewById(R.id.asrec_ccod).performClick();
		settle();
		AlertDialog tree = (AlertDialog) ((SelectableNodesDialog) details.getSupportFragmentManager()
				.findFragmentByTag("fragmentDialogTreeView")).getDialog();
		clickText(tree.getWindow().getDecorView(), "Furniture");
		// The choice applies only on the positive button, which sets the field's text and the
		// screen's categoryId to 2.
		tree.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Furniture", text(details.getWindow().getDecorView(), R.id.asrec_ccod));
		assertEquals(2, details.categoryId);

		details.findViewById(R.id.asrec_lcod).performClick();
		settle();
		AlertDialog locations = (AlertDialog) ((SelectableNodesDialog) details.getSupportFragmentManager()
				.findFragmentByTag("fragmentDialogTreeView")).getDialog();
		// The plus image in the picker's title starts the new-location screen.
		locations.findViewById(R.id.dialog_custom_title_img).performClick();
		Intent newLocation = started(details);
		assertEquals(ActivityAslocDetails.class.getName(), newLocation.getComponent().getClassName());
		// The new location will take this id, read before it is saved.
		int id = new AslocDao(RuntimeEnvironment.getApplication()).getNextId();
		ActivityAslocDetails location = Robolectric.buildActivity(ActivityAslocDetails.class, newLocation).setup().get();
		type(location, R.id.asloc_name, "Shed");
		shadowOf(location).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		// The new screen's result intent is fed back to the details screen, which selects the new
		// location.
		shadowOf(details).receiveResult(newLocation, Activity.RESULT_OK, shadowOf(location).getResultIntent());
		assertEquals(id, details.locationId);
		assertEquals("Shed", text(details.getWindow().getDecorView(), R.id.asrec_lcod));

		details.findViewById(R.id.asrec_stac_img).performClick();
		Intent newStatus = started(details);
		assertEquals(ActivityAsstaDetails.class.getName(), newStatus.getComponent().getClassName());
		// The status row is inserted through the DAO and the result carries only its id under the
		// asset id key; the spinner then selects it.
		new AsstaDao(RuntimeEnvironment.getApplication()).insert(new Assta(6, "Sold"));
		shadowOf(details).receiveResult(newStatus, Activity.RESULT_OK, new Intent().putExtra("com.assetmgr.ASSET_ID", 6));
		Spinner status = details.findViewById(R.id.asrec_stac);
		assertEquals("Sold", ((Assta) status.getSelectedItem()).getName());
	}

	@Test
	public void customFieldInputsByType() throws Exception {
		// Each row is a field number, a type label and its options; the drop-down's options are
		// comma-separated.
		String[][] fields = { { "0", "Drop-down", "Red,Blue" }, { "1", "Date", "" }, { "2", "Time", "" },
				{ "3", "Barcode", "" }, { "4", "Image", "" } };
		for (String[] field : fields) {
			// A field is enabled by the boolean asrec_extN key and defined under the column name,
			// a tab and its label, holding the text from buildAsfldValue.
			prefs().edit().putBoolean("asrec_ext" + field[0], true)
					.putString("asrec_ext" + field[0] + "\tExtra field " + field[0],
							BaseActivity.buildAsfldValue("Extra field " + field[0], field[1], field[2], "", "")).commit();
		}
		allowScanner();
		ActivityAssetDetails details = details("com.assetmgr.NEW", -1);
		details.findViewById(R.id.asrec_ext0).performClick();
		// Item 1 of the drop-down is Blue.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Blue", text(details.getWindow().getDecorView(), R.id.asrec_ext0));

		details.findViewById(R.id.asrec_ext1).performClick();
		AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) findView(date.getWindow().getDecorView(), DatePicker.class)).updateDate(2024, 2, 15);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// updateDate took a zero-based month, so 2 is March and the field ends with 15 Mar 2024.
		assertTrue(text(details.getWindow().getDecorView(), R.id.asrec_ext1).endsWith("15 Mar 2024"));

		details.findViewById(R.id.asrec_ext2).performClick();
		AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) findView(time.getWindow().getDecorView(), TimePicker.class);
		// Hour 9 and minute 5 show as 09:05, zero-padded.
		picker.setHour(9);
		picker.setMinute(5);
		time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("09:05", text(details.getWindow().getDecorView(), R.id.asrec_ext2));

		// The barcode field's image button starts the scan, and the returned text fills the field.
		details.findViewById(R.id.asrec_ext3_img).performClick();
		Intent scan = started(details);
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(details).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "978123"));
		assertEquals("978123", text(details.getWindow().getDecorView(), R.id.asrec_ext3));

		details.findViewById(R.id.asrec_ext4_img).performClick();
		ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The image field's choose action starts a gallery pick.
		choices.clickOnItem(Arrays.asList(choices.getItems()).indexOf(details.getString(R.string.image_choose)));
		assertEquals(Intent.ACTION_PICK, started(details).getAction());
	}

	@Test
	public void photosFromGalleryAndCameraThenDeleteWithConfirm() throws Exception {
		seed("Camera");
		ActivityAssetDetails edit = details("com.assetmgr.EDIT", 1);
		LinearLayout images = edit.findViewById(R.id.images_edit);
		File picked = jpeg(new File(edit.getCacheDir(), "picked.jpg"));
		Uri gallery = Uri.parse("content://gallery/images/7");
		// The resolver answers queries for this content URI with a one-row cursor holding the
		// picked file's path.
		shadowOf(edit.getContentResolver()).setCursor(gallery, pathCursor(picked.getPath()));
		imageAction(edit, edit.findViewById(R.id.btn_new_image), R.string.image_choose);
		Intent pick = started(edit);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries the gallery URI, which the screen resolves to the file and adds
		// as an image view.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gallery));
		settle();
		assertEquals(1, images.getChildCount());

		Thread.sleep(1000); // photo names carry the (real) second they are made in
		imageAction(edit, edit.findViewById(R.id.btn_new_image), R.string.image_take);
		Intent take = started(edit);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		// The camera intent carries the file provider URI the picture is expected at.
		Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The URI path is the provider's external prefix followed by the path below the external
		// storage root, so stripping the prefix gives where to write the photo.
		jpeg(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
		// The camera result carries no data; the screen reads the file it asked for.
		shadowOf(edit).receiveResult(take, Activity.RESULT_OK, null);
		settle();
		assertEquals(2, images.getChildCount());

		// Tapping an image opens the same action dialog, and its delete choice asks for
		// confirmation.
		imageAction(edit, images.getChildAt(0), R.string.image_delete);
		assertEquals(edit.getString(R.string.image_title_delete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		confirm();
		assertEquals(1, images.getChildCount());
		shadowOf(edit).clickMenuItem(R.id.ic_action_navigation_accept);
		settle();
		// After saving, the asset's folder holds only the remaining image.
		assertEquals(1, edit.storage.getIndexedDir(edit, DatabaseSchema.TABLE_ASSETS[1], 1).list().length);
	}

	@Test
	public void scannedCodeIsFoundInALaterEnabledExtraField() throws Exception {
		seed("Camera", "Sofa");
		Asrec sofa = assets().findById(2).get(0);
		// The code is stored only in Sofa's second extra field.
		sofa.setExtra1("X9");
		assets().update(sofa);
		// Both extra fields are enabled before the search screen opens.
		prefs().edit().putBoolean("asrec_ext0", true).putBoolean("asrec_ext1", true).commit();
		allowScanner();
		ActivityAssetSearch search = search();
		search.findViewById(R.id.search_asset_scan_barcode_btn).performClick();
		Intent scanning = started(search);
		shadowOf(search).receiveResult(scanning, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "X9"));
		// The single match, Sofa with id 2, is opened directly.
		assertEquals(2, started(search).getIntExtra("com.assetmgr.ASSET_ID", -1));
	}

	@Test
	public void assetWithoutPurchaseDateShowsTheFieldsAfterIt() throws Exception {
		seed("Camera");
		Asrec camera = assets().findById(1).get(0);
		// Only the purchase place is set; the purchase date stays empty.
		camera.setPurchaseStr("Corner shop");
		assets().update(camera);
		ActivityAssetList list = list(8);
		option(list, 0, R.string.asrec_view);
		ActivityAssetDetails pager = Robolectric.buildActivity(ActivityAssetDetails.class, started(list)).setup().get();
		settle();
		ViewPager viewPager = pager.findViewById(R.id.activity_asset_details_view_pager);
		View page = ((AssetDetailFragment) pager.pagerAdapter.instantiateItem(viewPager, 0)).rootView;
		assertEquals("Camera", text(page, R.id.asrec_name));
		// The place still shows even though the date before it is empty.
		assertEquals("Corner shop", text(page, R.id.asrec_pstr));
	}

	// a picked photo whose provider gives no file path is copied from its content
	@Test
	public void galleryPhotoWithoutAFilePathIsCopied() throws Exception {
		seed("Camera");
		ActivityAssetDetails edit = details("com.assetmgr.EDIT", 1);
		Uri gallery = Uri.parse("content://gallery/images/8");
		// The cursor's path is null, so no file path is known for the URI.
		shadowOf(edit.getContentResolver()).setCursor(gallery, pathCursor(null));
		File picked = jpeg(new File(edit.getCacheDir(), "cloud.jpg"));
		// The content is served as a stream for the URI, which the screen copies into the asset's
		// images.
		shadowOf(edit.getContentResolver()).registerInputStream(gallery, new java.io.FileInputStream(picked));
		imageAction(edit, edit.findViewById(R.id.btn_new_image), R.string.image_choose);
		shadowOf(edit).receiveResult(started(edit), Activity.RESULT_OK, new Intent().setData(gallery));
		settle();
		assertEquals(1, ((LinearLayout) edit.findViewById(R.id.images_edit)).getChildCount());
	}

	// a gallery's answer to the file path query: one row whose path column holds path
	static BaseCursor pathCursor(final String path) {
		// Only what a path lookup uses is overridden: moveToFirst always reports a row, every
		// column name maps to index 0, and any column read returns path.
		return new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				return path;
			}

			// close does nothing, since the cursor holds no resources.
			@Override
			public void close() {
			}
		};
	}
}
