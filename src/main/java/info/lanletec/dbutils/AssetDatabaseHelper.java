/*
 * Builds and migrates the app's SQLite database: one shared helper opens a database named
 * "assetmgr" at schema version 6, and the Android framework calls onCreate or onUpgrade on it when
 * the database is first opened or found at a lower version. onCreate runs the CREATE TABLE
 * statements held in the static strings, then fills the categories, locations, assets, statuses
 * and maintenance tables from tab-separated raw resources. onUpgrade copies the five main tables
 * into "_bk" tables, drops them, calls onCreate to rebuild them with the current DDL, replaces the
 * freshly seeded rows with the backed-up ones and drops the backups. The first element of each
 * DatabaseSchema array supplies the SQL table or column name used throughout.
 */
package info.lanletec.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.assetmgr.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * Asset database helper class to manage creation and updation of tables
 * Singleton object
 *
 */
public final class AssetDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Database helper singleton instance
     */
    private static AssetDatabaseHelper instance = null;

    /**
     * DDL statment to create categories table
     */
    private static final String categoryTableSql = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.categoriesTable[0] + "("
            + DatabaseSchema.categoryIdColumn[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DatabaseSchema.categoryParentColumn[0] + " INTEGER,"
            + DatabaseSchema.categoryNameColumn[0] + " TEXT,"
            + DatabaseSchema.categoryUpdatedColumn[0] + " TEXT,"
            + DatabaseSchema.categoryDescColumn[0] + " TEXT)";

    /**
     * DDL statement to create location table
     */
    private static final String locationTableSql = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.locationsTable[0] + "("
            + DatabaseSchema.locationIdColumn[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DatabaseSchema.locationParentColumn[0] + " INTEGER,"
            + DatabaseSchema.locationNameColumn[0] + " TEXT,"
            + DatabaseSchema.locationUpdatedColumn[0] + " TEXT,"
            + DatabaseSchema.locationDescColumn[0] + " TEXT,"
            + DatabaseSchema.locationAddress1Column[0] + " TEXT,"
            + DatabaseSchema.locationAddress2Column[0] + " TEXT,"
            + DatabaseSchema.locationAddress3Column[0] + " TEXT,"
            + DatabaseSchema.locationAddress4Column[0] + " TEXT,"
            + DatabaseSchema.locationZipColumn[0] + " TEXT,"
            + DatabaseSchema.locationCountryColumn[0] + " TEXT,"
            + DatabaseSchema.locationLongitudeColumn[0] + " TEXT,"
            + DatabaseSchema.locationLatitudeColumn[0] + " TEXT)";

    /**
     * DDL statement to create a table for asset status
     */
    private static final String statusTableSql = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.statusTable[0] + "("
            + DatabaseSchema.statusIdColumn[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DatabaseSchema.statusNameColumn[0] + " TEXT)";

    /**
     * DDL statement to create asset table
     */
    private static final String assetTableSql = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.assetsTable[0] + "("
            + DatabaseSchema.assetIdColumn[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DatabaseSchema.assetCategoryColumn[0] + " INTEGER,"
            + DatabaseSchema.assetLocationColumn[0] + " INTEGER,"
            + DatabaseSchema.assetValueColumn[0] + " TEXT,"
            + DatabaseSchema.assetNameColumn[0] + " TEXT,"
            + DatabaseSchema.assetUpdatedColumn[0] + " TEXT,"
            + DatabaseSchema.assetDescColumn[0] + " TEXT,"
            + DatabaseSchema.assetBarcode1Column[0] + " TEXT,"
            + DatabaseSchema.assetBarcode2Column[0] + " TEXT,"
            + DatabaseSchema.assetYearColumn[0] + " TEXT,"
            + DatabaseSchema.assetIsbnColumn[0] + " TEXT,"
            + DatabaseSchema.assetMakeColumn[0] + " TEXT,"
            + DatabaseSchema.assetBrandColumn[0] + " TEXT,"
            + DatabaseSchema.assetQuantityColumn[0] + " INTEGER,"
            + DatabaseSchema.assetInUseColumn[0] + " TEXT,"
            + DatabaseSchema.assetPriceColumn[0] + " TEXT,"
            + DatabaseSchema.assetDiscountColumn[0] + " TEXT,"
            + DatabaseSchema.assetCurrencyColumn[0] + " TEXT,"
            + DatabaseSchema.assetPurchaseDateColumn[0] + " TEXT,"
            + DatabaseSchema.assetPurchasedFromColumn[0] + " TEXT,"
            + DatabaseSchema.assetTaxColumn[0] + " TEXT,"
            + DatabaseSchema.assetNetAmountColumn[0] + " TEXT,"
            + DatabaseSchema.assetGrossAmountColumn[0] + " TEXT,"
            + DatabaseSchema.assetLifeSpanColumn[0] + " TEXT,"
            + DatabaseSchema.assetStatusIdColumn[0] + " INTEGER,"
            + DatabaseSchema.assetStatusNoteColumn[0] + " TEXT,"
            + DatabaseSchema.assetQualityColumn[0] + " TEXT,"
            + DatabaseSchema.assetExtra0Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra1Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra2Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra3Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra4Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra5Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra6Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra7Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra8Column[0] + " TEXT,"
            + DatabaseSchema.assetExtra9Column[0] + " TEXT)";

    /**
     * DDL statement to create maintenance table
     */
    private static final String maintenanceTableSql = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.maintLogTable[0] + "("
            + DatabaseSchema.maintIdColumn[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DatabaseSchema.maintAssetIdColumn[0] + " INTEGER,"
            + DatabaseSchema.maintCostColumn[0] + " TEXT,"
            + DatabaseSchema.maintDateColumn[0] + " TEXT,"
            + DatabaseSchema.maintTimeColumn[0] + " TEXT,"
            + DatabaseSchema.maintDescColumn[0] + " TEXT,"
            + DatabaseSchema.maintExtra00Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra01Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra02Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra03Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra04Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra05Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra06Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra07Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra08Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra09Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra10Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra11Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra12Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra13Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra14Column[0] + " TEXT,"
            + DatabaseSchema.maintExtra15Column[0] + " TEXT,"
            + DatabaseSchema.maintExpiryColumn[0] + " TEXT,"
            + DatabaseSchema.maintReminderColumn[0] + " TEXT)";

    /**
     * DDL statement to create an auxiliary table
     *
     */
    private static final String auxiliaryTableSql = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.listHeaderTable[0] + "("
            + DatabaseSchema.listIdColumn[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DatabaseSchema.listNameColumn[0] + " TEXT,"
            + DatabaseSchema.listDescColumn[0] + " TEXT)";

    /**
     * DDL statement to create a lookup table that references the auxiliary table and asset table
     *
     */
    private static final String lookupTableSql = "CREATE TABLE IF NOT EXISTS " + DatabaseSchema.listItemsTable[0] + "("
            + DatabaseSchema.itemIdColumn[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DatabaseSchema.itemListIdColumn[0] + " INTEGER,"
            + DatabaseSchema.itemAssetIdColumn[0] + " INTEGER)";

    /**
     * Application context
     */
    private Context context;

    /**
     * Constructor
     * @param context: application context
     */
    private AssetDatabaseHelper(Context context) {
        // The name "assetmgr" and version 6 go to SQLiteOpenHelper, which opens nothing yet; on
        // the first getWritableDatabase or getReadableDatabase it runs onCreate for a new file or
        // onUpgrade when the stored version is lower than 6, so raising this number is what sends
        // existing installs through onUpgrade. The null factory means the default cursor type.
        super(context, "assetmgr", null, 6);
        // Kept so the seed methods can open raw resources later, when the framework calls
        // onCreate; it is the context from the first getInstance call.
        this.context = context;
    }

    /**
     * Accesses singleton instance of database helper class
     *
     * @param context: application context
     * @return database helper instance
     */
    public static synchronized AssetDatabaseHelper getInstance(Context context){
        // The method is synchronized, so concurrent first calls still build only one helper; once
        // built, the context argument of later calls is ignored.
        if(instance == null){
            instance = new AssetDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Create tables and seed data into tables
     * @param db: application database
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Every table is created before any seeding, since the seed methods insert into several of
        // them. Because each statement says IF NOT EXISTS, calling this again from onUpgrade
        // leaves tables that were not dropped, such as the list header and list item tables, and
        // their rows untouched.
        db.execSQL(categoryTableSql);
        db.execSQL(locationTableSql);
        db.execSQL(assetTableSql);
        db.execSQL(statusTableSql);
        db.execSQL(maintenanceTableSql);
        db.execSQL(auxiliaryTableSql);
        db.execSQL(lookupTableSql);
        // Each seed method catches its own exceptions, so a missing resource or a malformed line
        // ends only that table's seeding, keeping rows already inserted, and neither stops the
        // later seeds nor makes onCreate fail. Categories, locations and statuses get a row with
        // id 0 as a selection placeholder; assets and maintenance do not.
        seedCategories(db);
        seedLocations(db);
        seedRecords(db);
        seedStatuses(db);
        seedMaintenance(db);
    }

    /**
     * Updates tables to the latest schema by restoring the data from old ones to these
     * @param db: application database
     * @param oldVersion: current table schema version
     * @param newVersion: new table schema version
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The same path runs for every pair of oldVersion and newVersion; neither argument is
        // read. SQLiteOpenHelper runs onUpgrade inside a transaction, so the RuntimeException
        // thrown on any failure rolls back every step here, including the backups, and leaves the
        // stored version unchanged for the next open.
        try {
            // A _bk table left by an earlier, unfinished run is dropped first, so each backup
            // copies the live table as it stands.
            for (String table : new String[] {DatabaseSchema.categoriesTable[0], DatabaseSchema.locationsTable[0], DatabaseSchema.assetsTable[0], DatabaseSchema.statusTable[0], DatabaseSchema.maintLogTable[0]}) {
                db.execSQL("DROP TABLE IF EXISTS " + table + "_bk");
            }
            // Categories, locations and assets are copied without an existence check, so the old
            // database must already hold these three tables; if one is missing the statement fails
            // and the whole upgrade is rolled back. CREATE TABLE ... AS SELECT copies columns and
            // rows but not the primary key or AUTOINCREMENT settings.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseSchema.categoriesTable[0] + "_bk AS  SELECT * FROM " + DatabaseSchema.categoriesTable[0]);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseSchema.locationsTable[0] + "_bk AS  SELECT * FROM " + DatabaseSchema.locationsTable[0] );
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseSchema.assetsTable[0] + "_bk AS  SELECT * FROM " + DatabaseSchema.assetsTable[0] );
            // Existence must be captured before the drops below, because after onCreate both
            // tables exist whatever the old schema had. For example, a database that never had a
            // status table gives hadStatus false, so the status rows seeded by onCreate are kept
            // and no restore is tried.
            final boolean hadStatus = tableExists(db, DatabaseSchema.statusTable[0]), hadMaintenance = tableExists(db, DatabaseSchema.maintLogTable[0]);
            // A backup is made only for a table that exists, since SELECT from a missing table
            // would raise an error and roll back the upgrade.
            if(tableExists(db, DatabaseSchema.statusTable[0])) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseSchema.statusTable[0] + "_bk AS  SELECT * FROM " + DatabaseSchema.statusTable[0]);
            }
            if(tableExists(db, DatabaseSchema.maintLogTable[0])) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseSchema.maintLogTable[0] + "_bk AS  SELECT * FROM " + DatabaseSchema.maintLogTable[0]);
            }

            // Only the five tables with backups are dropped; the list header and list item tables
            // keep their rows across the upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.categoriesTable[0]);
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.locationsTable[0]);
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.assetsTable[0]);
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.statusTable[0]);
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.maintLogTable[0]);

            // Rebuilds all tables with the current DDL and runs every seed method again, so the
            // new tables start out holding the seeded rows, including the id 0 placeholders.
            onCreate(db);

            // The seeded rows are removed before the restore, because restored rows carry their
            // old ids and an id already taken by a seeded row would break the primary key, making
            // the INSERT fail and rolling back the upgrade. A placeholder row returns only if the
            // backup holds one.
            db.execSQL("DELETE FROM " + DatabaseSchema.categoriesTable[0]);
            db.execSQL("DELETE FROM " + DatabaseSchema.locationsTable[0]);
            db.execSQL("DELETE FROM " + DatabaseSchema.assetsTable[0]);
            // Statuses and maintenance are cleared and restored only when the old schema had them;
            // otherwise their seeded rows stay.
            if(hadStatus) {
                db.execSQL("DELETE FROM " + DatabaseSchema.statusTable[0]);
            }
            if(hadMaintenance) {
                db.execSQL("DELETE FROM " + DatabaseSchema.maintLogTable[0]);
            }

            // INSERT with no column list needs the backup to have exactly as many columns as the
            // new table, 5 for categories and 13 for locations, in the same order; a count
            // mismatch raises an error and ends the upgrade.
            db.execSQL("INSERT INTO " + DatabaseSchema.categoriesTable[0] + " SELECT * FROM " + DatabaseSchema.categoriesTable[0] + "_bk");
            db.execSQL("INSERT INTO " + DatabaseSchema.locationsTable[0] + " SELECT * FROM " + DatabaseSchema.locationsTable[0] + "_bk");

            // The column list names all 37 asset columns in DDL order, so the backup's SELECT *
            // must yield exactly 37 values, matched to these columns by position; a different
            // count raises an error and the whole upgrade is rolled back.
            db.execSQL("INSERT INTO " + DatabaseSchema.assetsTable[0]
                    + "(" + DatabaseSchema.assetIdColumn[0]
                    + "," + DatabaseSchema.assetCategoryColumn[0]
                    + "," + DatabaseSchema.assetLocationColumn[0]
                    + "," + DatabaseSchema.assetValueColumn[0]
                    + "," + DatabaseSchema.assetNameColumn[0]
                    + "," + DatabaseSchema.assetUpdatedColumn[0]
                    + "," + DatabaseSchema.assetDescColumn[0]
                    + "," + DatabaseSchema.assetBarcode1Column[0]
                    + "," + DatabaseSchema.assetBarcode2Column[0]
                    + "," + DatabaseSchema.assetYearColumn[0]
                    + "," + DatabaseSchema.assetIsbnColumn[0]
                    + "," + DatabaseSchema.assetMakeColumn[0]
                    + "," + DatabaseSchema.assetBrandColumn[0]
                    + "," + DatabaseSchema.assetQuantityColumn[0]
                    + "," + DatabaseSchema.assetInUseColumn[0]
                    + "," + DatabaseSchema.assetPriceColumn[0]
                    + "," + DatabaseSchema.assetDiscountColumn[0]
                    + "," + DatabaseSchema.assetCurrencyColumn[0]
                    + "," + DatabaseSchema.assetPurchaseDateColumn[0]
                    + "," + DatabaseSchema.assetPurchasedFromColumn[0]
                    + "," + DatabaseSchema.assetTaxColumn[0]
                    + "," + DatabaseSchema.assetNetAmountColumn[0]
                    + "," + DatabaseSchema.assetGrossAmountColumn[0]
                    + "," + DatabaseSchema.assetLifeSpanColumn[0]
                    + "," + DatabaseSchema.assetStatusIdColumn[0]
                    + "," + DatabaseSchema.assetStatusNoteColumn[0]
                    + "," + DatabaseSchema.assetQualityColumn[0]
                    + "," + DatabaseSchema.assetExtra0Column[0]
                    + "," + DatabaseSchema.assetExtra1Column[0]
                    + "," + DatabaseSchema.assetExtra2Column[0]
                    + "," + DatabaseSchema.assetExtra3Column[0]
                    + "," + DatabaseSchema.assetExtra4Column[0]
                    + "," + DatabaseSchema.assetExtra5Column[0]
                    + "," + DatabaseSchema.assetExtra6Column[0]
                    + "," + DatabaseSchema.assetExtra7Column[0]
                    + "," + DatabaseSchema.assetExtra8Column[0]
                    + "," + DatabaseSchema.assetExtra9Column[0]
                    + " ) SELECT * FROM " + DatabaseSchema.assetsTable[0] + "_bk");

            if(hadStatus) {
                // Like categories, this relies on the backup having the new table's two columns in
                // the same order.
                db.execSQL("INSERT INTO " + DatabaseSchema.statusTable[0] + " SELECT * FROM " + DatabaseSchema.statusTable[0] + "_bk");
            }
            if(hadMaintenance) {
                // The 24 named maintenance columns are matched by position to the backup's SELECT
                // * result, so the old maintenance table must have had 24 columns in this order.
                db.execSQL("INSERT INTO " + DatabaseSchema.maintLogTable[0] + "("
                                + DatabaseSchema.maintIdColumn[0]
                                + "," + DatabaseSchema.maintAssetIdColumn[0]
                                + "," + DatabaseSchema.maintCostColumn[0]
                                + "," + DatabaseSchema.maintDateColumn[0]
                                + "," + DatabaseSchema.maintTimeColumn[0]
                                + "," + DatabaseSchema.maintDescColumn[0]
                                + "," + DatabaseSchema.maintExtra00Column[0]
                                + "," + DatabaseSchema.maintExtra01Column[0]
                                + "," + DatabaseSchema.maintExtra02Column[0]
                                + "," + DatabaseSchema.maintExtra03Column[0]
                                + "," + DatabaseSchema.maintExtra04Column[0]
                                + "," + DatabaseSchema.maintExtra05Column[0]
                                + "," + DatabaseSchema.maintExtra06Column[0]
                                + "," + DatabaseSchema.maintExtra07Column[0]
                                + "," + DatabaseSchema.maintExtra08Column[0]
                                + "," + DatabaseSchema.maintExtra09Column[0]
                                + "," + DatabaseSchema.maintExtra10Column[0]
                                + "," + DatabaseSchema.maintExtra11Column[0]
                                + "," + DatabaseSchema.maintExtra12Column[0]
                                + "," + DatabaseSchema.maintExtra13Column[0]
                                + "," + DatabaseSchema.maintExtra14Column[0]
                                + "," + DatabaseSchema.maintExtra15Column[0]
                                + "," + DatabaseSchema.maintExpiryColumn[0]
                                + "," + DatabaseSchema.maintReminderColumn[0]
                                + " ) SELECT * FROM " + DatabaseSchema.maintLogTable[0] + "_bk"
                );
            }

            // The backups are dropped only after every restore succeeds; a status or maintenance
            // backup that was never created is passed over through IF EXISTS.
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.categoriesTable[0] + "_bk");
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.locationsTable[0] + "_bk");
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.assetsTable[0] + "_bk");
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.statusTable[0] + "_bk");
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.maintLogTable[0] + "_bk");
        } catch (Exception exception) {
            // The exception is wrapped and rethrown rather than swallowed, so the open fails and
            // the transaction rolls back instead of leaving tables dropped or half restored.
            StorageHelper.debugHook();
            throw new RuntimeException(exception);
        }
    }

    /**
     * Seeds category table with category data from the raw folder
     *
     * @param db: application database
     */
    private void seedCategories(SQLiteDatabase db) {
        BufferedReader readBuffer = null;
        try {
            // Lines are read with the platform default charset from the raw resource bound to
            // R.raw.ascat.
            readBuffer = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.ascat)));
            String currentLine; //For reading each line from the buffer
            String[] data;

            // A single ContentValues is reused for the placeholder and every record; every
            // iteration puts all five keys, so no value from an earlier line reaches a later
            // insert.
            ContentValues contentValues = new ContentValues();

            //Table framework
            contentValues.put(DatabaseSchema.categoryIdColumn[0], "0");
            contentValues.put(DatabaseSchema.categoryParentColumn[0], "0");
            contentValues.put(DatabaseSchema.categoryNameColumn[0], "--Select a category--");
            contentValues.put(DatabaseSchema.categoryUpdatedColumn[0], DatabaseSchema.compactTimestampFormat.format(new Date()));
            contentValues.put(DatabaseSchema.categoryDescColumn[0], "Not to be used");
            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so if the
            // id is already taken this row is skipped without ending the seed.
            db.insert(DatabaseSchema.categoriesTable[0], null, contentValues);

            //Table records
            while ((currentLine = readBuffer.readLine()) != null)
            {
                // A limit of -1 keeps trailing empty fields: "5\t1\tTools\t\t" splits into five
                // fields, the last two empty, whereas the default split would drop them and leave
                // three, so data[4] would fail.
                data = currentLine.split("\t", -1);
                // Only lines whose first field passes AppHelper.isRecordId are inserted; other lines are skipped
                // without error.
                if(AppHelper.isRecordId(data[0])) {
                    // Each line needs at least five fields; field 3 is never read, since the
                    // updated column gets the current time instead. A shorter line throws
                    // ArrayIndexOutOfBoundsException, which the catch below swallows, ending the
                    // seed at that line with earlier rows kept.
                    contentValues.put(DatabaseSchema.categoryIdColumn[0], data[0]);
                    contentValues.put(DatabaseSchema.categoryParentColumn[0], data[1]);
                    contentValues.put(DatabaseSchema.categoryNameColumn[0], data[2]);
                    contentValues.put(DatabaseSchema.categoryUpdatedColumn[0], DatabaseSchema.compactTimestampFormat.format(new Date()));
                    contentValues.put(DatabaseSchema.categoryDescColumn[0], data[4]);
                    // Inserting an explicit id into an AUTOINCREMENT key advances its counter, so
                    // later inserts without an id get one above the highest seeded id; a duplicate
                    // id makes insert return -1 and the line is skipped.
                    db.insert(DatabaseSchema.categoriesTable[0], null, contentValues);
                }
            }
            // Reached only when the whole file was read; on an error the catch below runs instead.
            readBuffer.close();
        } catch (Exception exception) {
            // The exception is not rethrown, so onCreate carries on with the next seed method.
            StorageHelper.debugHook();
        }
    }

    /**
     * Seeds location table with data from the raw folder
     *
     * @param db: application database
     */
    private void seedLocations(SQLiteDatabase db) {
        BufferedReader readBuffer = null;
        try {
            readBuffer = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.asloc)));
            String currentLine;
            String[] data;

            // As in seedCategories, one ContentValues serves the placeholder and every record, and
            // each record puts all 13 keys.
            ContentValues contentValues = new ContentValues();

            //Table framework
            contentValues.put(DatabaseSchema.locationIdColumn[0], "0");
            contentValues.put(DatabaseSchema.locationParentColumn[0], "0");
            contentValues.put(DatabaseSchema.locationNameColumn[0], "--Select a location--");
            contentValues.put(DatabaseSchema.locationUpdatedColumn[0], DatabaseSchema.compactTimestampFormat.format(new Date()));
            contentValues.put(DatabaseSchema.locationDescColumn[0], "Not to be used");
            contentValues.put(DatabaseSchema.locationAddress1Column[0],"Not to be used");
            contentValues.put(DatabaseSchema.locationAddress2Column[0],"Not to be used");
            contentValues.put(DatabaseSchema.locationAddress3Column[0],"Not to be used");
            contentValues.put(DatabaseSchema.locationAddress4Column[0],"Not to be used");
            contentValues.put(DatabaseSchema.locationZipColumn[0], "Not to be used");
            contentValues.put(DatabaseSchema.locationCountryColumn[0], "Not to be used");
            contentValues.put(DatabaseSchema.locationLongitudeColumn[0], "Not to be used");
            contentValues.put(DatabaseSchema.locationLatitudeColumn[0], "Not to be used");
            // The placeholder fills every text column so no column of the id 0 row is left null.
            db.insert(DatabaseSchema.locationsTable[0], null, contentValues);

            //Table records
            while ((currentLine = readBuffer.readLine()) != null)
            {
                // The limit of -1 keeps empty trailing fields such as a blank latitude, so a line
                // of 13 fields still reaches data[12].
                data = currentLine.split("\t", -1);
                if(AppHelper.isRecordId(data[0])) {
                    // Each line needs at least 13 fields; field 3 is ignored in favour of the
                    // current time, and a shorter line ends the seed through the catch, keeping
                    // earlier rows.
                    contentValues.put(DatabaseSchema.locationIdColumn[0], data[0]);
                    contentValues.put(DatabaseSchema.locationParentColumn[0], data[1]);
                    contentValues.put(DatabaseSchema.locationNameColumn[0], data[2]);
                    contentValues.put(DatabaseSchema.locationUpdatedColumn[0], DatabaseSchema.compactTimestampFormat.format(new Date()));
                    contentValues.put(DatabaseSchema.locationDescColumn[0], data[4]);
                    contentValues.put(DatabaseSchema.locationAddress1Column[0],data[5]);
                    contentValues.put(DatabaseSchema.locationAddress2Column[0], data[6]);
                    contentValues.put(DatabaseSchema.locationAddress3Column[0], data[7]);
                    contentValues.put(DatabaseSchema.locationAddress4Column[0], data[8]);
                    contentValues.put(DatabaseSchema.locationZipColumn[0], data[9]);
                    contentValues.put(DatabaseSchema.locationCountryColumn[0], data[10]);
                    contentValues.put(DatabaseSchema.locationLongitudeColumn[0], data[11]);
                    contentValues.put(DatabaseSchema.locationLatitudeColumn[0], data[12]);
                    db.insert(DatabaseSchema.locationsTable[0], null, contentValues);
                }
            }
            // Only reached after the last line is read.
            readBuffer.close();
        } catch (Exception exception) {
            StorageHelper.debugHook();
        }
    }

    /**
     * Seeds assets table with data from the raw folder
     *
     * @param db: application database
     */
    private void seedRecords(SQLiteDatabase db) {
        BufferedReader readBuffer = null;
        try {
            readBuffer = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.asrec)));
            String currentLine;
            String[] data;

            ContentValues contentValues = new ContentValues();

            // Unlike the other seeds, no placeholder row is added, so the assets table holds only
            // rows from the file.
            while ((currentLine = readBuffer.readLine()) != null)
            {
                data = currentLine.split("\t", -1);
                if(AppHelper.isRecordId(data[0])) {
                    // Each line needs at least 37 fields; field 5 is ignored because the updated
                    // column gets the current time. Every value is put as a string; SQLite's
                    // INTEGER affinity stores numeric text such as "3" in the category, location,
                    // quantity and status id columns as an integer.
                    contentValues.put(DatabaseSchema.assetIdColumn[0], data[0]);
                    contentValues.put(DatabaseSchema.assetCategoryColumn[0], data[1]);
                    contentValues.put(DatabaseSchema.assetLocationColumn[0], data[2]);
                    contentValues.put(DatabaseSchema.assetValueColumn[0], data[3]);
                    contentValues.put(DatabaseSchema.assetNameColumn[0], data[4]);
                    contentValues.put(DatabaseSchema.assetUpdatedColumn[0], DatabaseSchema.compactTimestampFormat.format(new Date()));
                    contentValues.put(DatabaseSchema.assetDescColumn[0], data[6]);
                    contentValues.put(DatabaseSchema.assetBarcode1Column[0], data[7]);
                    contentValues.put(DatabaseSchema.assetBarcode2Column[0], data[8]);
                    contentValues.put(DatabaseSchema.assetYearColumn[0], data[9]);
                    contentValues.put(DatabaseSchema.assetIsbnColumn[0], data[10]);
                    contentValues.put(DatabaseSchema.assetMakeColumn[0], data[11]);
                    contentValues.put(DatabaseSchema.assetBrandColumn[0], data[12]);
                    contentValues.put(DatabaseSchema.assetQuantityColumn[0], data[13]);
                    contentValues.put(DatabaseSchema.assetInUseColumn[0], data[14]);
                    contentValues.put(DatabaseSchema.assetPriceColumn[0], data[15]);
                    contentValues.put(DatabaseSchema.assetDiscountColumn[0], data[16]);
                    contentValues.put(DatabaseSchema.assetCurrencyColumn[0], data[17]);
                    contentValues.put(DatabaseSchema.assetPurchaseDateColumn[0], data[18]);
                    contentValues.put(DatabaseSchema.assetPurchasedFromColumn[0], data[19]);
                    contentValues.put(DatabaseSchema.assetTaxColumn[0], data[20]);
                    contentValues.put(DatabaseSchema.assetNetAmountColumn[0], data[21]);
                    contentValues.put(DatabaseSchema.assetGrossAmountColumn[0], data[22]);
                    contentValues.put(DatabaseSchema.assetLifeSpanColumn[0], data[23]);
                    contentValues.put(DatabaseSchema.assetStatusIdColumn[0], data[24]);
                    contentValues.put(DatabaseSchema.assetStatusNoteColumn[0], data[25]);
                    contentValues.put(DatabaseSchema.assetQualityColumn[0], data[26]);
                    contentValues.put(DatabaseSchema.assetExtra0Column[0], data[27]);
                    contentValues.put(DatabaseSchema.assetExtra1Column[0], data[28]);
                    contentValues.put(DatabaseSchema.assetExtra2Column[0], data[29]);
                    contentValues.put(DatabaseSchema.assetExtra3Column[0], data[30]);
                    contentValues.put(DatabaseSchema.assetExtra4Column[0], data[31]);
                    contentValues.put(DatabaseSchema.assetExtra5Column[0], data[32]);
                    contentValues.put(DatabaseSchema.assetExtra6Column[0], data[33]);
                    contentValues.put(DatabaseSchema.assetExtra7Column[0], data[34]);
                    contentValues.put(DatabaseSchema.assetExtra8Column[0], data[35]);
                    contentValues.put(DatabaseSchema.assetExtra9Column[0], data[36]);
                    // A duplicate asset id makes insert return -1 and only that line is lost.
                    db.insert(DatabaseSchema.assetsTable[0], null, contentValues);
                }
            }
            readBuffer.close();
        } catch (Exception exception) {
            // Any read or index error ends the asset seed here, keeping rows inserted so far.
            StorageHelper.debugHook();
        }
    }

    /**
     * Seeds status table with data from the raw folder
     *
     * @param db: application database
     */
    private void seedStatuses(SQLiteDatabase db) {
        BufferedReader readBuffer = null;
        try {
            readBuffer = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.assta)));
            String currentLine;
            String[] data;

            ContentValues contentValues = new ContentValues();

            //Table framework
            contentValues.put(DatabaseSchema.statusIdColumn[0], "0");
            contentValues.put(DatabaseSchema.statusNameColumn[0], "--Select a status--");
            // Inserts the id 0 placeholder; the loop below then overwrites both keys of the same
            // ContentValues for each record.
            db.insert(DatabaseSchema.statusTable[0], null, contentValues);

            //Table records
            while ((currentLine = readBuffer.readLine()) != null)
            {
                data = currentLine.split("\t", -1);
                // Each line needs at least two fields: an id accepted by AppHelper.isRecordId and
                // a name.
                if(AppHelper.isRecordId(data[0])) {
                    contentValues.put(DatabaseSchema.statusIdColumn[0], data[0]);
                    contentValues.put(DatabaseSchema.statusNameColumn[0], data[1]);
                    db.insert(DatabaseSchema.statusTable[0], null, contentValues);
                }
            }
            readBuffer.close();
        } catch (Exception exception) {
            // A failure keeps the statuses inserted so far and lets seedMaintenance still run.
            StorageHelper.debugHook();
        }
    }

    /**
     * Seeds maintenance table with data from the raw folder
     *
     * @param db: application database
     */
    private void seedMaintenance(SQLiteDatabase db) {
        BufferedReader readBuffer = null;
        try {
            readBuffer = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.asmtl)));
            String currentLine;
            String[] data;

            ContentValues contentValues = new ContentValues();

            //Table records
            while ((currentLine = readBuffer.readLine()) != null)
            {
                // The limit of -1 keeps trailing empty fields, which matters here because the last
                // columns, expiry and reminder, may be blank.
                data = currentLine.split("\t", -1);
                if(AppHelper.isRecordId(data[0])) {
                    // Each line needs at least 24 fields; fields 3 and 4 are ignored because the
                    // date and time columns take the current date and time in DatabaseSchema's
                    // compact formats.
                    contentValues.put(DatabaseSchema.maintIdColumn[0], data[0]);
                    contentValues.put(DatabaseSchema.maintAssetIdColumn[0], data[1]);
                    contentValues.put(DatabaseSchema.maintCostColumn[0], data[2]);
                    // The two formats each call new Date(), so date and time come from separate
                    // clock reads.
                    contentValues.put(DatabaseSchema.maintDateColumn[0], DatabaseSchema.compactDateFormat.format(new Date()));
                    contentValues.put(DatabaseSchema.maintTimeColumn[0], DatabaseSchema.compactTimeFormat.format(new Date()));
                    contentValues.put(DatabaseSchema.maintDescColumn[0], data[5]);
                    contentValues.put(DatabaseSchema.maintExtra00Column[0], data[6]);
                    contentValues.put(DatabaseSchema.maintExtra01Column[0], data[7]);
                    contentValues.put(DatabaseSchema.maintExtra02Column[0], data[8]);
                    contentValues.put(DatabaseSchema.maintExtra03Column[0], data[9]);
                    contentValues.put(DatabaseSchema.maintExtra04Column[0], data[10]);
                    contentValues.put(DatabaseSchema.maintExtra05Column[0], data[11]);
                    contentValues.put(DatabaseSchema.maintExtra06Column[0], data[12]);
                    contentValues.put(DatabaseSchema.maintExtra07Column[0], data[13]);
                    contentValues.put(DatabaseSchema.maintExtra08Column[0], data[14]);
                    contentValues.put(DatabaseSchema.maintExtra09Column[0], data[15]);
                    contentValues.put(DatabaseSchema.maintExtra10Column[0], data[16]);
                    contentValues.put(DatabaseSchema.maintExtra11Column[0], data[17]);
                    contentValues.put(DatabaseSchema.maintExtra12Column[0], data[18]);
                    contentValues.put(DatabaseSchema.maintExtra13Column[0], data[19]);
                    contentValues.put(DatabaseSchema.maintExtra14Column[0], data[20]);
                    contentValues.put(DatabaseSchema.maintExtra15Column[0], data[21]);
                    contentValues.put(DatabaseSchema.maintExpiryColumn[0], data[22]);
                    contentValues.put(DatabaseSchema.maintReminderColumn[0], data[23]);
                    db.insert(DatabaseSchema.maintLogTable[0], null, contentValues);
                }
            }
            readBuffer.close();
        } catch (Exception exception) {
            // The error is swallowed, so onCreate still returns normally.
            StorageHelper.debugHook();
        }
    }

    /**
     * Checks to discover whether a table exists in the database
     * @param db: application database
     * @param tableName: table to check its existance
     * @return existence (true) or non existence (else)
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean found = false;
        try {
            // A null name, a null database or a closed database is reported as not found without
            // querying.
            if(null == tableName || null == db || !db.isOpen()) {
                return found;
            }
            // The name is bound as a parameter, and type = 'table' excludes views, indexes and
            // triggers that share the name. COUNT(*) always returns one row, so moveToFirst
            // succeeds whenever the query runs.
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});
            if(cursor.moveToFirst()) {
                found = cursor.getInt(0) > 0;
            }
            cursor.close();
        } catch(Exception exception) {
            // Any query error is swallowed and the method returns false, which onUpgrade treats as
            // an absent table.
            StorageHelper.debugHook();
        }
        return found;
    }
}
