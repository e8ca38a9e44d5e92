/*
 * Checks the singleton AssetDatabaseHelper. On first use it creates the tables and fills them from
 * seed files. Reopening a database whose version was set back to 5 upgrades it to 6, keeping the
 * user's rows and leaving no table ending in _bk. forgetInstance runs after each test, and
 * mid-test, so the next getInstance opens the file afresh. Results are read through text(), which
 * returns one cell as a string.
 */
package info.lanletec.dbutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The database file "assetmgr": created and seeded from res/raw on first use, and kept across an
 * upgrade from version 5.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        forgetInstance();
    }

    /** Closes and drops the singleton, as a new process would start without it. */
    private static void forgetInstance() throws Exception {
        Field field = AssetDatabaseHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        AssetDatabaseHelper helper = (AssetDatabaseHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        field.set(null, null);
    }

    /**
     * Returns column 0 of the first row as text, so COUNT(*) results come back as strings like
     * "9".
     */
    private static String text(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    @Test
    public void firstUseCreatesTablesAndSeedsThem() {
        SQLiteDatabase db = AssetDatabaseHelper.getInstance(context).getReadableDatabase();

        // placeholder row 0 plus the eight categories of res/raw/ascat; the header line is skipped
        assertEquals("9", text(db, "SELECT COUNT(*) FROM ascat"));
        assertEquals("--Select a category--", text(db, "SELECT ascat_name FROM ascat WHERE _id = 0"));
        // Seeded location 3 is Kitchen with asloc_lcod 1, the parent under which DaoTest finds the
        // four rooms.
        assertEquals("Kitchen", text(db, "SELECT asloc_name FROM asloc WHERE _id = 3"));
        assertEquals("1", text(db, "SELECT asloc_lcod FROM asloc WHERE _id = 3"));
        assertEquals("Disposed", text(db, "SELECT assta_name FROM assta WHERE _id = 5"));
        assertEquals("0", text(db, "SELECT COUNT(*) FROM asrec"));
        assertEquals("0", text(db, "SELECT COUNT(*) FROM aslst"));
    }

    @Test
    public void upgradeFromVersionFiveKeepsTheRows() throws Exception {
        SQLiteDatabase db = AssetDatabaseHelper.getInstance(context).getWritableDatabase();
        // These are edits a user might make after seeding: a new asset, a renamed category, a
        // maintenance log and a deleted status.
        db.execSQL("INSERT INTO asrec (_id, asrec_ccod, asrec_name, asrec_rcno) VALUES (7, 2, 'Sofa', 'R-1')");
        db.execSQL("UPDATE ascat SET ascat_name = 'Gadgets' WHERE _id = 1");
        db.execSQL("INSERT INTO asmtl (_id, asmtl_ascd, asmtl_desc) VALUES (3, 7, 'Cleaned')");
        db.execSQL("DELETE FROM assta WHERE _id = 5");
        // Setting the version back to 5 and dropping the helper makes the next getInstance open a
        // version-5 file, which runs the upgrade to 6.
        db.setVersion(5);
        forgetInstance();

        db = AssetDatabaseHelper.getInstance(context).getWritableDatabase();

        assertEquals(6, db.getVersion());
        assertEquals("Sofa", text(db, "SELECT asrec_name FROM asrec WHERE _id = 7"));
        assertEquals("R-1", text(db, "SELECT asrec_rcno FROM asrec WHERE _id = 7"));
        assertEquals("Gadgets", text(db, "SELECT ascat_name FROM ascat WHERE _id = 1"));
        assertEquals("Cleaned", text(db, "SELECT asmtl_desc FROM asmtl WHERE asmtl_ascd = 7"));
        // the user's rows replace the seeds: the deleted status stays deleted
        assertEquals("5", text(db, "SELECT COUNT(*) FROM assta"));
        // No table ending in _bk remains, so the upgrade's copies are gone once it finishes.
        Cursor backups = db.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE '%_bk'", null);
        assertFalse(backups.moveToFirst());
        backups.close();
    }

    // an older schema without the status and maintenance tables, and a backup left by an unfinished upgrade
    @Test
    public void upgradeWithoutStatusTablesKeepsEveryRowAndTheSeededStatuses() throws Exception {
        SQLiteDatabase db = AssetDatabaseHelper.getInstance(context).getWritableDatabase();
        // asrec_bk is copied from the still-empty asset table and left in place before either
        // upgrade runs.
        db.execSQL("CREATE TABLE asrec_bk AS SELECT * FROM asrec");
        db.execSQL("DROP TABLE assta");
        db.execSQL("DROP TABLE asmtl");
        // Each pass adds one asset, sets the version back to 5 and reopens, so the upgrade runs
        // twice. Both assets survive, which shows the empty leftover copy did not replace them.
        for (int id = 7; id <= 8; id++) { // an asset added before each of two upgrades
            db.execSQL("INSERT INTO asrec (_id, asrec_name) VALUES (" + id + ", 'Sofa')");
            db.setVersion(5);
            forgetInstance();
            db = AssetDatabaseHelper.getInstance(context).getWritableDatabase();
        }
        assertEquals("2", text(db, "SELECT COUNT(*) FROM asrec"));
        // The nine categories stay, and the dropped status table comes back with its seeded rows.
        assertEquals("9", text(db, "SELECT COUNT(*) FROM ascat"));
        assertEquals("Disposed", text(db, "SELECT assta_name FROM assta WHERE _id = 5"));
        assertEquals("0", text(db, "SELECT COUNT(*) FROM sqlite_master WHERE name LIKE '%_bk'"));
    }
}
