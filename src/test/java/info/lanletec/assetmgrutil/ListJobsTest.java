/*
 * Drives the asset-list screens under Robolectric against the app's own database. Helpers insert
 * assets and lists through the DAOs, build ActivityAslstList from a plain intent, tap a list and
 * pick an option by its label, and save through the list edit dialog. Screens load off the main
 * thread, so each action is followed by settle() before views or DAOs are read. tearDown closes
 * and clears the AssetDatabaseHelper singleton, so the next test opens a new helper rather than
 * reusing the one this test opened.
 */
package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.assetmgr.R;
import com.google.zxing.integration.android.IntentIntegrator;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.aslsi.dao.AslsiDao;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.dao.AslstDao;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Asset lists, behind the licence check: each screen is started with the intent its
 * opener builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * The Robolectric application, used for every DAO and intent; Robolectric creates a new one
     * for each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // instance is private, so reflection reads it. The helper is closed before the field is
        // nulled, and the null check covers a test that never opened the database.
        Field field = AssetDatabaseHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        AssetDatabaseHelper helper = (AssetDatabaseHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        field.set(null, null);
    }

    private int asset(String name, String value, String barcode) throws Exception {
        AsrecDao dao = new AsrecDao(context);
        Asrec asset = new Asrec();
        // nextId() is read before the insert; the returned id is what list() links items to.
        asset.setId(dao.nextId());
        asset.setName(name);
        asset.setValue(value);
        asset.setBarcode1(barcode);
        dao.insert(asset);
        return asset.getId();
    }

    /** A list holding the given assets. */
    private Aslst list(String name, int... assetIds) throws Exception {
        AslstDao lists = new AslstDao(context);
        // The list row is stored before its items so they can refer to its id. Each item takes a
        // fresh nextId() after the previous insert, so assets 3 and 5 give two items with
        // different ids.
        Aslst list = new Aslst(lists.nextId(), name, "");
        lists.insert(list);
        AslsiDao items = new AslsiDao(context);
        for (int assetId : assetIds) {
            items.insert(new Aslsi(items.nextId(), list.getAslstId(), assetId));
        }
        return list;
    }

    private static void settle() throws InterruptedException {
        // Fifteen rounds of 40 ms, about 600 ms in all, give background loads time to finish and
        // the main looper time to run what they post.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }
    }

    private ActivityAslstList lists() throws Exception {
        // setup() takes the screen through create, start and resume; settle() then waits for the
        // lists to load.
        ActivityAslstList screen = Robolectric.buildActivity(ActivityAslstList.class,
                new Intent(context, ActivityAslstList.class)).setup().get();
        settle();
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the list at the position and picks the option of that label. */
    private static AlertDialog option(ActivityAslstList screen, int position, int label) throws Exception {
        // The tap opens the options as the latest AlertDialog, and every entry whose text equals
        // the label is clicked. With no match nothing is clicked, and the options dialog itself is
        // returned. Otherwise the returned dialog is whatever the option opened last, such as a
        // question or a target picker.
        screen.gridView.performItemClick(null, position, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        String wanted = screen.getString(label);
        for (int i = 0; i < options.getListView().getCount(); i++) {
            if (wanted.equals(options.getListView().getItemAtPosition(i))) {
                shadowOf(options).clickOnItem(i);
            }
        }
        settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // each list shows its asset count and total value; the search keeps the matching lists
    @Test
    public void listsShowTheirAssetCountAndValueAndAreSearched() throws Exception {
        // Values are stored as text; the screen is expected to total 100 and 25.5 as 125.50 for
        // Camping, while Beach holds no assets.
        list("Camping", asset("Tent", "100", null), asset("Stove", "25.5", null));
        list("Beach");
        ActivityAslstList screen = lists();

        assertEquals(2, screen.gridView.getAdapter().getCount());
        // Camping is expected at position 1, after Beach.
        View camping = screen.gridView.getAdapter().getView(1, null, screen.gridView);
        assertEquals("Camping", text(camping, R.id.list_aslst_name));
        assertEquals("Total assets: 2", text(camping, R.id.list_aslst_assets));
        // endsWith, because the total follows other text in the same view.
        assertTrue(text(camping, R.id.list_aslst_assets_value).endsWith("125.50"));

        screen.searchBox.setText("bea");
        // The search runs on Enter's key-up; "bea" must keep Beach and drop Camping.
        screen.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(1, screen.gridView.getAdapter().getCount());
        assertEquals("Beach", ((Aslst) screen.gridView.getAdapter().getItem(0)).getAslstName());
    }

    // a list's options: clear (after the question) empties it; view its assets opens them
    @Test
    public void listOptionsClearTheListAndShowItsAssets() throws Exception {
        Aslst camping = list("Camping", asset("Tent", "100", null));
        ActivityAslstList screen = lists();

        // Clearing asks first, and the question ends with the list's name.
        AlertDialog question = option(screen, 0, R.string.aslst_clear);
        assertTrue(shadowOf(question).getMessage().toString().endsWith("Camping"));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Only the list's items go; the list row itself stays.
        assertTrue(new AslsiDao(context).findByListId(camping.getAslstId()).isEmpty());
        assertEquals(1, new AslstDao(context).findAll().size());

        option(screen, 0, R.string.aslst_asrec_view);
        Intent assets = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityAssetList.class.getName(), assets.getComponent().getClassName());
        // The list id travels under the ASSET_ID key, alongside 54 in the request-code extra that
        // the asset list receives.
        assertEquals(54, assets.getIntExtra("com.assetmgr.LIST_ASSETS_WITH_REQUEST_CODE", -1));
        assertEquals(camping.getAslstId(), assets.getIntExtra("com.assetmgr.ASSET_ID", -1));
    }

    private static AlertDialog saveInDialog(ActivityAslstList screen, String name) throws Exception {
        // The list dialog is the fragment tagged fragmentDialogDetailsAslst; the dialog is
        // returned so callers can check whether Save closed it.
        ListEditDialog editor = (ListEditDialog) screen.getSupportFragmentManager()
                .findFragmentByTag("fragmentDialogDetailsAslst");
        editor.nameInput.setText(name);
        AlertDialog dialog = (AlertDialog) editor.getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return dialog;
    }

    // the toolbar's new-list dialog writes a list; the edit option rewrites it
    @Test
    public void listDialogCreatesAListAndEditsIt() throws Exception {
        ActivityAslstList screen = lists();

        // The toolbar's new-list item opens the same dialog that the edit option uses.
        shadowOf(screen).clickMenuItem(R.id.ic_action_collections_list_new);
        settle();
        saveInDialog(screen, "Camping");
        assertEquals("Camping", new AslstDao(context).findAll().get(0).getAslstName());
        assertEquals(1, screen.gridView.getAdapter().getCount());

        option(screen, 0, R.string.aslst_edit);
        AlertDialog dialog = saveInDialog(screen, "Hiking");
        assertEquals("Hiking", new AslstDao(context).findAll().get(0).getAslstName());
        // The edit rewrites the one row rather than adding a second, and a stored change closes
        // the dialog.
        assertEquals(1, new AslstDao(context).findAll().size());
        assertTrue(!dialog.isShowing());
    }

    // the list option "Add assets to list" opens the add-assets screen with the list and
    // its assets; an asset picked by the autocomplete and one scanned are written on confirming,
    // and the list screen shows the new total
    @Test
    public void addAssetsOptionAddsPickedAndScannedAssetsToTheList() throws Exception {
        // Tent carries the barcode the scan returns later, Stove is found by typing, and Lamp is
        // already in Camping.
        asset("Tent", "100", "5012345678900");
        asset("Stove", "25", null);
        Aslst camping = list("Camping", asset("Lamp", "10", null));
        ActivityAslstList lists = lists();
        option(lists, 0, R.string.aslst_asrec_add);
        // The add screen is built from the intent the list screen sent for result, so it gets the
        // list exactly as that screen passes it.
        Intent intent = shadowOf(lists).getNextStartedActivityForResult().intent;
        ActivityAslstAddAssets screen = Robolectric.buildActivity(ActivityAslstAddAssets.class, intent).setup().get();
        settle();
        assertEquals("Camping", ((TextView) screen.findViewById(R.id.aslst_asset_add_value)).getText().toString());
        assertEquals("Lamp", screen.getSelectedAssets().get(0).getName());

        // After typing "Sto", settle() lets the suggestions filter before the dropdown is shown
        // and its first row, Stove, is clicked.
        screen.add_assets_txt.setText("Sto");
        settle();
        screen.add_assets_txt.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, suggestions.getItemIdAtPosition(0));
        screen.findViewById(R.id.aslst_add_scan_barcode_btn).performClick();
        // The scanner's reply goes straight to onActivityResult, with IntentIntegrator's request
        // code and Tent's barcode as SCAN_RESULT.
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "5012345678900"));
        settle();
        // Lamp, Stove and Tent: the picked and scanned assets join the one already in the list.
        assertEquals(3, screen.getSelectedAssets().size());

        // Accept writes the items and finishes the screen.
        shadowOf(screen).clickMenuItem(R.id.ic_action_navigation_accept);
        assertTrue(screen.isFinishing());
        assertEquals(3, new AslsiDao(context).findByListId(camping.getAslstId()).size());
        // Robolectric does not carry the result between two separately built screens, so it is
        // handed back by hand before the refreshed total is read.
        shadowOf(lists).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
        View row = lists.gridView.getAdapter().getView(0, null, lists.gridView);
        assertEquals("Total assets: 3", text(row, R.id.list_aslst_assets));
    }

    // move hands a list's assets to the picked list, delete drops the list with its
    // items, clone adds a list
    @Test
    public void moveDeleteAndCloneOptionsChangeTheLists() throws Exception {
        Aslst beach = list("Beach");
        Aslst camping = list("Camping", asset("Tent", "100", null));
        ActivityAslstList screen = lists();

        // Position 1 is Camping here. The move dialog lists target lists, position 0 is Beach, and
        // the positive button confirms.
        ListView targets = option(screen, 1, R.string.aslst_move).findViewById(R.id.data_restore_list_view);
        targets.performItemClick(null, 0, targets.getItemIdAtPosition(0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        AslsiDao items = new AslsiDao(context);
        assertEquals(1, items.findByListId(beach.getAslstId()).size());
        assertTrue(items.findByListId(camping.getAslstId()).isEmpty());

        // Beach now holds the moved item and sits at position 0. Deleting it needs no confirmation
        // and removes its item too, leaving no items at all.
        option(screen, 0, R.string.aslst_delete);
        assertEquals(1, new AslstDao(context).findAll().size());
        assertTrue(items.findAll().isEmpty());

        // Clone opens the list dialog, and saving under a new name adds a second list.
        option(screen, 0, R.string.aslst_clone);
        saveInDialog(screen, "Camping 2");
        assertEquals(2, new AslstDao(context).findAll().size());
    }

    // an edit the database refuses keeps the dialog open with its input and claims no success
    @Test
    public void listEditThatCannotBeStoredKeepsTheDialogOpen() throws Exception {
        list("Camping");
        ActivityAslstList screen = lists();
        // Created after the screen has loaded, the trigger aborts every UPDATE on aslst, so saving
        // the rename fails in the database.
        AssetDatabaseHelper.getInstance(context).getWritableDatabase().execSQL(
                "CREATE TRIGGER refuse BEFORE UPDATE ON aslst BEGIN SELECT RAISE(ABORT, 'disk full'); END");

        option(screen, 0, R.string.aslst_edit);
        AlertDialog dialog = saveInDialog(screen, "Hiking");
        // A failed save leaves the dialog open and shows the save-failure toast.
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.toast_save_failure), ShadowToast.getTextOfLatestToast());
    }
}
