/*
 * Backs up the app's records to one .xls workbook through the HSSF classes, with one sheet for
 * each kind of record, and restores them into the database by inserting or updating each row by
 * its id. It also mirrors picture folders to and from a backup directory. getBackupFile must run
 * first: it stores the target in the shared file field, which every export and sheet restore then
 * opens. setTask can attach a task whose cancellation the row loops check. Each export replaces
 * only its own sheet, so the exports can run one after another against the same file. The restores
 * turn every cell into text through readRow and cellToString and pass the resulting list to
 * converters on the activity.
 */
package info.lanletec.assetmgrutil;

import com.assetmgr.R;

import info.lanletec.dbutils.AppHelper;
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
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.ascat.dao.AscatDao;
import info.lanletec.dbutils.asloc.dao.AslocDao;
import info.lanletec.dbutils.assta.dao.AsstaDao;
import info.lanletec.dbutils.aslst.dao.AslstDao;
import info.lanletec.dbutils.aslsi.dao.AslsiDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

// basic backup and restore methods
final class LocalDriveClient {

	/**
	 * Workbook target that every export and sheet restore opens. It stays null until getBackupFile
	 * runs, and it keeps its earlier value when getBackupFile gets a backup type it does not
	 * handle.
	 */
	private File file;
	/**
	 * Supplies the backup and export locations, plus the directory clear and copy used for
	 * pictures.
	 */
	private StorageHelper dbHelper;
	/**
	 * The activity supplies labels, date and time formatting, field value conversion and the
	 * converters from a row list to a record; restoreMaintenance also uses its maintenanceDao.
	 */
	private BaseActivity context;
	/**
	 * Optional; while it is null, no loop checks for cancellation. It is set only through setTask.
	 */
	private BackupRestoreTask task;
	/**
	 * Each DAO is built once from the activity in the constructor. A restore calls findById on it
	 * to choose between insert and update.
	 */
	private AsrecDao assetDao;
	private AscatDao categoryDao;
	private AslocDao locationDao;
	private AsstaDao statusDao;
	private AslstDao listDao;
	private AslsiDao listItemDao;
	
	/**
	 * Field definitions are loaded once at construction and passed to getFieldValue for the extra
	 * columns, so definitions changed later are not seen by this instance.
	 */
	private List<Asfld> fields;
	/**
	 * Scratch row reused by every export. Each export reassigns it before writing, so no value
	 * carries over from one call to the next.
	 */
	private Row currentRow;
	
	/**
	 * Builds every DAO and the storage helper from the one activity and takes the field snapshot;
	 * it does not touch the backup file.
	 */
	LocalDriveClient(BaseActivity activity) {
		this.context = activity;
		assetDao = new AsrecDao(context);
		categoryDao = new AscatDao(context);
		locationDao = new AslocDao(context);
		statusDao = new AsstaDao(context);
		listDao = new AslstDao(context);
		listItemDao = new AslsiDao(context);
		fields = activity.fieldDao.loadFields();
		dbHelper = new StorageHelper(context);
	}
	
	/**
	 * Picks the workbook file for a backup destination, stores it in file and returns it. On any
	 * exception it calls StorageHelper.init() and returns null.
	 */
	final File getBackupFile(int backupType, String backupDirName) {
		
		try {
			// Normalises the app name, for example "My App (Free)" becomes "my app (free)", then
			// "myapp(free)" without spaces, then "myapp" once the parentheses and "free" are
			// stripped. A name that differs only by a "(Free)" suffix therefore maps to the same
			// file name.
			String appName = context.getString(R.string.app_name)
					.toLowerCase().replace(" ", "").replace("(", "")
					.replace(")", "").replace("free", "");
			
			// local storage
			if (backupType == 100001) {
				// The file goes in a db subfolder named by the caller, under the helper's backup
				// directory; its name is the normalised app name plus ".xls", such as myapp.xls.
				File destDir = dbHelper.getBackupSubDir("db" + File.separator + backupDirName);
				file = new File(destDir + File.separator + appName + ".xls");
			}
			// Dropbox
			else if (backupType == 100003) {
				// For this destination and the next, getExportFile builds the whole path,
				// extension included, from a provider name and the app name.
				file = dbHelper.getExportFile("Dropbox", appName);
			}
			// OneDrive
			else if (backupType == 100004) {
				file = dbHelper.getExportFile("OneDrive", appName);
			}
		} catch (final Exception  e) {
			StorageHelper.init();
			return null;
		}
		// Any other backupType reaches this line with file unchanged, which is null on a fresh
		// instance.
		return file;
	}
	
	/**
	 * Opens an existing file through a POI file system. When the file is missing, it creates an
	 * empty workbook and writes it out at once, so the file exists for the later sheet writes.
	 * Returns null after an IOException.
	 */
	private static Workbook openWorkbook(File f) {
		Workbook wb = null;
		try {
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				POIFSFileSystem fs = new POIFSFileSystem(fis);
				if (f.getName().endsWith(".xlsx"))
					wb = new HSSFWorkbook(fis);
				else wb = new HSSFWorkbook(fs);
			} else {
				if (f.getName().endsWith(".xlsx"))
					wb = new HSSFWorkbook();
				else wb = new HSSFWorkbook();
				// initialize
				FileOutputStream fos;
				fos = new FileOutputStream(f);
				wb.write(fos);
				fos.close();
			}

		} catch (IOException e) {
			StorageHelper.init();
			// Callers treat null as failure: the exports return false, and the restores return
			// false without touching the database.
			wb = null;
		}
		return wb;
	}
	
	/**
	 * Deletes the named sheet and saves the workbook, but only when that sheet exists. A missing
	 * file is created empty by openWorkbook; a missing sheet leaves the file as it was. Errors are
	 * swallowed, so the caller's next openWorkbook sees whatever state the file reached.
	 */
	private void removeSheet(File f, String name) {
		try {
			Workbook wb = openWorkbook(f);
	
			if (wb != null) {
				Sheet s = wb.getSheet(name);
				if (s != null) {
					// removeSheetAt takes an index, so the sheet found by name is first turned
					// into its index with getSheetIndex.
					wb.removeSheetAt(wb.getSheetIndex(s));
					FileOutputStream fos = new FileOutputStream(f);
					wb.write(fos);
					fos.close();
				}
			} 
		} catch (IOException e) {
			StorageHelper.init();
		}
	}

	// export to excel methods start
	final boolean exportAssets(List<Asrec> assets) {
		// The old assets sheet is removed and saved first, then the workbook is reopened, because
		// POI's createSheet rejects a name that already exists in the workbook. Sheets written by
		// the other exports are kept.
		String assetsTab = DatabaseSchema.assetsTable[1];
		removeSheet(file, assetsTab);
		Workbook wb = openWorkbook(file);
		if (wb != null) {
			
			// The header labels for the ten extra columns come from getFieldLabel rather than from
			// the schema names; columns 26 to 35 carry the matching values.
			String col0 = context.getFieldLabel(DatabaseSchema.assetExtra0Column[1]);
			String col1 = context.getFieldLabel(DatabaseSchema.assetExtra1Column[1]);
			String col2 = context.getFieldLabel(DatabaseSchema.assetExtra2Column[1]);
			String col3 = context.getFieldLabel(DatabaseSchema.assetExtra3Column[1]);
			String col4 = context.getFieldLabel(DatabaseSchema.assetExtra4Column[1]);
			String col5 = context.getFieldLabel(DatabaseSchema.assetExtra5Column[1]);
			String col6 = context.getFieldLabel(DatabaseSchema.assetExtra6Column[1]);
			String col7 = context.getFieldLabel(DatabaseSchema.assetExtra7Column[1]);
			String col8 = context.getFieldLabel(DatabaseSchema.assetExtra8Column[1]);
			String col9 = context.getFieldLabel(DatabaseSchema.assetExtra9Column[1]);
			
			Sheet sh = wb.createSheet(assetsTab);
			// Row 0 holds the header, and the restores skip it by row number. A restore passes the
			// cells to toAsset as a list ordered by column, so moving a column here changes what
			// toAsset receives at that index.
			int rno = 0;
			currentRow = sh.createRow(rno);
			currentRow.createCell(0).setCellValue(
					DatabaseSchema.assetIdColumn[1]);
			currentRow.createCell(1).setCellValue(
					DatabaseSchema.assetCategoryColumn[1]);
			currentRow.createCell(2).setCellValue(
					DatabaseSchema.assetLocationColumn[1]);
			currentRow.createCell(3).setCellValue(
					DatabaseSchema.assetValueColumn[1]);
			currentRow.createCell(4).setCellValue(
					DatabaseSchema.assetNameColumn[1]);
			currentRow.createCell(5).setCellValue(
					DatabaseSchema.assetUpdatedColumn[1]);
			currentRow.createCell(6).setCellValue(
					DatabaseSchema.assetDescColumn[1]);
			currentRow.createCell(7).setCellValue(
					DatabaseSchema.assetBarcode1Column[1]);
			currentRow.createCell(8).setCellValue(
					DatabaseSchema.assetBarcode2Column[1]);
			currentRow.createCell(9).setCellValue(
					DatabaseSchema.assetYearColumn[1]);
			currentRow.createCell(10).setCellValue(
					DatabaseSchema.assetIsbnColumn[1]);
			currentRow.createCell(11).setCellValue(
					DatabaseSchema.assetMakeColumn[1]);
			currentRow.createCell(12).setCellValue(
					DatabaseSchema.assetBrandColumn[1]);
			currentRow.createCell(13).setCellValue(
					DatabaseSchema.assetQuantityColumn[1]);
			currentRow.createCell(14).setCellValue(
					DatabaseSchema.assetPriceColumn[1]);
			currentRow.createCell(15).setCellValue(
					DatabaseSchema.assetDiscountColumn[1]);
			currentRow.createCell(16).setCellValue(
					DatabaseSchema.assetReceiptNoColumn[1]);
			currentRow.createCell(17).setCellValue(
					DatabaseSchema.assetPurchaseDateColumn[1]);
			currentRow.createCell(18).setCellValue(
					DatabaseSchema.assetPurchasedFromColumn[1]);
			currentRow.createCell(19).setCellValue(
					DatabaseSchema.assetTaxColumn[1]);
			currentRow.createCell(20).setCellValue(
					DatabaseSchema.assetNetAmountColumn[1]);
			currentRow.createCell(21).setCellValue(
					DatabaseSchema.assetGrossAmountColumn[1]);
			currentRow.createCell(22).setCellValue(
					DatabaseSchema.assetLifeSpanColumn[1]);
			currentRow.createCell(23).setCellValue(
					DatabaseSchema.assetStatusIdColumn[1]);
			currentRow.createCell(24).setCellValue(
					DatabaseSchema.assetStatusNoteColumn[1]);
			currentRow.createCell(25).setCellValue(
					DatabaseSchema.assetQualityColumn[1]);
			currentRow.createCell(26).setCellValue(col0);
			currentRow.createCell(27).setCellValue(col1);
			currentRow.createCell(28).setCellValue(col2);
			currentRow.createCell(29).setCellValue(col3);
			currentRow.createCell(30).setCellValue(col4);
			currentRow.createCell(31).setCellValue(col5);
			currentRow.createCell(32).setCellValue(col6);
			currentRow.createCell(33).setCellValue(col7);
			currentRow.createCell(34).setCellValue(col8);
			currentRow.createCell(35).setCellValue(col9);
			

			String temp;
			// Unlike most exports, j moves with i and no id filter is applied, so asset i always
			// lands on row i+1.
			for (int i = 0, j = 1; i < assets.size(); i++, j++) {
				// check if task has been cancelled
				if (task != null && task.isCancelled()) {
					// Cancelling only stops the loop. The rows written so far are still saved, and
					// the method still returns true.
					StorageHelper.prepareStorage("Task cancelled for assets.");
					break;
				} 
				
				Asrec asset = assets.get(i);
				currentRow = sh.createRow(j);
				
				// Numeric values such as the id, the codes, the quantity and the status id are
				// written as text with String.valueOf. cellToString returns a text cell's contents
				// as they are, so these come back unchanged on restore.
				temp = String.valueOf(asset.getId());
				currentRow.createCell(0).setCellValue(temp);

				temp = String.valueOf(asset.getCategoryCode());
				currentRow.createCell(1).setCellValue(temp);

				temp = String.valueOf(asset.getLookupCode());
				currentRow.createCell(2).setCellValue(temp);
				
				temp = asset.getValue();
				currentRow.createCell(3).setCellValue(temp);

				temp = asset.getName();
				currentRow.createCell(4).setCellValue(temp);
				
				// The update stamp is stored as the text from formatDateTime, not as a raw value.
				temp = context.formatDateTime(asset.getCredit());
				currentRow.createCell(5).setCellValue(temp);
				
				temp = asset.getDescription();
				currentRow.createCell(6).setCellValue(temp);
				
				temp = asset.getBarcode1();
				currentRow.createCell(7).setCellValue(temp);
				
				temp = asset.getBarcode2();
				currentRow.createCell(8).setCellValue(temp);

				temp = asset.getYear();
				currentRow.createCell(9).setCellValue(temp);
				
				temp = asset.getIsbn();
				currentRow.createCell(10).setCellValue(temp);

				temp = asset.getMake();
				currentRow.createCell(11).setCellValue(temp);
				
				temp = asset.getBrand();
				currentRow.createCell(12).setCellValue(temp);

				temp = String.valueOf(asset.getQuantity());
				currentRow.createCell(13).setCellValue(temp);
				
				temp = asset.getPrice();
				currentRow.createCell(14).setCellValue(temp);
				
				temp = asset.getDiscount();
				currentRow.createCell(15).setCellValue(temp);
				
				temp = asset.getReceiptNo();
				currentRow.createCell(16).setCellValue(temp);
				
				temp = asset.getPurchaseDate();
				currentRow.createCell(17).setCellValue(temp);
				
				temp = asset.getPurchaseStr();
				currentRow.createCell(18).setCellValue(temp);
				
				temp = asset.getVatText();
				currentRow.createCell(19).setCellValue(temp);
				
				temp = asset.getTotalAmount();
				currentRow.createCell(20).setCellValue(temp);
				
				temp = asset.getGrossAmount();
				currentRow.createCell(21).setCellValue(temp);
				
				temp = asset.getLifeSpan();
				currentRow.createCell(22).setCellValue(temp);
				
				temp = String.valueOf(asset.getStockStatus());
				currentRow.createCell(23).setCellValue(temp);
				
				temp = asset.getStandard();
				currentRow.createCell(24).setCellValue(temp);
				
				temp = asset.getQuality();
				currentRow.createCell(25).setCellValue(temp);
				
				temp = asset.getExtra0();
				// Each extra value passes through getFieldValue, with the loaded field definitions
				// and the key at index 0 of the schema entry. The cell holds that method's result,
				// not the raw stored value.
				currentRow.createCell(26).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra0Column[0], temp, true));

				temp = asset.getExtra1();
				currentRow.createCell(27).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra1Column[0], temp, true));

				temp = asset.getExtra2();
				currentRow.createCell(28).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra2Column[0], temp, true));

				temp = asset.getExtra3();
				currentRow.createCell(29).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra3Column[0], temp, true));

				temp = asset.getExtra4();
				currentRow.createCell(30).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra4Column[0], temp, true));

				temp = asset.getExtra5();
				currentRow.createCell(31).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra5Column[0], temp, true));

				temp = asset.getExtra6();
				currentRow.createCell(32).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra6Column[0], temp, true));

				temp = asset.getExtra7();
				currentRow.createCell(33).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra7Column[0], temp, true));

				temp = asset.getExtra8();
				currentRow.createCell(34).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra8Column[0], temp, true));

				temp = asset.getExtra9();
				currentRow.createCell(35).setCellValue(context.getFieldValue(fields, DatabaseSchema.assetExtra9Column[0], temp, true));

			}

			// The whole workbook is written over the file, including the sheets this method did
			// not change.
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				wb.write(fos);

			} catch (Exception e1) {
				// A failed write returns false. A failure while closing is only logged, and the
				// method still returns true.
				StorageHelper.init();
				return false;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					BaseActivity.logError();
				}
			}
		} else
			return false;

		return true;
	}

	final boolean exportCategories(List<Ascat> categories) {
		// Uses the same remove, reopen and recreate sequence as exportAssets, for the categories
		// sheet.
		String categoriesTab = DatabaseSchema.categoriesTable[1];
		removeSheet(file, categoriesTab);
		Workbook wb = openWorkbook(file);
		if (wb != null) {
			Sheet sh = wb.createSheet(categoriesTab);
			int rno = 0;
			currentRow = sh.createRow(rno);
			currentRow.createCell(0).setCellValue(DatabaseSchema.categoryIdColumn[1]);
			currentRow.createCell(1).setCellValue(DatabaseSchema.categoryParentColumn[1]);
			currentRow.createCell(2).setCellValue(DatabaseSchema.categoryNameColumn[1]);
			currentRow.createCell(3).setCellValue(DatabaseSchema.categoryUpdatedColumn[1]);
			currentRow.createCell(4).setCellValue(DatabaseSchema.categoryDescColumn[1]);

			String temp;
			// j advances only after a row is written, so skipped entries leave no gaps: ids 0, 5
			// and 7 give data rows 1 and 2.
			for (int i = 0, j = 1; i < categories.size(); i++) {
				// check if task has been cancelled
				if (task != null && task.isCancelled()) {
					StorageHelper.prepareStorage("Task cancelled for categories.");
					break;
				}
				
				Ascat category = categories.get(i);
				
				// Entries whose id is zero or negative are left out of the sheet.
				if (category.getId() <= 0)
					continue;
				currentRow = sh.createRow(j);

				// The id is written as a number, so it reads back through cellToString as 5.0 and
				// is cut to "5" before the id check.
				currentRow.createCell(0).setCellValue(category.getId());

				temp = String.valueOf(category.getCcod());
				currentRow.createCell(1).setCellValue(temp);
				
				temp = category.getName();
				currentRow.createCell(2).setCellValue(temp);

				temp = context.formatDateTime(category.getCred());
				currentRow.createCell(3).setCellValue(temp);

				temp = category.getDesc();
				currentRow.createCell(4).setCellValue(temp);
				j++;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				wb.write(fos);

			} catch (Exception e1) {
				StorageHelper.init();
				return false;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					BaseActivity.logError();
				}
			}
		} else
			return false;

		return true;
	}

	final boolean exportLocations(List<Asloc> locations) {
		// Locations use the same sequence as categories: remove, reopen, header row, and one
		// compacted row for each positive id.
		String locationsTab = DatabaseSchema.locationsTable[1];
		removeSheet(file, locationsTab);
		Workbook wb = openWorkbook(file);
		if (wb != null) {
			Sheet sh = wb.createSheet(locationsTab);
			int rno = 0;
			currentRow = sh.createRow(rno);
			currentRow.createCell(0).setCellValue(DatabaseSchema.locationIdColumn[1]);
			currentRow.createCell(1).setCellValue(DatabaseSchema.locationParentColumn[1]);
			currentRow.createCell(2).setCellValue(DatabaseSchema.locationNameColumn[1]);
			currentRow.createCell(3).setCellValue(DatabaseSchema.locationUpdatedColumn[1]);
			currentRow.createCell(4).setCellValue(DatabaseSchema.locationDescColumn[1]);
			currentRow.createCell(5).setCellValue(DatabaseSchema.locationAddress1Column[1]);
			currentRow.createCell(6).setCellValue(DatabaseSchema.locationAddress2Column[1]);
			currentRow.createCell(7).setCellValue(DatabaseSchema.locationAddress3Column[1]);
			currentRow.createCell(8).setCellValue(DatabaseSchema.locationAddress4Column[1]);
			currentRow.createCell(9).setCellValue(DatabaseSchema.locationZipColumn[1]);
			currentRow.createCell(10).setCellValue(DatabaseSchema.locationCountryColumn[1]);
			currentRow.createCell(11).setCellValue(DatabaseSchema.locationLongitudeColumn[1]);
			currentRow.createCell(12).setCellValue(DatabaseSchema.locationLatitudeColumn[1]);

			String temp;
			for (int i = 0, j = 1; i < locations.size(); i++) {
				// check if task has been cancelled
				if (task != null && task.isCancelled()) {
					StorageHelper.prepareStorage("Task cancelled for locations.");
					break;
				}
				
				Asloc location = locations.get(i);
				
				if (location.getId() <= 0)
					continue;
				
				currentRow = sh.createRow(j);

				currentRow.createCell(0).setCellValue(location.getId());

				temp = String.valueOf(location.getLocationCode());
				currentRow.createCell(1).setCellValue(temp);
				
				temp = location.getName();
				currentRow.createCell(2).setCellValue(temp);

				// Column 3 holds the text produced by formatDateTime, under the updated-column
				// header.
				temp = context.formatDateTime(location.getCredentials());
				currentRow.createCell(3).setCellValue(temp);

				temp = location.getDescription();
				currentRow.createCell(4).setCellValue(temp);
				
				temp = location.getAddress1();
				currentRow.createCell(5).setCellValue(temp);
				
				temp = location.getAddress2();
				currentRow.createCell(6).setCellValue(temp);
				
				temp = location.getAddress3();
				currentRow.createCell(7).setCellValue(temp);
				
				temp = location.getAddress4();
				currentRow.createCell(8).setCellValue(temp);
				
				temp = location.getPostCode();
				currentRow.createCell(9).setCellValue(temp);
				
				temp = location.getCounty();
				currentRow.createCell(10).setCellValue(temp);
				
				temp = location.getLongitude();
				currentRow.createCell(11).setCellValue(temp);
				
				temp = location.getLatitude();
				currentRow.createCell(12).setCellValue(temp);
				j++;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				wb.write(fos);

			} catch (Exception e1) {
				StorageHelper.init();
				return false;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					BaseActivity.logError();
				}
			}
		} else
			return false;

		return true;
	}

	final boolean exportStatuses(List<Assta> statuses) {
		// Statuses use the same remove and recreate sequence as the other exports.
		String statusesTab = DatabaseSchema.statusTable[1];
		removeSheet(file, statusesTab);
		Workbook wb = openWorkbook(file);
		if (wb != null) {
			Sheet sh = wb.createSheet(statusesTab);
			int rno = 0;
			currentRow = sh.createRow(rno);
			currentRow.createCell(0).setCellValue(DatabaseSchema.statusIdColumn[1]);
			currentRow.createCell(1).setCellValue(DatabaseSchema.statusNameColumn[1]);
			// The colour column appears in the header and the rows only when colour settings are
			// enabled at export time, so the sheet has two or three columns. readRow pads short
			// rows, so the restore still receives a full-length list.
			if (!context.colorSettings.isDisabled())
				currentRow.createCell(2).setCellValue(DatabaseSchema.statusColorColumn[1]);
			String temp;
			for (int i = 0, j = 1; i < statuses.size(); i++) {
				// check if task has been cancelled
				if (task != null && task.isCancelled()) {
					StorageHelper.prepareStorage("Task cancelled for statuses.");
					break;
				}
				
				Assta status = statuses.get(i);
				
				if (status.getId() <= 0)
					continue;
				currentRow = sh.createRow(j);

				currentRow.createCell(0).setCellValue(status.getId());

				temp = status.getName();
				currentRow.createCell(1).setCellValue(temp);
				
				if (!context.colorSettings.isDisabled()) {
					// The colour text comes from getStatusColor for the status id, not from the
					// status object itself.
					temp = context.getStatusColor(status.getId());
					currentRow.createCell(2).setCellValue(temp);
				}
				j++;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				wb.write(fos);

			} catch (Exception e1) {
				StorageHelper.init();
				return false;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					StorageHelper.init();
				}
			}
		} else
			return false;

		return true;
	}

	final boolean exportMaintenance(List<Asmtl> maintenance) {
		// Maintenance entries use the same remove and recreate sequence, with sixteen custom
		// labels instead of ten.
		String maintTab = DatabaseSchema.maintLogTable[1];
		removeSheet(file, maintTab);
		Workbook wb = openWorkbook(file);
		if (wb != null) {
			
			String col0 = context.getFieldLabel(DatabaseSchema.maintExtra00Column[1]);
			String col1 = context.getFieldLabel(DatabaseSchema.maintExtra01Column[1]);
			String col2 = context.getFieldLabel(DatabaseSchema.maintExtra02Column[1]);
			String col3 = context.getFieldLabel(DatabaseSchema.maintExtra03Column[1]);
			String col4 = context.getFieldLabel(DatabaseSchema.maintExtra04Column[1]);
			String col5 = context.getFieldLabel(DatabaseSchema.maintExtra05Column[1]);
			String col6 = context.getFieldLabel(DatabaseSchema.maintExtra06Column[1]);
			String col7 = context.getFieldLabel(DatabaseSchema.maintExtra07Column[1]);
			String col8 = context.getFieldLabel(DatabaseSchema.maintExtra08Column[1]);
			String col9 = context.getFieldLabel(DatabaseSchema.maintExtra09Column[1]);
			String col10 = context.getFieldLabel(DatabaseSchema.maintExtra10Column[1]);
			String col11 = context.getFieldLabel(DatabaseSchema.maintExtra11Column[1]);
			String col12 = context.getFieldLabel(DatabaseSchema.maintExtra12Column[1]);
			String col13 = context.getFieldLabel(DatabaseSchema.maintExtra13Column[1]);
			String col14 = context.getFieldLabel(DatabaseSchema.maintExtra14Column[1]);
			String col15 = context.getFieldLabel(DatabaseSchema.maintExtra15Column[1]);
			
			Sheet sh = wb.createSheet(maintTab);
			int rno = 0;

			// cell header
			currentRow = sh.createRow(rno);
			// Column order: id, asset id, cost, date, time, description, the sixteen extras in
			// columns 6 to 21, then expiry and reminder in 22 and 23. These 24 columns fit inside
			// the 40 cells that readRow returns.
			currentRow.createCell(0).setCellValue(
					DatabaseSchema.maintIdColumn[1]);
			currentRow.createCell(1).setCellValue(
					DatabaseSchema.maintAssetIdColumn[1]);
			currentRow.createCell(2).setCellValue(
					DatabaseSchema.maintCostColumn[1]);
			currentRow.createCell(3).setCellValue(
					DatabaseSchema.maintDateColumn[1]);
			currentRow.createCell(4).setCellValue(
					DatabaseSchema.maintTimeColumn[1]);
			currentRow.createCell(5).setCellValue(
					DatabaseSchema.maintDescColumn[1]);
			currentRow.createCell(6).setCellValue(col0);
			currentRow.createCell(7).setCellValue(col1);
			currentRow.createCell(8).setCellValue(col2);
			currentRow.createCell(9).setCellValue(col3);
			currentRow.createCell(10).setCellValue(col4);
			currentRow.createCell(11).setCellValue(col5);
			currentRow.createCell(12).setCellValue(col6);
			currentRow.createCell(13).setCellValue(col7);
			currentRow.createCell(14).setCellValue(col8);
			currentRow.createCell(15).setCellValue(col9);
			currentRow.createCell(16).setCellValue(col10);
			currentRow.createCell(17).setCellValue(col11);
			currentRow.createCell(18).setCellValue(col12);
			currentRow.createCell(19).setCellValue(col13);
			currentRow.createCell(20).setCellValue(col14);
			currentRow.createCell(21).setCellValue(col15);
			currentRow.createCell(22).setCellValue(
					DatabaseSchema.maintExpiryColumn[1]);
			currentRow.createCell(23).setCellValue(
					DatabaseSchema.maintReminderColumn[1]);

			String temp;
			// As in exportAssets, every entry gets a row and no id filter is applied.
			for (int i = 0, j = 1; i < maintenance.size(); i++, j++) {
				// check if task has been cancelled
				if (task != null && task.isCancelled()) {
					StorageHelper.prepareStorage("Task cancelled for maintenance.");
					break;
				}
				
				Asmtl m = maintenance.get(i);
				currentRow = sh.createRow(j);
				
				currentRow.createCell(0).setCellValue(m.getId());

				temp = m.getAssetId();
				currentRow.createCell(1).setCellValue(temp);

				currentRow.createCell(2).setCellValue(m.getCost());
				
				temp = m.getDate();
				currentRow.createCell(3).setCellValue(temp);

				// The time goes through formatTime with true, so the cell holds formatted text
				// rather than the stored value.
				temp = context.formatTime(m.getTime(), true);
				currentRow.createCell(4).setCellValue(temp);

				temp = m.getDescription();
				currentRow.createCell(5).setCellValue(temp);

				temp = m.getExtra00();
				currentRow.createCell(6).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra00Column[0], temp, true));
				
				temp = m.getExtra01();
				currentRow.createCell(7).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra01Column[0], temp, true));

				temp = m.getExtra02();
				currentRow.createCell(8).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra02Column[0], temp, true));
				
				temp = m.getExtra03();
				currentRow.createCell(9).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra03Column[0], temp, true));

				temp = m.getExtra04();
				currentRow.createCell(10).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra04Column[0], temp, true));
				
				temp = m.getExtra05();
				currentRow.createCell(11).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra05Column[0], temp, true));
				
				temp = m.getExtra06();
				currentRow.createCell(12).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra06Column[0], temp, true));
				
				temp = m.getExtra07();
				currentRow.createCell(13).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra07Column[0], temp, true));
				
				temp = m.getExtra08();
				currentRow.createCell(14).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra08Column[0], temp, true));
				
				temp = m.getExtra09();
				currentRow.createCell(15).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra09Column[0], temp, true));
				
				temp = m.getExtra10();
				currentRow.createCell(16).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra10Column[0], temp, true));
				
				temp = m.getExtra11();
				currentRow.createCell(17).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra11Column[0], temp, true));
				
				temp = m.getExtra12();
				currentRow.createCell(18).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra12Column[0], temp, true));
				
				temp = m.getExtra13();
				currentRow.createCell(19).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra13Column[0], temp, true));
				
				temp = m.getExtra14();
				currentRow.createCell(20).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra14Column[0], temp, true));
				
				temp = m.getExtra15();
				currentRow.createCell(21).setCellValue(context.getFieldValue(fields, DatabaseSchema.maintExtra15Column[0], temp, true));
				
				// Expiry and reminder are passed straight to setCellValue, so their cell type
				// follows the overload chosen for each getter's return type.
				currentRow.createCell(22).setCellValue(m.getExpiry());
				
				currentRow.createCell(23).setCellValue(m.getReminder());
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				wb.write(fos);

			} catch (Exception e1) {
				StorageHelper.init();
				return false;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					BaseActivity.logError();
				}
			}
		} else
			return false;

		return true;
	}
	
	final boolean exportFieldPrefs(List<Asfld> fieldPrefs) {
		
		// This literal sheet name is shared with restoreFieldPrefs; changing one without the other
		// makes that restore find no sheet and return false.
		String prefTab = "field_prefs";
		removeSheet(file, prefTab);
		Workbook wb = openWorkbook(file);
		if (wb != null) {
					
			Sheet sh = wb.createSheet(prefTab);
			int rno = 0;

			// cell header
			currentRow = sh.createRow(rno);
			// The headers are fixed labels, not schema names. The restores skip row 0 by position,
			// so these labels serve only people reading the file.
			currentRow.createCell(0).setCellValue("Code");
			currentRow.createCell(1).setCellValue("Name");
			currentRow.createCell(2).setCellValue("Show");
			currentRow.createCell(3).setCellValue("Custom name");
			currentRow.createCell(4).setCellValue("Field type");
			currentRow.createCell(5).setCellValue("Value list");

			for (int i = 0, j = 1; i < fieldPrefs.size(); i++) {
				// check if task has been cancelled
				if (task != null && task.isCancelled()) {
					StorageHelper.prepareStorage("Task cancelled for preferences.");
					break;
				}
					
				Asfld p = fieldPrefs.get(i);
				
				// Entries with an id of zero or less are skipped, but the id itself is not
				// written; the code in column 0 becomes the first value saveFieldPref receives.
				if(p.getId() <= 0)
					continue;
				
				currentRow = sh.createRow(j);
				
				currentRow.createCell(0).setCellValue(p.getCode());
				currentRow.createCell(1).setCellValue(p.getName());
				currentRow.createCell(2).setCellValue(p.getIuse());
				currentRow.createCell(3).setCellValue(p.getExt1());
				currentRow.createCell(4).setCellValue(p.getExt2());
				currentRow.createCell(5).setCellValue(p.getExt3());
				j++;
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				wb.write(fos);

			} catch (Exception e1) {
				StorageHelper.init();
				return false;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					StorageHelper.init();
				}
			}
		} else
			return false;

		return true;
	}

	final boolean exportLists(List<Aslst> lists) {
		// List headers are written as id, name and description, with the same compacted numbering
		// and id filter as categories.
		String listsTab = DatabaseSchema.listHeaderTable[1];
		removeSheet(file, listsTab);
		Workbook wb = openWorkbook(file);
		if (wb != null) {
			Sheet sh = wb.createSheet(listsTab);
			int rno = 0;
			currentRow = sh.createRow(rno);
			currentRow.createCell(0).setCellValue(DatabaseSchema.listIdColumn[1]);
			currentRow.createCell(1).setCellValue(DatabaseSchema.listNameColumn[1]);
			currentRow.createCell(2).setCellValue(DatabaseSchema.listDescColumn[1]);

			String temp;
			for (int i = 0, j = 1; i < lists.size(); i++) {
				// check if task has been cancelled
				if (task != null && task.isCancelled()) {
					StorageHelper.prepareStorage("Task cancelled for list header.");
					break;
				}
				
				Aslst list = lists.get(i);
				
				if (list.getAslstId() <= 0)
					continue;
				currentRow = sh.createRow(j);

				currentRow.createCell(0).setCellValue(list.getAslstId());

				temp = list.getAslstName();
				currentRow.createCell(1).setCellValue(temp);
				
				temp = list.getAslstDesc();
				currentRow.createCell(2).setCellValue(temp);
				
				j++;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				wb.write(fos);

			} catch (Exception e1) {
				StorageHelper.init();
				return false;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					StorageHelper.init();
				}
			}
		} else
			return false;

		return true;
	}

	final boolean exportListItems(List<Aslsi> listItems) {
		// Each list item row holds a numeric row id, then the list code and the asset code as
		// text.
		String listItemsTab = DatabaseSchema.listItemsTable[1];
		removeSheet(file, listItemsTab);
		Workbook wb = openWorkbook(file);
		if (wb != null) {
			Sheet sh = wb.createSheet(listItemsTab);
			int rno = 0;
			currentRow = sh.createRow(rno);
			currentRow.createCell(0).setCellValue(DatabaseSchema.itemIdColumn[1]);
			currentRow.createCell(1).setCellValue(DatabaseSchema.itemListIdColumn[1]);
			currentRow.createCell(2).setCellValue(DatabaseSchema.itemAssetIdColumn[1]);
			String temp;
			for (int i = 0, j = 1; i < listItems.size(); i++) {
				// check if task has been cancelled
				if (task != null && task.isCancelled()) {
					StorageHelper.prepareStorage("Task cancelled for list items.");
					break;
				}
				
				Aslsi item = listItems.get(i);
				
				// Items with a row id of zero or less are left out, and j stays put so the rows
				// remain contiguous.
				if (item.getRowId() <= 0)
					continue;
				currentRow = sh.createRow(j);

				currentRow.createCell(0).setCellValue(item.getRowId());

				temp = String.valueOf(item.getLscd());
				currentRow.createCell(1).setCellValue(temp);
				
				temp = String.valueOf(item.getAscd());
				currentRow.createCell(2).setCellValue(temp);

				j++;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				wb.write(fos);

			} catch (Exception e1) {
				StorageHelper.init();
				return false;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
					StorageHelper.init();
				}
			}
		} else
			return false;

		return true;
	}
	
	/**
	 * Mirrors the picture subfolder into the backup subfolder of the same name. Clearing the
	 * backup copy first keeps pictures deleted since the last backup from lingering there. Any
	 * exception returns false.
	 */
	final boolean writeImages(String subdir) {
		try {
			// 1. delete existing backup
			dbHelper.clearDirectory(dbHelper.getBackupSubDir(subdir));
			
			// 2. copy all files
			File source = StorageHelper.getPicturesSubDir(context, subdir); // pictures folder
			File target = dbHelper.getBackupSubDir(subdir); // backup folder

			dbHelper.copyFileOrDir(source,target);
			
		} catch (Exception e) {
			StorageHelper.init();
			return false;
		}
		return true;
	}
			
	// export to excel methods end

	// restore from local storage methods start
	final boolean readAssets(File folder) {
		// Looks in folder for a file named after the assets table plus ".xls" and reads only its
		// first sheet. Returns true once that file is processed, even after a cancellation.
		// Returns false when no file matches or an exception escapes the row handling. listFiles
		// returns null for a path that is not a readable directory, and the loop's
		// NullPointerException also ends in that catch.
		try {
			for (File f : folder.listFiles()) {
				if (f.isFile()) {
					if (f.getName().equals(DatabaseSchema.assetsTable[1] + ".xls")) {
						FileInputStream fis = new FileInputStream(f);
						POIFSFileSystem fs = new POIFSFileSystem(fis);
						// Files are opened with the HSSF reader, so only .xls content is read.
						HSSFWorkbook wb = new HSSFWorkbook(fs);

						HSSFSheet sheet = wb.getSheetAt(0);
						Iterator<?> rows = sheet.rowIterator();
						while (rows.hasNext()) {
							if (task != null && task.isCancelled()) {
								StorageHelper.prepareStorage("Task cancelled for assets.");
								break;
							}
							HSSFRow row = (HSSFRow) rows.next();
							// Row 0 holds the header written by the exports, so only rows with a
							// positive row number are imported.
							if (row.getRowNum() > 0) {
								List<String> values = readRow(row);
								// isRecordId screens the first cell before Integer.valueOf parses
								// it, and ids of zero or less are ignored.
								if (AppHelper.isRecordId(values.get(0))) {
									int id = Integer.valueOf(values.get(0));
									if (id > 0) {
										// The inner catch confines a failed conversion or DAO call
										// to its own row, and the loop moves on to the next row.
										try {
											Asrec asset = context.toAsset(values);
											// The choice between insert and update uses the id of
											// the converted record. An empty findById result means
											// insert and anything else means update, so restoring
											// the same file twice updates the rows already
											// inserted.
											int aid = asset.getId();
											if (assetDao.findById(aid).size() == 0) {
												assetDao.insert(asset);
											}
											else {
												assetDao.update(asset);
											}
										} catch (Exception e) {
											StorageHelper.init();
										}
									}
								}
							}
						}
						return true;
					}
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
			return false;
		}

		return false;
	}
	
	final boolean restoreAssets() {
		try {
			// Reads the assets sheet by name from the workbook in file, the counterpart of
			// exportAssets. Returns false when the workbook cannot be opened or lacks the sheet,
			// and true otherwise, including after a cancellation.
			Workbook wb = openWorkbook(file);

			if (wb != null) {
				Sheet s = wb.getSheet(DatabaseSchema.assetsTable[1]);
				if (s != null) {
					Iterator<?> rows = s.rowIterator();
					while (rows.hasNext()) {
						// check if task has been cancelled
						if (task != null && task.isCancelled()) {
							StorageHelper.prepareStorage("Task cancelled for assets.");
							break;
						}
						HSSFRow row = (HSSFRow) rows.next();
						if (row.getRowNum() > 0) {
							// The list holds at least 40 entries, so toAsset can read columns 0 to
							// 35 without running past its end.
							List<String> assets = readRow(row);
							if (AppHelper.isRecordId(assets.get(0))) {
								int id = Integer.valueOf(assets.get(0));
								if (id > 0) {
									try {
										Asrec asset = context.toAsset(assets);
										int aid = asset.getId();
										if (assetDao.findById(aid).size() == 0) {
											assetDao.insert(asset);
										}
										else {
											assetDao.update(asset);
										}
									} catch (Exception e) {
										StorageHelper.init();
									}
								}
							}
						}
					}
					// prepareStorage("Restored") runs only here, after the asset loop ends either
					// by finishing or by cancellation.
					StorageHelper.prepareStorage("Restored");
					return true;
				}
			}
			
		} catch (Exception e) {
			StorageHelper.init();
		}

		return false;
	}

	final boolean readCategories(File folder) {
		
		// Uses the same folder scan and row import as the folder-based readAssets, for the
		// categories file and categoryDao.
		try {
			for (File f : folder.listFiles()) {
				if (f.isFile()) {
					if (f.getName().equals(DatabaseSchema.categoriesTable[1] + ".xls")) {
						FileInputStream fis = new FileInputStream(f);
						POIFSFileSystem fs = new POIFSFileSystem(fis);
						HSSFWorkbook wb = new HSSFWorkbook(fs);

						HSSFSheet sheet = wb.getSheetAt(0);
						Iterator<?> rows = sheet.rowIterator();
						while (rows.hasNext()) {
							if (task != null && task.isCancelled()) {
								StorageHelper.prepareStorage("Task cancelled for categories.");
								break;
							}
							HSSFRow row = (HSSFRow) rows.next();
							if (row.getRowNum() > 0) {
								List<String> values = readRow(row);
								if (AppHelper.isRecordId(values.get(0))) {
									int id = Integer.valueOf(values.get(0));
									if (id > 0) {
										try {
											Ascat category = context.toCategory(values);
											
											int aid = category.getId();
											if (categoryDao.findById(aid).size() == 0) {
												categoryDao.insert(category);
											}
											else {
												categoryDao.update(category);
											}
										} catch (Exception e) {
											StorageHelper.init();
										}
									}
								}
							}
						}
						return true;
					}
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
			return false;
		}

		return false;
	}
	
	final boolean restoreCategories() {
		try {
			// Same flow as restoreAssets, for the categories sheet, without the closing
			// prepareStorage call.
			Workbook wb = openWorkbook(file);

			if (wb != null) {
				Sheet s = wb.getSheet(DatabaseSchema.categoriesTable[1]);
				if (s != null) {
					Iterator<?> rows = s.rowIterator();
					while (rows.hasNext()) {
						// check if task has been cancelled
						if (task != null && task.isCancelled()) {
							StorageHelper.prepareStorage("Task cancelled for categories.");
							break;
						}
						HSSFRow row = (HSSFRow) rows.next();
						if (row.getRowNum() > 0) {
							List<String> values = readRow(row);
							if (AppHelper.isRecordId(values.get(0))) {
								int id = Integer.valueOf(values.get(0));
								if (id > 0) {
									try {
										Ascat category = context.toCategory(values);
										
										int aid = category.getId();
										if (categoryDao.findById(aid).size() == 0) {
											categoryDao.insert(category);
										}
										else {
											categoryDao.update(category);
										}
									} catch (Exception e) {
										StorageHelper.init();
									}
								}
							}
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return false;
	}

	final boolean readLocations(File folder) {
		
		// Uses the same folder scan as readAssets, for the locations file and locationDao.
		try {
			for (File f : folder.listFiles()) {
				if (f.isFile()) {
					if (f.getName().equals(DatabaseSchema.locationsTable[1] + ".xls")) {
						FileInputStream fis = new FileInputStream(f);
						POIFSFileSystem fs = new POIFSFileSystem(fis);
						HSSFWorkbook wb = new HSSFWorkbook(fs);

						HSSFSheet sheet = wb.getSheetAt(0);
						Iterator<?> rows = sheet.rowIterator();
						while (rows.hasNext()) {
							if (task != null && task.isCancelled()) {
								StorageHelper.prepareStorage("Task cancelled for location.");
								break;
							}
							HSSFRow row = (HSSFRow) rows.next();
							if (row.getRowNum() > 0) {
								List<String> values = readRow(row);
								if (AppHelper.isRecordId(values.get(0))) {
									int id = Integer.valueOf(values.get(0));
									if (id > 0) {
										try {
											Asloc location = context.toLocation(values);
											
											int aid = location.getId();
											if (locationDao.findById(aid).size() == 0) {
												locationDao.insert(location);
											}
											else {
												locationDao.update(location);
											}
										} catch (Exception e) {
											StorageHelper.init();
										}
									}
								}
							}
						}
						return true;
					}
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
			return false;
		}

		return false;
	}
	
	final boolean restoreLocations() {
		try {
			// Same flow as restoreCategories, for the locations sheet.
			Workbook wb = openWorkbook(file);

			if (wb != null) {
				Sheet s = wb.getSheet(DatabaseSchema.locationsTable[1]);
				if (s != null) {
					Iterator<?> rows = s.rowIterator();
					while (rows.hasNext()) {
						// check if task has been cancelled
						if (task != null && task.isCancelled()) {
							StorageHelper.prepareStorage("Task cancelled for location.");
							break;
						}
						HSSFRow row = (HSSFRow) rows.next();
						if (row.getRowNum() > 0) {
							List<String> values = readRow(row);
							if (AppHelper.isRecordId(values.get(0))) {
								int id = Integer.valueOf(values.get(0));
								if (id > 0) {
									try {
										Asloc location = context.toLocation(values);
										
										int aid = location.getId();
										if (locationDao.findById(aid).size() == 0) {
											locationDao.insert(location);
										}
										else {
											locationDao.update(location);
										}
									} catch (Exception e) {
										StorageHelper.init();
									}
								}
							}
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return false;
	}
	
	final boolean readStatuses(File folder) {
		
		// Uses the same folder scan as readAssets, for the status file and statusDao.
		try {
			for (File f : folder.listFiles()) {
				if (f.isFile()) {
					if (f.getName().equals(DatabaseSchema.statusTable[1] + ".xls")) {
						FileInputStream fis = new FileInputStream(f);
						POIFSFileSystem fs = new POIFSFileSystem(fis);
						HSSFWorkbook wb = new HSSFWorkbook(fs);

						HSSFSheet sheet = wb.getSheetAt(0);
						Iterator<?> rows = sheet.rowIterator();
						while (rows.hasNext()) {
							if (task != null && task.isCancelled()) {
								StorageHelper.prepareStorage("Task cancelled for statuses.");
								break;
							}
							HSSFRow row = (HSSFRow) rows.next();
							if (row.getRowNum() > 0) {
								List<String> values = readRow(row);
								if (AppHelper.isRecordId(values.get(0))) {
									int id = Integer.valueOf(values.get(0));
									if (id > 0) {
										try {
											Assta status = context.toStatus(values);
											int aid = status.getId();
											if (statusDao.findById(aid).size() == 0) {
												statusDao.insert(status);
											}
											else {
												statusDao.update(status);
											}
										} catch (Exception e) {
											StorageHelper.init();
										}
									}
								}
							}
						}
						return true;
					}
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
			return false;
		}

		return false;
	}
	
	final boolean restoreStatuses() {
		try {
			// Same flow as restoreCategories, for the status sheet. A status row has only two or
			// three real cells; the rest of the list is padding.
			Workbook wb = openWorkbook(file);

			if (wb != null) {
				Sheet s = wb.getSheet(DatabaseSchema.statusTable[1]);
				if (s != null) {
					Iterator<?> rows = s.rowIterator();
					while (rows.hasNext()) {
						// check if task has been cancelled
						if (task != null && task.isCancelled()) {
							StorageHelper.prepareStorage("Task cancelled for status.");
							break;
						}
						HSSFRow row = (HSSFRow) rows.next();
						if (row.getRowNum() > 0) {
							List<String> values = readRow(row);
							if (AppHelper.isRecordId(values.get(0))) {
								int id = Integer.valueOf(values.get(0));
								if (id > 0) {
									try {
										Assta status = context.toStatus(values);
										int aid = status.getId();
										if (statusDao.findById(aid).size() == 0) {
											statusDao.insert(status);
										}
										else {
											statusDao.update(status);
										}
									} catch (Exception e) {
										StorageHelper.init();
									}
								}
							}
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return false;
	}

	final boolean restoreMaintenance() {
		try {
			// Upserts through the activity's maintenanceDao rather than a DAO field of this class;
			// the rule is the same as for the other kinds of record.
			Workbook wb = openWorkbook(file);

			if (wb != null) {
				Sheet s = wb.getSheet(DatabaseSchema.maintLogTable[1]);
				if (s != null) {
					Iterator<?> rows = s.rowIterator();
					while (rows.hasNext()) {
						// check if task has been cancelled
						if (task != null && task.isCancelled()) {
							StorageHelper.prepareStorage("Task cancelled for maintenance.");
							break;
						}
						HSSFRow row = (HSSFRow) rows.next();
						if (row.getRowNum() > 0) {
							List<String> values = readRow(row);
							if (AppHelper.isRecordId(values.get(0))) {
								int id = Integer.valueOf(values.get(0));
								if (id > 0) {
									try {
										Asmtl maint = context.toMaintenance(values);
										if (context.maintenanceDao
												.findById(maint.getId()).size() == 0) {
											context.maintenanceDao
													.insert(maint);
										}
										else {
											context.maintenanceDao
													.update(maint);
										}
									} catch (Exception e) {
										StorageHelper.init();
									}
								}
							}
						}
					}
					BaseActivity.logError();
					return true;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return false;
	}
	
	final boolean restoreFieldPrefs() {
		try {
			// Sends every non-header row to saveFieldPref with no id check, so how an empty or odd
			// row is handled is up to that method.
			Workbook wb = openWorkbook(file);

			if (wb != null) {
				Sheet s = wb.getSheet("field_prefs");
				if (s != null) {
					Iterator<?> rows = s.rowIterator();
					while (rows.hasNext()) {
						// check if task has been cancelled
						if (task != null && task.isCancelled()) {
							StorageHelper.prepareStorage("Task cancelled for field prefs.");
							break;
						}
						HSSFRow row = (HSSFRow) rows.next();
						if (row.getRowNum() > 0) {
							List<String> values = readRow(row);
							
							context.saveFieldPref(values);
						}
					}
					
					return true;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return false;
	}
	
	final boolean restoreLists() {
		
		try {
			// Same flow as restoreCategories, for the list header sheet and listDao.
			Workbook wb = openWorkbook(file);

			if (wb != null) {
				Sheet s = wb.getSheet(DatabaseSchema.listHeaderTable[1]);
				if (s != null) {
					Iterator<?> rows = s.rowIterator();
					while (rows.hasNext()) {
						if (task != null && task.isCancelled()) {
							StorageHelper.prepareStorage("Task cancelled for lists.");
							break;
						}
						HSSFRow row = (HSSFRow) rows.next();
						if (row.getRowNum() > 0) {
							List<String> values = readRow(row);
							if (AppHelper.isRecordId(values.get(0))) {
								int id = Integer.valueOf(values.get(0));
								if (id > 0) {
									try {
										Aslst list = context.toList(values);
										int aid = list.getAslstId();
										
										if (listDao.findById(aid).size() == 0) {
											listDao.insert(list);
										}
										else {
											listDao.update(list);
										}
									} catch (Exception e) {
										StorageHelper.init();
									}
								}
							}
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return false;
	}
	
	final boolean restoreListItems() {
		try {
			// Same flow for list items; the key for the upsert is the converted item's row id.
			Workbook wb = openWorkbook(file);

			if (wb != null) {
				Sheet s = wb.getSheet(DatabaseSchema.listItemsTable[1]);
				if (s != null) {
					Iterator<?> rows = s.rowIterator();
					while (rows.hasNext()) {
						// check if task has been cancelled
						if (task != null && task.isCancelled()) {
							StorageHelper.prepareStorage("Task cancelled for list items.");
							break;
						}
						HSSFRow row = (HSSFRow) rows.next();
						if (row.getRowNum() > 0) {
							List<String> values = readRow(row);
							if (AppHelper.isRecordId(values.get(0))) {
								int id = Integer.valueOf(values.get(0));
								if (id > 0) {
									try {
										Aslsi listItem = context.toListItem(values);
										int aid = listItem.getRowId();
										
										if (listItemDao.findById(aid).size() == 0) {
											listItemDao.insert(listItem);
										}
										else {
											listItemDao.update(listItem);
										}
									} catch (Exception e) {
										StorageHelper.init();
									}
								}
							}
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return false;
	}

	final boolean readImages(String subdir) {
		// Reverse of writeImages: the picture subfolder is cleared and then filled from the backup
		// copy, so it ends up matching the backup instead of merging with it.
		try {
			// 1. delete existing files
			dbHelper.clearDirectory(StorageHelper.getPicturesSubDir(context, subdir));
			
			// 2. copy all files
			File source = dbHelper.getBackupSubDir(subdir); // backup folder
			File target = StorageHelper.getPicturesSubDir(context, subdir); // pictures folder
			
			dbHelper.copyFileOrDir(source,target);
			
		} catch (Exception e) {
			StorageHelper.init();
			return false;
		}
		return true;
	}
	
	// restore from storage methods end

	// Common methods
	@SuppressWarnings("unchecked")
	private List<String> readRow(HSSFRow row) {

		// Turns one row into strings, one for each column starting at 0, padded to at least 40
		// entries.
		List<?> temp = null;
		try {
			temp = new ArrayList<String>();
			// getLastCellNum is one past the last cell index, or -1 for a row with no cells.
			int cells = row.getLastCellNum();
			// read at least 40 cells
			cells = Math.max(cells, 40);
			// A six-cell row gives 40 strings, with indexes 6 to 39 holding "". A row with no
			// cells still gives 40 blanks, and a wider row keeps every column.
			for (int c = 0; c < cells; c++) {
				
				// RETURN_BLANK_AS_NULL returns null for both missing and blank cells, and
				// cellToString maps null to "".
				HSSFCell aCell = row.getCell(c, Row.RETURN_BLANK_AS_NULL);
				String value = cellToString(aCell);
				((List<String>) temp).add(value);
			}
			
			return (List<String>) temp;
			
		} catch (Exception e) {
			// After an exception the partly filled list is returned, so a caller can receive fewer
			// than 40 entries.
			StorageHelper.init();
		}
		return (List<String>) temp;
	}

	private static String cellToString(HSSFCell cell) {

		// Null becomes "", and any other cell uses its POI text form.
		String value = "";
		try {
			if (cell == null)
				value = "";
			else {
				value = cell.toString();

				// Whole numeric cells are cut to their int part. A cell holding 12.0 prints as "12.0"
				// and is stored as "12", which lets an id column parse with Integer.valueOf.
				if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
					// If the text does not parse as a double, the NumberFormatException is caught
					// and value keeps the cell's text. A fractional value such as 2.5 stays "2.5".
					// A whole value outside the int range is clamped by intValue to
					// Integer.MAX_VALUE or Integer.MIN_VALUE.
					Double d = Double.valueOf(value);
					if (d.doubleValue() == Math.floor(d.doubleValue()))
						value = String.valueOf(d.intValue());
				}
			}

		} catch (NumberFormatException e) {
			StorageHelper.init();
		}

		return value;
	}

	final void setTask(BackupRestoreTask task) {
		// Each export and restore loop checks this task before handling a row, so a task set later
		// takes effect from the next row; null turns the checks off.
		this.task = task;
	}

	// Names the backup screen (ActivityMainn) calls; the export and restore methods above do the work.
	final boolean writeAssets(List<Asrec> assets) {
		return exportAssets(assets);
	}

	final boolean writeCategories(List<Ascat> categories) {
		return exportCategories(categories);
	}

	final boolean writeLocations(List<Asloc> locations) {
		return exportLocations(locations);
	}

	final boolean writeStatuses(List<Assta> statuses) {
		return exportStatuses(statuses);
	}

	final boolean writeMaintenance(List<Asmtl> maintenance) {
		return exportMaintenance(maintenance);
	}

	final boolean writeFields(List<Asfld> fieldPrefs) {
		// Writes the field_prefs sheet; readFields reads the same sheet back.
		return exportFieldPrefs(fieldPrefs);
	}

	final boolean writeLists(List<Aslst> lists) {
		return exportLists(lists);
	}

	final boolean writeListItems(List<Aslsi> listItems) {
		return exportListItems(listItems);
	}

	final boolean readAssets() {
		// The no-argument form reads the assets sheet of the workbook in file, while
		// readAssets(File) reads a separate assets .xls from a folder.
		return restoreAssets();
	}

	final boolean readCategories() {
		return restoreCategories();
	}

	final boolean readLocations() {
		return restoreLocations();
	}

	final boolean readStatuses() {
		return restoreStatuses();
	}

	final boolean readMaintenance() {
		return restoreMaintenance();
	}

	final boolean readFields() {
		return restoreFieldPrefs();
	}

	final boolean readLists() {
		return restoreLists();
	}

	final boolean readListItems() {
		return restoreListItems();
	}
}
