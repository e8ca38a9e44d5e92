package info.lanletec.dbutils;

import android.provider.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds the table, column and label names. Each array is {name used in SQL, label shown to the
 * user}, and _ID comes from BaseColumns.
 */
public abstract class DatabaseSchema implements BaseColumns {

	// categories table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_CATEGORIES = {"ascat", "categories"};
	public static final String[] CATEGORY_ID = {_ID, "Category Id"};
	/**
	 * The label marks this as the parent category, and the assets table uses the same ccod suffix
	 * for its category id.
	 */
	public static final String[] CATEGORY_PARENT = {"ascat_ccod", "Parent Category"};
	public static final String[] CATEGORY_NAME = {"ascat_name", "Name"};
	public static final String[] CATEGORY_UPDATED = {"ascat_cred", "Last updated"};
	public static final String[] CATEGORY_DESCRIPTION = {"ascat_desc", "Description"};

	// locations table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_LOCATIONS = {"asloc", "locations"};
	public static final String[] LOCATION_ID = {_ID, "Location Id"};
	/**
	 * The label marks this as the parent location, and the assets table uses the same lcod suffix
	 * for its location id.
	 */
	public static final String[] LOCATION_PARENT = {"asloc_lcod", "Parent Location"};
	public static final String[] LOCATION_NAME = {"asloc_name", "Name"};
	public static final String[] LOCATION_UPDATED = {"asloc_cred", "Last updated"};
	public static final String[] LOCATION_DESCRIPTION = {"asloc_desc", "Description"};
	public static final String[] LOCATION_ADDRESS1 = {"asloc_add1", "Address Line 1"};
	public static final String[] LOCATION_ADDRESS2 = {"asloc_add2", "Address Line 2"};
	public static final String[] LOCATION_ADDRESS3 = {"asloc_add3", "Address Line 3"};
	public static final String[] LOCATION_ADDRESS4 = {"asloc_add4", "Address Line 4"};
	public static final String[] LOCATION_ZIP_CODE = {"asloc_zpcd", "Zip or postcode"};
	public static final String[] LOCATION_COUNTRY = {"asloc_cnty", "Country"};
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
	/**
	 * Shares the _ID column with FIELD_ID, so both name the same column.
	 */
	public static final String[] FIELD_CODE = {_ID, "Field Code"};
	public static final String[] FIELD_NAME = {"asfld_name", "Field name"};
	public static final String[] FIELD_IN_USE = {"asfld_iuse", "In use?"};
	public static final String[] FIELD_CHANGE_NAME = {"asfld_", "Change name?"};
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
	public static final String[] ASSET_CATEGORY_ID = {"asrec_ccod", "Category Id"};
	public static final String[] ASSET_LOCATION_ID = {"asrec_lcod", "Location Id"};
	public static final String[] ASSET_BARCODE1 = {"asrec_brc1", "Barcode 1"};
	public static final String[] ASSET_BARCODE2 = {"asrec_brc2", "Barcode 2"};
	public static final String[] ASSET_VALUE = {"asrec_valu", "Estimated value"};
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
	public static final String[] MAINT_LOG_ID = {_ID, "Id"};
	/**
	 * Links each log row to an asset by id.
	 */
	public static final String[] MAINT_LOG_ASSET_ID = {"asmtl_ascd", "Asset Id"};
	public static final String[] MAINT_LOG_COST = {"asmtl_cost", "Cost"};
	public static final String[] MAINT_LOG_DATE = {"asmtl_date", "Date"};
	public static final String[] MAINT_LOG_TIME = {"asmtl_time", "Time"};
	public static final String[] MAINT_LOG_DESCRIPTION = {"asmtl_desc", "Description"};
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
	 * Extras 10 to 15 take the suffixes a to f, which keeps these names at ten characters like the
	 * others.
	 */
	public static final String[] MAINT_LOG_EXTRA10 = {"asmtl_exta", "Extra field 10"};
	public static final String[] MAINT_LOG_EXTRA11 = {"asmtl_extb", "Extra field 11"};
	public static final String[] MAINT_LOG_EXTRA12 = {"asmtl_extc", "Extra field 12"};
	public static final String[] MAINT_LOG_EXTRA13 = {"asmtl_extd", "Extra field 13"};
	public static final String[] MAINT_LOG_EXTRA14 = {"asmtl_exte", "Extra field 14"};
	public static final String[] MAINT_LOG_EXTRA15 = {"asmtl_extf", "Extra field 15"};
	public static final String[] MAINT_LOG_EXPIRY_DATE = {"asmtl_expd", "Expiry date"};
	public static final String[] MAINT_LOG_REMINDERS = {"asmtl_rmdr", "Reminders"};

	// lists table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_LISTS = {"aslst", "list_header"};
	public static final String[] LIST_ID = {_ID, "List Id"};
	public static final String[] LIST_NAME = {"aslst_name", "List name"};
	public static final String[] LIST_DESCRIPTION = {"aslst_desc", "Description"};

	// lists items table name and column names, format: {column name, displayed column name}
	public static final String[] TABLE_LIST_ITEMS = {"aslsi", "list_items"};
	public static final String[] LIST_ITEM_ID = {_ID, "Item Id"};
	/**
	 * These two ids link a list to the assets it holds.
	 */
	public static final String[] LIST_ITEM_LIST_ID = {"aslsi_lscd", "List Id"};
	public static final String[] LIST_ITEM_ASSET_ID = {"aslsi_ascd", "Asset Id"};

	// date formats
	public static final SimpleDateFormat FORMAT_DATE_TIME = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DATE_DASHED = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DATE_SLASHED = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DATE_TIME_SLASHED = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
	/**
	 * This gives 14 digits, year first, so values sort by time as text. buildPhotoFile uses it to
	 * give each chosen photo a name that differs from one second to the next.
	 */
	public static final SimpleDateFormat FORMAT_TIMESTAMP = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	/**
	 * The date and time parts of FORMAT_TIMESTAMP, with 8 and 6 digits.
	 */
	public static final SimpleDateFormat FORMAT_DATE_COMPACT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_TIME_COMPACT = new SimpleDateFormat("HHmmss", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DAY_OF_WEEK = new SimpleDateFormat("EEE", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_MONTH = new SimpleDateFormat("MMM", Locale.getDefault());

	// display date format.
	public static final SimpleDateFormat FORMAT_DISPLAY_SLASHED = new SimpleDateFormat("EEE/dd/MMM/yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DISPLAY_SHORT_DAY = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DISPLAY_LONG_DAY = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DISPLAY_DATE = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DISPLAY_DATE_TIME = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat FORMAT_DISPLAY_YEAR_FIRST = new SimpleDateFormat("yyyy/MMM/dd", Locale.getDefault());

	// array of custom fields types
	public static final String[] FIELD_TYPES = {"", "Text", "TextArea", "Drop-down", "Number", "Date", "Time", "Barcode", "Image"};

	// array of due reminders
	public static final String[] REMINDER_PERIODS = {"", "1 day", "2 days", "3 days", "1 week", "2 weeks", "1 month", "3 months", "6 months", "1 year+"};
}
