/*
 * Exercises each DAO against the seeded database, inserting rows through their value objects and
 * reading them back by id, name pattern, barcode, parent, asset, list and date. Helpers build rows
 * with only the fields a test needs. names() turns any result list into display texts so results
 * can be compared in order. The helper singleton is closed and cleared after each test, so every
 * test starts from the seeds.
 */
package info.lanletec.dbutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import info.lanletec.dbutils.ascat.dao.AscatDao;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.dao.AslocDao;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.aslsi.dao.AslsiDao;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.dao.AslstDao;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asmtl.dao.AsmtlDao;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The DAOs over the seeded database, through the names the screens call them by.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        Field field = AssetDatabaseHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        AssetDatabaseHelper helper = (AssetDatabaseHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        field.set(null, null);
    }

    /**
     * Fields not set here keep the Asrec defaults.
     */
    private static Asrec asset(int id, String name, String barcode, int category) {
        Asrec asset = new Asrec();
        asset.setId(id);
        asset.setName(name);
        asset.setBarcode1(barcode);
        asset.setCategoryCode(category);
        return asset;
    }

    /**
     * Only id, asset, description and expiry vary. Cost, date, time and reminder are fixed, and
     * the middle columns are null.
     */
    private static Asmtl log(int id, int assetId, String desc, String expiry) {
        return new Asmtl(id, assetId, "12.50", "20240101", "093000", desc, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, expiry, "1 week");
    }

    /**
     * Assets, categories and locations give their names. Any other row is cast to Asmtl and gives
     * its description, so the lists passed in must hold only these four types.
     */
    private static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<String>();
        for (Object row : rows) {
            names.add(row instanceof Asrec ? ((Asrec) row).getName() : row instanceof Ascat ? ((Ascat) row).getName()
                    : row instanceof Asloc ? ((Asloc) row).getName() : ((Asmtl) row).getDescription());
        }
        return names;
    }

    @Test
    public void assetIsFoundByIdNameBarcodeAndCategory() throws Exception {
        AsrecDao dao = new AsrecDao(context);
        // The id comes from nextId, and after inserting id and id + 1 the next one is id + 2.
        int id = dao.nextId();
        dao.insert(asset(id, "Camera", "5012345678900", 1));
        dao.insert(asset(id + 1, "Sofa", "", 2));

        assertEquals("Camera", dao.findById(id).get(0).getName());
        // findByName takes a LIKE pattern, so "%cam%" matches "Camera".
        assertEquals(List.of("Camera"), names(dao.findByName("%cam%")));
        assertEquals(List.of("Camera"), names(dao.findByBarcode1("5012345678900")));
        assertEquals(List.of("Sofa"), names(dao.findByCategory(2)));
        assertEquals(id + 2, dao.nextId());
    }

    @Test
    public void updateRewritesTheAssetAndDeleteRemovesIt() throws Exception {
        AsrecDao dao = new AsrecDao(context);
        dao.insert(asset(1, "Camera", "111", 1));

        // The row read back is changed and written back, and update reports one row. The barcode
        // survives because the object read back still carries it.
        Asrec moved = dao.findById(1).get(0);
        moved.setStatusId(3);
        moved.setName("Old camera");
        assertEquals(1, dao.update(moved));
        assertEquals("Old camera", dao.getAssetsByStatus(3).get(0).getName());
        assertEquals("111", dao.getAssetsByStatus(3).get(0).getBarcode1());

        // delete reports one row, after which getAll is empty.
        assertEquals(1, dao.delete(moved));
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void missingAssetIdFindsNoRow() throws Exception {
        // An unknown id yields an empty list rather than an error.
        assertTrue(new AsrecDao(context).findById(42).isEmpty());
    }

    @Test
    public void childrenAreFoundByTheirParent() throws Exception {
        AscatDao categories = new AscatDao(context);
        // The id starts from getNextId, so the new categories do not clash with the seeded ones.
        // Only these two come back under parent 1, in insert order.
        int id = categories.getNextId();
        categories.insert(new Ascat(id, 1, "Phones", null, null));
        categories.insert(new Ascat(id + 1, 1, "Cameras", null, null));

        assertEquals(List.of("Phones", "Cameras"), names(categories.getByParentId(1)));
        // the seeded locations: Home (1) holds four rooms
        assertEquals(List.of("Living room", "Kitchen", "Bedroom", "Garage"), names(new AslocDao(context).getByParentId(1)));
    }

    @Test
    public void maintenanceLogsAreFoundByAssetAndExpiryRange() throws Exception {
        AsmtlDao dao = new AsmtlDao(context);
        // Assets 7 and 8 get logs expiring in January and March; the dates are yyyyMMdd strings,
        // so string order matches date order.
        dao.insert(log(1, 7, "Serviced", "20240110"));
        dao.insert(log(2, 7, "Repaired", "20240301"));
        dao.insert(log(3, 8, "Cleaned", "20240115"));

        assertEquals(List.of("Serviced", "Repaired"), names(dao.getByAssetId(7)));
        // The range on asmtl_expd takes the two January expiries and leaves out 20240301.
        // findByExpd matches one date exactly.
        assertEquals(List.of("Serviced", "Cleaned"),
                names(dao.findByDateRange("asmtl_expd", "20240101", "20240131")));
        assertEquals(List.of("Cleaned"), names(dao.findByExpd("20240115")));
        // After ids 1 to 3, the next id is 4.
        assertEquals(4, dao.getNextId());
    }

    @Test
    public void parcelledLogKeepsEveryColumnInPlace() {
        Asmtl log = log(5, 7, "Serviced", "20240110");
        Parcel parcel = Parcel.obtain();
        log.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 so CREATOR reads from the start. The fields checked
        // come from both ends of the constructor's list, so a shifted read order would show.
        parcel.setDataPosition(0);

        Asmtl copy = Asmtl.CREATOR.createFromParcel(parcel);
        assertEquals(7, copy.getAsrecId());
        assertEquals("093000", copy.getTime());
        assertEquals("20240110", copy.getExpiryDate());
        assertEquals("1 week", copy.getReminder());
    }

    @Test
    public void listItemsLinkListsAndAssets() throws Exception {
        AslstDao lists = new AslstDao(context);
        AslsiDao items = new AslsiDao(context);
        // List 1 holds assets 7 and 8, and list 2 holds asset 7, so asset 7 belongs to two lists.
        lists.insert(new Aslst(1, "Insured", "home policy"));
        lists.insert(new Aslst(2, "Loaned", ""));
        items.insert(new Aslsi(1, 1, 7));
        items.insert(new Aslsi(2, 1, 8));
        items.insert(new Aslsi(3, 2, 7));

        assertEquals("Insured", lists.findById(1).get(0).getName());
        assertEquals(2, items.findByListId(1).size());
        assertEquals(2, items.findByAssetId(7).size());

        // Removing asset 8's item leaves asset 7 as list 1's only item. Deleting an item leaves
        // both lists in place.
        items.delete(items.findByAssetId(8).get(0));
        assertEquals(7, items.findByLscd(1).get(0).getAssetId());
        assertEquals(2, lists.getAll().size());
    }
}
