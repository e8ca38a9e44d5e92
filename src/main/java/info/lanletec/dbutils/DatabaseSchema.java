/*
 * Defines the SQLite table and column names for categories, locations, statuses, fields, assets, a
 * maintenance log and lists, together with shared date formatters and two pick lists. Every table
 * or column constant is a two-element String array, with the SQL name at index 0 and the label at
 * index 1. Each table's id column is the inherited BaseColumns _ID. The later blocks bind the same
 * array and formatter objects to further names, including numbered column positions, so every
 * alias reads one shared object. The class has no methods and only holds constants.
 */
package info.lanletec.dbutils;

import android.provider.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Abstract, so it cannot be instantiated. Implementing BaseColumns makes _ID, the column name
 * "_id", usable here without qualification.
 */
public abstract class DatabaseSchema implements BaseColumns {

	// categories table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_CATEGORIES = {"ascat", "categories"};
	/**
	 * _ID resolves to "_id", the key column name Android cursor adapters expect, so each id array
	 * starts with that name rather than with a table-prefixed one.
	 */
	public static final String[] CATEGORY_ID = {_ID, "Category Id"};
	/**
	 * The parent column ends in "ccod", the same suffix as ASSET_CATEGORY_ID's "asrec_ccod".
	 */
	public static final String[] CATEGORY_PARENT = {"ascat_ccod", "Parent Category"};
	public static final String[] CATEGORY_NAME = {"ascat_name", "Name"};
	/**
	 * Labelled Last updated. The "_cred" suffix is shared by LOCATION_UPDATED and ASSET_UPDATED.
	 */
	public static final String[] CATEGORY_UPDATED = {"ascat_cred", "Last updated"};
	public static final String[] CATEGORY_DESCRIPTION = {"ascat_desc", "Description"};

	// locations table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_LOCATIONS = {"asloc", "locations"};
	/**
	 * Every id array holds the same "_id" name, so a query that joins two tables must qualify _id
	 * with the table name taken from the table array's index 0.
	 */
	public static final String[] LOCATION_ID = {_ID, "Location Id"};
	/**
	 * The parent column ends in "lcod", as does ASSET_LOCATION_ID's "asrec_lcod".
	 */
	public static final String[] LOCATION_PARENT = {"asloc_lcod", "Parent Location"};
	public static final String[] LOCATION_NAME = {"asloc_name", "Name"};
	public static final String[] LOCATION_UPDATED = {"asloc_cred", "Last updated"};
	public static final String[] LOCATION_DESCRIPTION = {"asloc_desc", "Description"};
	/**
	 * The four address lines are separate columns, add1 to add4. AslocSaveTask passes address1 to
	 * address4 to Asloc in that same order.
	 */
	public static final String[] LOCATION_ADDRESS1 = {"asloc_add1", "Address Line 1"};
	public static final String[] LOCATION_ADDRESS2 = {"asloc_add2", "Address Line 2"};
	public static final String[] LOCATION_ADDRESS3 = {"asloc_add3", "Address Line 3"};
	public static final String[] LOCATION_ADDRESS4 = {"asloc_add4", "Address Line 4"};
	public static final String[] LOCATION_ZIP_CODE = {"asloc_zpcd", "Zip or postcode"};
	public static final String[] LOCATION_COUNTRY = {"asloc_cnty", "Country"};
	/**
	 * Longitude comes before latitude here, in the location aliases below and in AslocSaveTask's
	 * Asloc constructor calls.
	 */
	public static final String[] LOCATION_LONGITUDE = {"asloc_long", "Longitude"};
	public static final String[] LOCATION_LATITUDE = {"asloc_latt", "Latitude"};

	// status table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_STATUS = {"assta", "status"};
	public static final String[] STATUS_ID = {_ID, "Status Id"};
	public static final String[] STATUS_NAME = {"assta_name", "Status name"};
	public static final String[] STATUS_COLOR = {"assta_colr", "Color"};

	// fields table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_FIELDS = {"asfld", "fields"};
	public static final String[] FIELD_ID = {_ID, "Field Id"};
	public static final String[] FIELD_CODE = {_ID, "Field Code"};
	public static final String[] FIELD_NAME = {"asfld_name", "Field name"};
	public static final String[] FIELD_IN_USE = {"asfld_iuse", "In use?"};
	public static final String[] FIELD_CHANGE_NAME = {"asfld_", "Change name?"};
	/**
	 * The field table's extras are numbered 1 to 5, while the asset extras start at 0 and the
	 * maintenance extras at 00.
	 */
	public static final String[] FIELD_EXTRA1 = {"asfld_ext1", "Extra 1"};
	public static final String[] FIELD_EXTRA2 = {"asfld_ext2", "Extra 2"};
	public static final String[] FIELD_EXTRA3 = {"asfld_ext3", "Extra 3"};
	public static final String[] FIELD_EXTRA4 = {"asfld_ext4", "Extra 4"};
	public static final String[] FIELD_EXTRA5 = {"asfld_ext5", "Extra 5"};

	// assets table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_ASSETS = {"asrec", "assets"};
	public static final String[] ASSET_ID = {_ID, "Asset Id"};
	public static final String[] ASSET_NAME = {"asrec_name", "Name"};
	public static final String[] ASSET_UPDATED = {"asrec_cred", "Last updated"};
	public static final String[] ASSET_DESCRIPTION = {"asrec_desc", "Description"};
	/**
	 * Labelled Category Id, like CATEGORY_ID. Its suffix matches CATEGORY_PARENT's column.
	 */
	public static final String[] ASSET_CATEGORY_ID = {"asrec_ccod", "Category Id"};
	public static final String[] ASSET_LOCATION_ID = {"asrec_lcod", "Location Id"};
	/**
	 * Two separate barcode columns, brc1 and brc2, each labelled with its number.
	 */
	public static final String[] ASSET_BARCODE1 = {"asrec_brc1", "Barcode 1"};
	public static final String[] ASSET_BARCODE2 = {"asrec_brc2", "Barcode 2"};
	public static final String[] ASSET_VALUE = {"asrec_valu", "Estimated value"};
	/**
	 * Labelled Year bought and kept apart from ASSET_PURCHASE_DATE, which has its own column,
	 * asrec_pdat.
	 */
	public static final String[] ASSET_YEAR = {"asrec_year", "Year bought"};
	public static final String[] ASSET_ISBN = {"asrec_isbn", "ISBN"};
	public static final String[] ASSET_MAKER = {"asrec_make", "Produced by"};
	public static final String[] ASSET_BRAND = {"asrec_brnd", "Brand"};
	public static final String[] ASSET_QUANTITY = {"asrec_qtty", "Quantity"};
	public static final String[] ASSET_IN_USE = {"asrec_iuse", "In Use?"};
	public static final String[] ASSET_PRICE = {"asrec_pric", "Price advertised "};
	public static final String[] ASSET_DISCOUNT = {"asrec_disc", "Discount"};
	public static final String[] ASSET_RECEIPT_NUMBER = {"asrec_rcno", "Receipt number"};
	public static final String[] ASSET_PURCHASE_DATE = {"asrec_pdat", "Purchase date"};
	public static final String[] ASSET_PURCHASED_FROM = {"asrec_pstr", "Purchased from"};
	public static final String[] ASSET_TAX = {"asrec_vatx", "Tax or VAT"};
	public static final String[] ASSET_NET_AMOUNT = {"asrec_tamt", "Net amount"};
	public static final String[] ASSET_GROSS_AMOUNT = {"asrec_gamt", "Gross amount"};
	public static final String[] ASSET_LIFE_SPAN = {"asrec_life", "Life span"};
	/**
	 * Labelled Status Id, the same label as STATUS_ID, the status table's _ID column.
	 */
	public static final String[] ASSET_STATUS_ID = {"asrec_stac", "Status Id"};
	public static final String[] ASSET_STATUS_NOTE = {"asrec_stan", "Status note"};
	public static final String[] ASSET_QUALITY = {"asrec_qlty", "Quality"};
	public static final String[] ASSET_EXTRA0 = {"asrec_ext0", "Extra field 0"};
	public static final String[] ASSET_EXTRA1 = {"asrec_ext1", "Extra field 1"};
	public static final String[] ASSET_EXTRA2 = {"asrec_ext2", "Extra field 2"};
	public static final String[] ASSET_EXTRA3 = {"asrec_ext3", "Extra field 3"};
	public static final String[] ASSET_EXTRA4 = {"asrec_ext4", "Extra field 4"};
	public static final String[] ASSET_EXTRA5 = {"asrec_ext5", "Extra field 5"};
	public static final String[] ASSET_EXTRA6 = {"asrec_ext6", "Extra field 6"};
	public static final String[] ASSET_EXTRA7 = {"asrec_ext7", "Extra field 7"};
	public static final String[] ASSET_EXTRA8 = {"asrec_ext8", "Extra field 8"};
	public static final String[] ASSET_EXTRA9 = {"asrec_ext9", "Extra field 9"};

	// assets maintenance log table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_MAINT_LOG = {"asmtl", "asset_maint_log"};
	/**
	 * The only id label that does not name its table: the others read Category Id, Location Id,
	 * Asset Id and so on.
	 */
	public static final String[] MAINT_LOG_ID = {_ID, "Id"};
	/**
	 * Labelled Asset Id. The "ascd" suffix is shared with LIST_ITEM_ASSET_ID in the list items
	 * table.
	 */
	public static final String[] MAINT_LOG_ASSET_ID = {"asmtl_ascd", "Asset Id"};
	public static final String[] MAINT_LOG_COST = {"asmtl_cost", "Cost"};
	public static final String[] MAINT_LOG_DATE = {"asmtl_date", "Date"};
	public static final String[] MAINT_LOG_TIME = {"asmtl_time", "Time"};
	public static final String[] MAINT_LOG_DESCRIPTION = {"asmtl_desc", "Description"};
	/**
	 * Extras 00 to 09 end in a single digit, ext0 to ext9, although their constant names use two
	 * digits.
	 */
	public static final String[] MAINT_LOG_EXTRA00 = {"asmtl_ext0", "Extra field 00"};
	public static final String[] MAINT_LOG_EXTRA01 = {"asmtl_ext1", "Extra field 01"};
	public static final String[] MAINT_LOG_EXTRA02 = {"asmtl_ext2", "Extra field 02"};
	public static final String[] MAINT_LOG_EXTRA03 = {"asmtl_ext3", "Extra field 03"};
	public static final String[] MAINT_LOG_EXTRA04 = {"asmtl_ext4", "Extra field 04"};
	public static final String[] MAINT_LOG_EXTRA05 = {"asmtl_ext5", "Extra field 05"};
	public static final String[] MAINT_LOG_EXTRA06 = {"asmtl_ext6", "Extra field 06"};
	public static final String[] MAINT_LOG_EXTRA07 = {"asmtl_ext7", "Extra field 07"};
	public static final String[] MAINT_LOG_EXTRA08 = {"asmtl_ext8", "Extra field 08"};
	public static final String[] MAINT_LOG_EXTRA09 = {"asmtl_ext9", "Extra field 09"};
	/**
	 * From extra 10 onwards the suffix continues with the hexadecimal digits a to f, so each of
	 * these column names stays ten characters: EXTRA10 is asmtl_exta and EXTRA15 is asmtl_extf.
	 */
	public static final String[] MAINT_LOG_EXTRA10 = {"asmtl_exta", "Extra field 10"};
	public static final String[] MAINT_LOG_EXTRA11 = {"asmtl_extb", "Extra field 11"};
	public static final String[] MAINT_LOG_EXTRA12 = {"asmtl_extc", "Extra field 12"};
	public static final String[] MAINT_LOG_EXTRA13 = {"asmtl_extd", "Extra field 13"};
	public static final String[] MAINT_LOG_EXTRA14 = {"asmtl_exte", "Extra field 14"};
	public static final String[] MAINT_LOG_EXTRA15 = {"asmtl_extf", "Extra field 15"};
	/**
	 * Expiry date and reminders are declared after the sixteen extras, matching their numbered
	 * positions 23 and 24 below.
	 */
	public static final String[] MAINT_LOG_EXPIRY_DATE = {"asmtl_expd", "Expiry date"};
	public static final String[] MAINT_LOG_REMINDERS = {"asmtl_rmdr", "Reminders"};

	// lists table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_LISTS = {"aslst", "list_header"};
	/**
	 * The header table's label is list_header. LIST_ITEM_LIST_ID in list_items points back to it
	 * through the lscd suffix.
	 */
	public static final String[] LIST_ID = {_ID, "List Id"};
	public static final String[] LIST_NAME = {"aslst_name", "List name"};
	public static final String[] LIST_DESCRIPTION = {"aslst_desc", "Description"};

	// lists items table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_LIST_ITEMS = {"aslsi", "list_items"};
	public static final String[] LIST_ITEM_ID = {_ID, "Item Id"};
	/**
	 * Each item row pairs one list id with one asset id. Its own key is the separate _ID in
	 * LIST_ITEM_ID.
	 */
	public static final String[] LIST_ITEM_LIST_ID = {"aslsi_lscd", "List Id"};
	public static final String[] LIST_ITEM_ASSET_ID = {"aslsi_ascd", "Asset Id"};

	// date formats
	public static final SimpleDateFormat FORMAT_DATE_TIME = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Locale.getDefault() is read once, when the class initialises, so every formatter here keeps
	 * that locale even if the default changes later.
	 */
	public static final SimpleDateFormat FORMAT_DATE_DASHED = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DATE_SLASHED = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DATE_TIME_SLASHED = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
	/**
	 * The fourteen digits are fixed-width with the most significant field first, so equal-length
	 * stamps sort in time order as text. StorageHelper.buildPhotoFile appends one to the names of
	 * chosen photos.
	 */
	public static final SimpleDateFormat FORMAT_TIMESTAMP = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	/**
	 * FORMAT_DATE_COMPACT and FORMAT_TIME_COMPACT together split FORMAT_TIMESTAMP's fourteen
	 * digits at position eight: eight digits of date, then six of time.
	 */
	public static final SimpleDateFormat FORMAT_DATE_COMPACT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	/**
	 * HHmmss uses the 24-hour clock, so 2:05:09 pm formats as 140509 and midnight as 000000.
	 */
	public static final SimpleDateFormat FORMAT_TIME_COMPACT = new SimpleDateFormat("HHmmss", Locale.getDefault());
	/**
	 * EEE gives the locale's abbreviated weekday name, so the text depends on the device language.
	 */
	public static final SimpleDateFormat FORMAT_DAY_OF_WEEK = new SimpleDateFormat("EEE", Locale.getDefault());
	/**
	 * MMM gives the abbreviated month name. FORMAT_DATE_TIME and most display formats embed it, so
	 * their output differs by language.
	 */
	public static final SimpleDateFormat FORMAT_MONTH = new SimpleDateFormat("MMM", Locale.getDefault());

	// display date format.
	public static final SimpleDateFormat FORMAT_DISPLAY_SLASHED = new SimpleDateFormat("EEE/dd/MMM/yyyy", Locale.getDefault());
	/**
	 * Differs from FORMAT_DISPLAY_LONG_DAY only in weekday length: EEE abbreviates it and EEEE
	 * spells it out. Both end with FORMAT_DISPLAY_DATE's day, month and year.
	 */
	public static final SimpleDateFormat FORMAT_DISPLAY_SHORT_DAY = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DISPLAY_LONG_DAY = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DISPLAY_DATE = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
	/**
	 * FORMAT_DISPLAY_DATE's date part followed by a 24-hour time, the same HH:mm:ss tail as
	 * FORMAT_DATE_TIME_SLASHED.
	 */
	public static final SimpleDateFormat FORMAT_DISPLAY_DATE_TIME = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
	/**
	 * Year first, with slashes and an abbreviated month name: the slashed counterpart of
	 * FORMAT_DATE_TIME's yyyy-MMM-dd date part.
	 */
	public static final SimpleDateFormat FORMAT_DISPLAY_YEAR_FIRST = new SimpleDateFormat("yyyy/MMM/dd", Locale.getDefault());

	// array of custom fields types
	public static final String[] FIELD_TYPES = {"", "Text", "TextArea", "Drop-down", "Number", "Date", "Time", "Barcode", "Image"};

	// array of due reminders
	public static final String[] REMINDER_PERIODS = {"", "1 day", "2 days", "3 days", "1 week", "2 weeks", "1 month", "3 months", "6 months", "1 year+"};

	// The same tables and columns under the names the screens, clients and helpers use.
	// tables
	public static final String[] categoriesTable = TABLE_CATEGORIES;
	/**
	 * Each alias is assigned the existing array, not a copy, so CATEGORY_TABLE == TABLE_CATEGORIES
	 * holds, and an element written through any alias shows through all of them.
	 */
	public static final String[] CATEGORY_TABLE = TABLE_CATEGORIES;
	public static final String[] locationsTable = TABLE_LOCATIONS;
	public static final String[] LOCATION_TABLE = TABLE_LOCATIONS;
	public static final String[] statusTable = TABLE_STATUS;
	public static final String[] STATUS_TABLE = TABLE_STATUS;
	/**
	 * The fields table has only this one alias, with no upper-case twin like the other tables
	 * have.
	 */
	public static final String[] fieldsTable = TABLE_FIELDS;
	public static final String[] assetsTable = TABLE_ASSETS;
	public static final String[] ASSET_TABLE = TABLE_ASSETS;
	public static final String[] maintLogTable = TABLE_MAINT_LOG;
	public static final String[] MAINTENANCE_TABLE = TABLE_MAINT_LOG;
	/**
	 * Both list header aliases point at TABLE_LISTS, whose SQL name is aslst.
	 */
	public static final String[] listHeaderTable = TABLE_LISTS;
	public static final String[] LIST_HEADER_TABLE = TABLE_LISTS;
	public static final String[] listItemsTable = TABLE_LIST_ITEMS;
	public static final String[] LIST_ITEM_TABLE = TABLE_LIST_ITEMS;
	/**
	 * Category images are kept in a folder named after the categories table.
	 */
	public static final String[] tableNames = TABLE_CATEGORIES;
	/**
	 * Both tableNames and FOLDER_NAMES are the categories array itself, so FOLDER_NAMES[0] is
	 * ascat and FOLDER_NAMES[1] is categories.
	 */
	public static final String[] FOLDER_NAMES = TABLE_CATEGORIES;

	// categories, numbered in table order from CATEGORY_ID (column 1)
	public static final String[] categoryIdColumn = CATEGORY_ID;
	/**
	 * Each camelCase name and its CATEGORY_COLUMN_n twin are one array, so CATEGORY_COLUMN_3[0]
	 * and categoryNameColumn[0] both give ascat_name.
	 */
	public static final String[] categoryParentColumn = CATEGORY_PARENT;
	public static final String[] categoryNameColumn = CATEGORY_NAME;
	public static final String[] categoryUpdatedColumn = CATEGORY_UPDATED;
	public static final String[] categoryDescColumn = CATEGORY_DESCRIPTION;
	/**
	 * Numbering starts at 2 because column 1, the id, is reachable only as CATEGORY_ID or
	 * categoryIdColumn.
	 */
	public static final String[] CATEGORY_COLUMN_2 = CATEGORY_PARENT;
	public static final String[] CATEGORY_COLUMN_3 = CATEGORY_NAME;
	public static final String[] CATEGORY_COLUMN_4 = CATEGORY_UPDATED;
	/**
	 * Description is column 5, the last, giving the categories table five columns counting the id.
	 */
	public static final String[] CATEGORY_COLUMN_5 = CATEGORY_DESCRIPTION;

	// locations, numbered in table order from LOCATION_ID (column 1)
	public static final String[] locationIdColumn = LOCATION_ID;
	public static final String[] locationParentColumn = LOCATION_PARENT;
	public static final String[] locationNameColumn = LOCATION_NAME;
	public static final String[] locationUpdatedColumn = LOCATION_UPDATED;
	public static final String[] locationDescColumn = LOCATION_DESCRIPTION;
	public static final String[] locationAddress1Column = LOCATION_ADDRESS1;
	public static final String[] locationAddress2Column = LOCATION_ADDRESS2;
	public static final String[] locationAddress3Column = LOCATION_ADDRESS3;
	public static final String[] locationAddress4Column = LOCATION_ADDRESS4;
	public static final String[] locationZipColumn = LOCATION_ZIP_CODE;
	public static final String[] locationCountryColumn = LOCATION_COUNTRY;
	public static final String[] locationLongitudeColumn = LOCATION_LONGITUDE;
	public static final String[] locationLatitudeColumn = LOCATION_LATITUDE;
	/**
	 * Follows the declaration order above: 2 is the parent, 3 the name, through to 13, the
	 * latitude, for thirteen columns counting the id.
	 */
	public static final String[] LOCATION_COLUMN_2 = LOCATION_PARENT;
	public static final String[] LOCATION_COLUMN_3 = LOCATION_NAME;
	public static final String[] LOCATION_COLUMN_4 = LOCATION_UPDATED;
	public static final String[] LOCATION_COLUMN_5 = LOCATION_DESCRIPTION;
	public static final String[] LOCATION_COLUMN_6 = LOCATION_ADDRESS1;
	public static final String[] LOCATION_COLUMN_7 = LOCATION_ADDRESS2;
	public static final String[] LOCATION_COLUMN_8 = LOCATION_ADDRESS3;
	public static final String[] LOCATION_COLUMN_9 = LOCATION_ADDRESS4;
	/**
	 * The zip code is column 10, right after the four address lines at 6 to 9.
	 */
	public static final String[] LOCATION_COLUMN_10 = LOCATION_ZIP_CODE;
	public static final String[] LOCATION_COLUMN_11 = LOCATION_COUNTRY;
	public static final String[] LOCATION_COLUMN_12 = LOCATION_LONGITUDE;
	public static final String[] LOCATION_COLUMN_13 = LOCATION_LATITUDE;

	// statuses; column 3 is the colour, which is kept in the preferences
	public static final String[] statusIdColumn = STATUS_ID;
	public static final String[] statusNameColumn = STATUS_NAME;
	public static final String[] statusColorColumn = STATUS_COLOR;
	public static final String[] STATUS_COLUMN_2 = STATUS_NAME;
	/**
	 * The colour is column 3, so statuses have three columns counting the id.
	 */
	public static final String[] STATUS_COLUMN_3 = STATUS_COLOR;

	// assets; the receipt number column also goes by assetCurrencyColumn, the name the table
	// definition uses
	public static final String[] assetIdColumn = ASSET_ID;
	/**
	 * The camelCase asset aliases follow the numbered order below, not the declaration order
	 * above: category and location are columns 2 and 3, and value is 4, ahead of the name at 5.
	 */
	public static final String[] assetCategoryColumn = ASSET_CATEGORY_ID;
	public static final String[] assetLocationColumn = ASSET_LOCATION_ID;
	public static final String[] assetValueColumn = ASSET_VALUE;
	public static final String[] assetNameColumn = ASSET_NAME;
	public static final String[] assetUpdatedColumn = ASSET_UPDATED;
	public static final String[] assetDescColumn = ASSET_DESCRIPTION;
	public static final String[] assetBarcode1Column = ASSET_BARCODE1;
	public static final String[] assetBarcode2Column = ASSET_BARCODE2;
	public static final String[] assetYearColumn = ASSET_YEAR;
	public static final String[] assetIsbnColumn = ASSET_ISBN;
	public static final String[] assetMakeColumn = ASSET_MAKER;
	public static final String[] assetBrandColumn = ASSET_BRAND;
	public static final String[] assetQuantityColumn = ASSET_QUANTITY;
	public static final String[] assetInUseColumn = ASSET_IN_USE;
	public static final String[] assetPriceColumn = ASSET_PRICE;
	public static final String[] assetDiscountColumn = ASSET_DISCOUNT;
	public static final String[] assetReceiptNoColumn = ASSET_RECEIPT_NUMBER;
	public static final String[] assetCurrencyColumn = ASSET_RECEIPT_NUMBER;
	public static final String[] assetPurchaseDateColumn = ASSET_PURCHASE_DATE;
	public static final String[] assetPurchasedFromColumn = ASSET_PURCHASED_FROM;
	public static final String[] assetTaxColumn = ASSET_TAX;
	public static final String[] assetNetAmountColumn = ASSET_NET_AMOUNT;
	public static final String[] assetGrossAmountColumn = ASSET_GROSS_AMOUNT;
	public static final String[] assetLifeSpanColumn = ASSET_LIFE_SPAN;
	public static final String[] assetStatusIdColumn = ASSET_STATUS_ID;
	public static final String[] assetStatusNoteColumn = ASSET_STATUS_NOTE;
	public static final String[] assetQualityColumn = ASSET_QUALITY;
	/**
	 * A third name for ASSET_MAKER, alongside assetMakeColumn and ASSET_COLUMN_12.
	 */
	public static final String[] makeColumn = ASSET_MAKER;
	public static final String[] assetExtra0Column = ASSET_EXTRA0;
	public static final String[] assetExtra1Column = ASSET_EXTRA1;
	public static final String[] assetExtra2Column = ASSET_EXTRA2;
	public static final String[] assetExtra3Column = ASSET_EXTRA3;
	public static final String[] assetExtra4Column = ASSET_EXTRA4;
	public static final String[] assetExtra5Column = ASSET_EXTRA5;
	public static final String[] assetExtra6Column = ASSET_EXTRA6;
	public static final String[] assetExtra7Column = ASSET_EXTRA7;
	public static final String[] assetExtra8Column = ASSET_EXTRA8;
	public static final String[] assetExtra9Column = ASSET_EXTRA9;
	/**
	 * The 26 fixed columns in backup order: ASSET_ID is column 1, and the in-use flag is not
	 * backed up. The custom fields 1 to 10 are the extra fields 0 to 9.
	 */
	public static final String[] ASSET_COLUMN_2 = ASSET_CATEGORY_ID;
	public static final String[] ASSET_COLUMN_3 = ASSET_LOCATION_ID;
	public static final String[] ASSET_COLUMN_4 = ASSET_VALUE;
	public static final String[] ASSET_COLUMN_5 = ASSET_NAME;
	/**
	 * The updated column is numbered 6, after the name, rather than next to the id as it is
	 * declared.
	 */
	public static final String[] ASSET_COLUMN_6 = ASSET_UPDATED;
	public static final String[] ASSET_COLUMN_7 = ASSET_DESCRIPTION;
	public static final String[] ASSET_COLUMN_8 = ASSET_BARCODE1;
	public static final String[] ASSET_COLUMN_9 = ASSET_BARCODE2;
	public static final String[] ASSET_COLUMN_10 = ASSET_YEAR;
	public static final String[] ASSET_COLUMN_11 = ASSET_ISBN;
	public static final String[] ASSET_COLUMN_12 = ASSET_MAKER;
	public static final String[] ASSET_COLUMN_13 = ASSET_BRAND;
	public static final String[] ASSET_COLUMN_14 = ASSET_QUANTITY;
	/**
	 * Price is 15, directly after quantity at 14, because the in-use column is left out of the
	 * numbering.
	 */
	public static final String[] ASSET_COLUMN_15 = ASSET_PRICE;
	public static final String[] ASSET_COLUMN_16 = ASSET_DISCOUNT;
	public static final String[] ASSET_COLUMN_17 = ASSET_RECEIPT_NUMBER;
	public static final String[] ASSET_COLUMN_18 = ASSET_PURCHASE_DATE;
	public static final String[] ASSET_COLUMN_19 = ASSET_PURCHASED_FROM;
	public static final String[] ASSET_COLUMN_20 = ASSET_TAX;
	public static final String[] ASSET_COLUMN_21 = ASSET_NET_AMOUNT;
	/**
	 * Tax is 20, net amount 21 and gross amount 22, in that order.
	 */
	public static final String[] ASSET_COLUMN_22 = ASSET_GROSS_AMOUNT;
	public static final String[] ASSET_COLUMN_23 = ASSET_LIFE_SPAN;
	public static final String[] ASSET_COLUMN_24 = ASSET_STATUS_ID;
	public static final String[] ASSET_COLUMN_25 = ASSET_STATUS_NOTE;
	/**
	 * Quality at 26 is the last fixed column. The custom aliases then restart their own numbering
	 * at 1.
	 */
	public static final String[] ASSET_COLUMN_26 = ASSET_QUALITY;
	/**
	 * ASSET_CUSTOM_n is ASSET_EXTRA(n-1): ASSET_CUSTOM_1 resolves to asrec_ext0 and
	 * ASSET_CUSTOM_10 to asrec_ext9.
	 */
	public static final String[] ASSET_CUSTOM_1 = ASSET_EXTRA0;
	public static final String[] ASSET_CUSTOM_2 = ASSET_EXTRA1;
	public static final String[] ASSET_CUSTOM_3 = ASSET_EXTRA2;
	public static final String[] ASSET_CUSTOM_4 = ASSET_EXTRA3;
	public static final String[] ASSET_CUSTOM_5 = ASSET_EXTRA4;
	public static final String[] ASSET_CUSTOM_6 = ASSET_EXTRA5;
	public static final String[] ASSET_CUSTOM_7 = ASSET_EXTRA6;
	public static final String[] ASSET_CUSTOM_8 = ASSET_EXTRA7;
	public static final String[] ASSET_CUSTOM_9 = ASSET_EXTRA8;
	public static final String[] ASSET_CUSTOM_10 = ASSET_EXTRA9;

	// maintenance log, numbered in table order from MAINTENANCE_ID (column 1); the custom fields 1
	// to 16 are the extra fields 00 to 15
	public static final String[] maintIdColumn = MAINT_LOG_ID;
	/**
	 * Column 1 has two names here, maintIdColumn and MAINTENANCE_ID. The numbered names start at
	 * MAINTENANCE_COLUMN_2.
	 */
	public static final String[] MAINTENANCE_ID = MAINT_LOG_ID;
	public static final String[] maintAssetIdColumn = MAINT_LOG_ASSET_ID;
	public static final String[] maintCostColumn = MAINT_LOG_COST;
	public static final String[] maintDateColumn = MAINT_LOG_DATE;
	public static final String[] maintTimeColumn = MAINT_LOG_TIME;
	public static final String[] maintDescColumn = MAINT_LOG_DESCRIPTION;
	public static final String[] maintExtra00Column = MAINT_LOG_EXTRA00;
	public static final String[] maintExtra01Column = MAINT_LOG_EXTRA01;
	public static final String[] maintExtra02Column = MAINT_LOG_EXTRA02;
	public static final String[] maintExtra03Column = MAINT_LOG_EXTRA03;
	public static final String[] maintExtra04Column = MAINT_LOG_EXTRA04;
	public static final String[] maintExtra05Column = MAINT_LOG_EXTRA05;
	public static final String[] maintExtra06Column = MAINT_LOG_EXTRA06;
	public static final String[] maintExtra07Column = MAINT_LOG_EXTRA07;
	public static final String[] maintExtra08Column = MAINT_LOG_EXTRA08;
	public static final String[] maintExtra09Column = MAINT_LOG_EXTRA09;
	public static final String[] maintExtra10Column = MAINT_LOG_EXTRA10;
	public static final String[] maintExtra11Column = MAINT_LOG_EXTRA11;
	public static final String[] maintExtra12Column = MAINT_LOG_EXTRA12;
	public static final String[] maintExtra13Column = MAINT_LOG_EXTRA13;
	public static final String[] maintExtra14Column = MAINT_LOG_EXTRA14;
	public static final String[] maintExtra15Column = MAINT_LOG_EXTRA15;
	public static final String[] maintExpiryColumn = MAINT_LOG_EXPIRY_DATE;
	public static final String[] maintReminderColumn = MAINT_LOG_REMINDERS;
	/**
	 * Columns 2 to 6 are asset id, cost, date, time and description, the same order as their
	 * declarations.
	 */
	public static final String[] MAINTENANCE_COLUMN_2 = MAINT_LOG_ASSET_ID;
	public static final String[] MAINTENANCE_COLUMN_3 = MAINT_LOG_COST;
	public static final String[] MAINTENANCE_COLUMN_4 = MAINT_LOG_DATE;
	public static final String[] MAINTENANCE_COLUMN_5 = MAINT_LOG_TIME;
	public static final String[] MAINTENANCE_COLUMN_6 = MAINT_LOG_DESCRIPTION;
	/**
	 * The custom fields take positions 7 to 22, so MAINTENANCE_CUSTOM_n is column n + 6: custom 1
	 * is column 7 and custom 16 is column 22. That is why the next numbered alias is 23.
	 */
	public static final String[] MAINTENANCE_CUSTOM_1 = MAINT_LOG_EXTRA00;
	public static final String[] MAINTENANCE_CUSTOM_2 = MAINT_LOG_EXTRA01;
	public static final String[] MAINTENANCE_CUSTOM_3 = MAINT_LOG_EXTRA02;
	public static final String[] MAINTENANCE_CUSTOM_4 = MAINT_LOG_EXTRA03;
	public static final String[] MAINTENANCE_CUSTOM_5 = MAINT_LOG_EXTRA04;
	public static final String[] MAINTENANCE_CUSTOM_6 = MAINT_LOG_EXTRA05;
	public static final String[] MAINTENANCE_CUSTOM_7 = MAINT_LOG_EXTRA06;
	public static final String[] MAINTENANCE_CUSTOM_8 = MAINT_LOG_EXTRA07;
	public static final String[] MAINTENANCE_CUSTOM_9 = MAINT_LOG_EXTRA08;
	public static final String[] MAINTENANCE_CUSTOM_10 = MAINT_LOG_EXTRA09;
	/**
	 * Custom 11 is the first backed by a hexadecimal suffix: MAINTENANCE_CUSTOM_11 resolves to
	 * asmtl_exta.
	 */
	public static final String[] MAINTENANCE_CUSTOM_11 = MAINT_LOG_EXTRA10;
	public static final String[] MAINTENANCE_CUSTOM_12 = MAINT_LOG_EXTRA11;
	public static final String[] MAINTENANCE_CUSTOM_13 = MAINT_LOG_EXTRA12;
	public static final String[] MAINTENANCE_CUSTOM_14 = MAINT_LOG_EXTRA13;
	public static final String[] MAINTENANCE_CUSTOM_15 = MAINT_LOG_EXTRA14;
	public static final String[] MAINTENANCE_CUSTOM_16 = MAINT_LOG_EXTRA15;
	/**
	 * Expiry date and reminders close the numbering at 23 and 24, after the sixteen custom
	 * positions.
	 */
	public static final String[] MAINTENANCE_COLUMN_23 = MAINT_LOG_EXPIRY_DATE;
	public static final String[] MAINTENANCE_COLUMN_24 = MAINT_LOG_REMINDERS;
	/**
	 * The ASMTL_ names reuse the SQL suffixes in upper case: ASMTL_EXTA is MAINT_LOG_EXTRA10 and
	 * ASMTL_EXTF is MAINT_LOG_EXTRA15.
	 */
	public static final String[] ASMTL_DESC = MAINT_LOG_DESCRIPTION;
	public static final String[] ASMTL_EXT0 = MAINT_LOG_EXTRA00;
	public static final String[] ASMTL_EXT1 = MAINT_LOG_EXTRA01;
	public static final String[] ASMTL_EXT2 = MAINT_LOG_EXTRA02;
	public static final String[] ASMTL_EXT3 = MAINT_LOG_EXTRA03;
	public static final String[] ASMTL_EXT4 = MAINT_LOG_EXTRA04;
	public static final String[] ASMTL_EXT5 = MAINT_LOG_EXTRA05;
	public static final String[] ASMTL_EXT6 = MAINT_LOG_EXTRA06;
	public static final String[] ASMTL_EXT7 = MAINT_LOG_EXTRA07;
	public static final String[] ASMTL_EXT8 = MAINT_LOG_EXTRA08;
	public static final String[] ASMTL_EXT9 = MAINT_LOG_EXTRA09;
	public static final String[] ASMTL_EXTA = MAINT_LOG_EXTRA10;
	public static final String[] ASMTL_EXTB = MAINT_LOG_EXTRA11;
	public static final String[] ASMTL_EXTC = MAINT_LOG_EXTRA12;
	public static final String[] ASMTL_EXTD = MAINT_LOG_EXTRA13;
	public static final String[] ASMTL_EXTE = MAINT_LOG_EXTRA14;
	public static final String[] ASMTL_EXTF = MAINT_LOG_EXTRA15;

	// lists and list items
	public static final String[] listIdColumn = LIST_ID;
	public static final String[] listNameColumn = LIST_NAME;
	public static final String[] listDescColumn = LIST_DESCRIPTION;
	/**
	 * LIST_HEADER_ID and listIdColumn are the same _ID array, and the numbered names give the
	 * header table three columns.
	 */
	public static final String[] LIST_HEADER_ID = LIST_ID;
	public static final String[] LIST_HEADER_COLUMN_2 = LIST_NAME;
	public static final String[] LIST_HEADER_COLUMN_3 = LIST_DESCRIPTION;
	/**
	 * itemIdColumn is the list item's own _ID, not the asset reference held in itemAssetIdColumn.
	 */
	public static final String[] itemIdColumn = LIST_ITEM_ID;
	public static final String[] itemListIdColumn = LIST_ITEM_LIST_ID;
	public static final String[] itemAssetIdColumn = LIST_ITEM_ASSET_ID;
	/**
	 * Column 2 is the list reference and column 3 the asset reference. Column 1 is LIST_ITEM_ID.
	 */
	public static final String[] LIST_ITEM_COLUMN_2 = LIST_ITEM_LIST_ID;
	public static final String[] LIST_ITEM_COLUMN_3 = LIST_ITEM_ASSET_ID;

	// date formats; records store dates as FORMAT_DATE_COMPACT and time stamps as FORMAT_TIMESTAMP
	public static final SimpleDateFormat compactTimestampFormat = FORMAT_TIMESTAMP;
	/**
	 * dateTimeFormat and DateTimeFormat differ only in case. Both give FORMAT_TIMESTAMP's compact
	 * fourteen digits, not FORMAT_DATE_TIME's dashed pattern with a month name.
	 */
	public static final SimpleDateFormat dateTimeFormat = FORMAT_TIMESTAMP;
	public static final SimpleDateFormat DateTimeFormat = FORMAT_TIMESTAMP;
	/**
	 * compactDateFormat and dfc are the same eight-digit yyyyMMdd formatter object.
	 */
	public static final SimpleDateFormat compactDateFormat = FORMAT_DATE_COMPACT;
	public static final SimpleDateFormat dfc = FORMAT_DATE_COMPACT;
	public static final SimpleDateFormat compactTimeFormat = FORMAT_TIME_COMPACT;
	public static final SimpleDateFormat weekdayFormat = FORMAT_DAY_OF_WEEK;
	public static final SimpleDateFormat monthFormat = FORMAT_MONTH;
	/**
	 * Uses EEEE, so the weekday is spelled out in full, unlike the abbreviation from
	 * weekdayFormat's EEE.
	 */
	public static final SimpleDateFormat weekdayDayMonthYearFormat = FORMAT_DISPLAY_LONG_DAY;

	/**
	 * Entry 0 of FIELD_TYPES is empty, so the named types start at index 1: Text is 1, Drop-down 3
	 * and Image 8.
	 */
	public static final String[] fieldTypeNames = FIELD_TYPES;
	/**
	 * Ten entries with index 0 empty, running from 1 day at index 1 to 1 year+ at index 9.
	 */
	public static final String[] REMINDER_OPTIONS = REMINDER_PERIODS;
}
