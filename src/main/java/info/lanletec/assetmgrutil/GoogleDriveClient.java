/*
 * Copies the app's tables into worksheets of one Google spreadsheet, reads them back into the
 * local database, and copies image folders between local storage and Google Drive. When a file
 * argument is given, the constructor finds or creates a root Drive folder named after the app, a
 * "db" folder inside it and a spreadsheet inside that. Every write and read method then works on
 * that one spreadsheet, and each returns false when it is null. The write methods rebuild one
 * worksheet per table and check the task passed to setTask for cancellation between rows.
 * uploadFolder and downloadFolder take the running DriveDownloadTask for progress and cancellation
 * and recurse through subfolders.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.AppHelper;

import com.assetmgr.R;
import com.google.api.services.drive.model.ChildReference;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.SpreadsheetEntry;
import com.google.gdata.data.spreadsheet.WorksheetEntry;

import info.lanletec.cloud.DriveHelper;
import info.lanletec.cloud.SpreadsheetHelper;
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared state: driveClient serves every Drive call, sheetsClient and spreadsheet are set only by
 * a constructor call with a non-null file, and rootName and currentFolder are shared between the
 * folder methods, startTask and downloadFolder.
 */
class GoogleDriveClient {
    /**
     * Returned by startTask as it stands at that moment; no method shown here assigns it, so it
     * keeps the value other code gives it.
     */
    boolean finished;
    /**
     * Set by a top-level downloadFolder call to the number of children in the starting Drive
     * folder, before progress starts, so it can serve as the total that reportProgress counts
     * towards.
     */
    int totalFiles;
    File localFolder;
    /**
     * Overwritten on each getRootFolder call, never cached between calls.
     */
    private com.google.api.services.drive.model.File rootFolder;
    /**
     * Last folder found or created by the one-argument downloadDriveFile.
     */
    com.google.api.services.drive.model.File currentFolder;
    /**
     * Null until setTask is called; while it is null the write loops treat the task as never
     * cancelled.
     */
    private BackupRestoreTask task;
    /**
     * Text passed with every reportProgress call from uploadFolder and downloadFolder.
     */
    String progressMessage;
    BaseActivity owner;
    /**
     * Field definitions loaded once in the constructor and passed to every formatFieldValue call,
     * so definitions changed after construction are not seen by these writes.
     */
    private List<Asfld> fieldDefs;
    /**
     * App name with spaces, parentheses and "free" removed; used as the root folder title and,
     * lowercased, as the spreadsheet title.
     */
    private String sheetTitle;
    /**
     * Folder title used by the one-argument downloadDriveFile and as the split marker in
     * downloadFolder; startTask may replace it.
     */
    String rootName;
    StorageHelper storage;
    DriveHelper driveClient;
    private SpreadsheetHelper sheetsClient;
    /**
     * Stays null when no file was given or opening failed; every write and read method checks it
     * first and returns false when it is null.
     */
    private SpreadsheetEntry spreadsheet;

    /**
     * Drive access is always set up; spreadsheet access only when file is non-null, so a client
     * built with a null file can move folders but every table method on it returns false.
     */
    GoogleDriveClient(BaseActivity activity, String username, String file) {
        progressMessage = "Processing...";
        owner = activity;
        fieldDefs = owner.fieldDao.loadFields();
        // The replace calls run in order, so "My App (free)" becomes "MyApp(free)", then
        // "MyAppfree)", then "MyAppfree", then "MyApp".
        sheetTitle = owner.getString(R.string.app_name).replace(" ", "").replace("(", "").replace(")", "").replace("free", "");
        // rootName starts as the asset table name and is only changed by startTask.
        rootName = DatabaseSchema.ASSET_TABLE[1];
        storage = new StorageHelper(owner);
        driveClient = new DriveHelper(owner, username);
        if (file != null) {
            try {
                sheetsClient = new SpreadsheetHelper(owner, username, file);
                // getRootFolder finds or creates the root folder; the "db" folder inside it is
                // reused when present because recreate is false, and a null result from a failed
                // call leaves spreadsheet null.
                com.google.api.services.drive.model.File dbFolder = downloadDriveFile(getRootFolder().getId(), "db", false);
                String spreadsheetId = null;
                if (dbFolder != null) {
                    // The spreadsheet's title is the lowercased sheetTitle, so "MyApp" looks for
                    // "myapp" inside the db folder.
                    String title = sheetTitle.toLowerCase();
                    com.google.api.services.drive.model.File existing = driveClient.findChildByTitle(dbFolder.getId(), title);
                    // A child with the right title but another MIME type is not used; a new
                    // spreadsheet is created next to it instead.
                    if (existing != null && existing.getMimeType().equals("application/vnd.google-apps.spreadsheet")) {
                        spreadsheetId = existing.getId();
                    }
                    // When no spreadsheet exists, an empty Drive file with the Google spreadsheet
                    // MIME type is created in the db folder and its id is used to open it through
                    // the spreadsheet API.
                    spreadsheet = sheetsClient.findSpreadsheetByKey(spreadsheetId == null ? driveClient.uploadFile(title, dbFolder.getId(), "application/vnd.google-apps.spreadsheet", null).getId() : spreadsheetId);
                }
            } catch (Exception e) {
                // Any failure while opening, such as an auth error, clears this preference flag
                // and leaves spreadsheet null, so later table calls return false instead of
                // throwing.
                owner.preferences.edit().putBoolean("PREF_AUTH_ERROR_RESOLVED", false).apply();
            }
        }
    }

    /**
     * Rebuilds the asset worksheet from the given records: a header row of 26 schema columns plus
     * 10 custom field labels, then one appended row per record. Returns true when the sheet was
     * written, or when a cancellation stopped it early, and false when there is no spreadsheet,
     * the new sheet can't be found or any call throws.
     */
    final boolean writeAssets(List<Asrec> list) {
        try {
            if (spreadsheet != null) {
                // Replace an existing sheet: rename it, add a fresh one, then drop the renamed one.
                WorksheetEntry oldSheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.ASSET_TABLE[1]);
                String oldTitle = null;
                if (oldSheet != null) {
                    String plainText = oldSheet.getTitle().getPlainText();
                    oldTitle = plainText + "_old";
                    sheetsClient.renameWorksheet(spreadsheet, plainText, oldTitle);
                }
                // Adding the new sheet before deleting the renamed one means the spreadsheet is
                // never left without a worksheet, and renaming first frees the table name so the
                // new sheet can take it.
                sheetsClient.addWorksheet(spreadsheet, DatabaseSchema.ASSET_TABLE[1], 40, 5);
                if (oldTitle != null) {
                    sheetsClient.deleteWorksheet(spreadsheet, oldTitle);
                }
                // The new sheet is looked up by title again because addWorksheet's result isn't
                // kept; if it can't be found nothing is written and the method returns false.
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.ASSET_TABLE[1]);
                if (sheet != null) {
                    // The ten custom columns are headed by their user-visible labels, not by
                    // schema names, so renaming a custom field changes the sheet's header text on
                    // the next write.
                    String label1 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_1[1]);
                    String label2 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_2[1]);
                    String label3 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_3[1]);
                    String label4 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_4[1]);
                    String label5 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_5[1]);
                    String label6 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_6[1]);
                    String label7 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_7[1]);
                    String label8 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_8[1]);
                    String label9 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_9[1]);
                    String label10 = owner.getFieldLabel(DatabaseSchema.ASSET_CUSTOM_10[1]);
                    // Header order here must match the order of the row.add calls below: ASSET_ID,
                    // columns 2 to 26, then label1 to label10, 36 in all.
                    sheetsClient.sendBatch(sheet, sheetsClient.createCellFeed(sheet, new String[]{DatabaseSchema.ASSET_ID[1], DatabaseSchema.ASSET_COLUMN_2[1], DatabaseSchema.ASSET_COLUMN_3[1], DatabaseSchema.ASSET_COLUMN_4[1], DatabaseSchema.ASSET_COLUMN_5[1], DatabaseSchema.ASSET_COLUMN_6[1], DatabaseSchema.ASSET_COLUMN_7[1], DatabaseSchema.ASSET_COLUMN_8[1], DatabaseSchema.ASSET_COLUMN_9[1], DatabaseSchema.ASSET_COLUMN_10[1], DatabaseSchema.ASSET_COLUMN_11[1], DatabaseSchema.ASSET_COLUMN_12[1], DatabaseSchema.ASSET_COLUMN_13[1], DatabaseSchema.ASSET_COLUMN_14[1], DatabaseSchema.ASSET_COLUMN_15[1], DatabaseSchema.ASSET_COLUMN_16[1], DatabaseSchema.ASSET_COLUMN_17[1], DatabaseSchema.ASSET_COLUMN_18[1], DatabaseSchema.ASSET_COLUMN_19[1], DatabaseSchema.ASSET_COLUMN_20[1], DatabaseSchema.ASSET_COLUMN_21[1], DatabaseSchema.ASSET_COLUMN_22[1], DatabaseSchema.ASSET_COLUMN_23[1], DatabaseSchema.ASSET_COLUMN_24[1], DatabaseSchema.ASSET_COLUMN_25[1], DatabaseSchema.ASSET_COLUMN_26[1], label1, label2, label3, label4, label5, label6, label7, label8, label9, label10}));
                    // A null or empty list still leaves a sheet holding only the header row, and
                    // the method returns true.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Cancellation is checked before each row, so rows already appended
                            // stay in the sheet when the task is cancelled midway.
                            if (task == null || !task.isCancelled()) {
                                Asrec asrec = list.get(i);
                                // Unlike the other tables, asset rows are not filtered by id, so a
                                // record with id 0 is written too.
                                List row = new ArrayList();
                                // Each cell is built as columnTag of its header text, then "====",
                                // then the value; the custom columns below pass their labels to
                                // columnTag so each cell pairs with the header text sent above.
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_ID[1]) + "====" + asrec.getId());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_2[1]) + "====" + asrec.getColumn2());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_3[1]) + "====" + asrec.getColumn3());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_4[1]) + "====" + asrec.getColumn4());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_5[1]) + "====" + asrec.getColumn5());
                                // Column 6 goes through owner.toDisplayText rather than being
                                // written as is.
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_6[1]) + "====" + owner.toDisplayText(asrec.getColumn6()));
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_7[1]) + "====" + asrec.getColumn7());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_8[1]) + "====" + asrec.getColumn8());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_9[1]) + "====" + asrec.getColumn9());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_10[1]) + "====" + asrec.getColumn10());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_11[1]) + "====" + asrec.getColumn11());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_12[1]) + "====" + asrec.getColumn12());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_13[1]) + "====" + asrec.getColumn13());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_14[1]) + "====" + asrec.getColumn14());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_15[1]) + "====" + asrec.getColumn15());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_16[1]) + "====" + asrec.getColumn16());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_17[1]) + "====" + asrec.getColumn17());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_18[1]) + "====" + asrec.getColumn18());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_19[1]) + "====" + asrec.getColumn19());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_20[1]) + "====" + asrec.getColumn20());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_21[1]) + "====" + asrec.getColumn21());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_22[1]) + "====" + asrec.getColumn22());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_23[1]) + "====" + asrec.getColumn23());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_24[1]) + "====" + asrec.getColumn24());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_25[1]) + "====" + asrec.getColumn25());
                                row.add(AppHelper.columnTag(DatabaseSchema.ASSET_COLUMN_26[1]) + "====" + asrec.getColumn26());
                                // Custom values are formatted using the field definitions loaded
                                // in the constructor, keyed by the schema's index-0 entry while
                                // the header uses the index-1 entry.
                                row.add(AppHelper.columnTag(label1) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_1[0], asrec.getCustomField1(), true));
                                row.add(AppHelper.columnTag(label2) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_2[0], asrec.getCustomField2(), true));
                                row.add(AppHelper.columnTag(label3) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_3[0], asrec.getCustomField3(), true));
                                row.add(AppHelper.columnTag(label4) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_4[0], asrec.getCustomField4(), true));
                                row.add(AppHelper.columnTag(label5) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_5[0], asrec.getCustomField5(), true));
                                row.add(AppHelper.columnTag(label6) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_6[0], asrec.getCustomField6(), true));
                                row.add(AppHelper.columnTag(label7) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_7[0], asrec.getCustomField7(), true));
                                row.add(AppHelper.columnTag(label8) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_8[0], asrec.getCustomField8(), true));
                                row.add(AppHelper.columnTag(label9) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_9[0], asrec.getCustomField9(), true));
                                row.add(AppHelper.columnTag(label10) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.ASSET_CUSTOM_10[0], asrec.getCustomField10(), true));
                                sheetsClient.appendRow(sheet, row);
                            } else {
                                // A cancelled write still reports success.
                                StorageHelper.prepareStorage("Task cancelled for asset.");
                                return true;
                            }
                        }
                    }
                    // Reached after every record has been appended.
                    return true;
                }
            }
            // Reached when spreadsheet is null or the rebuilt sheet can't be found.
            return false;
        } catch (Exception e) {
            // Any failure midway, such as a failed append, leaves whatever rows were written and
            // reports false.
            return false;
        }
    }

    /**
     * Rebuilds the category worksheet with five columns; same replace, header and append pattern
     * as writeAssets, with the same return values.
     */
    final boolean writeCategories(List<Ascat> list) {
        try {
            if (spreadsheet != null) {
                // The rename, add, then delete order is the same as in writeAssets, so the table
                // name is free for the new sheet and the spreadsheet always keeps a worksheet.
                WorksheetEntry oldSheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.CATEGORY_TABLE[1]);
                String oldTitle = null;
                if (oldSheet != null) {
                    String plainText = oldSheet.getTitle().getPlainText();
                    oldTitle = plainText + "_old";
                    sheetsClient.renameWorksheet(spreadsheet, plainText, oldTitle);
                }
                sheetsClient.addWorksheet(spreadsheet, DatabaseSchema.CATEGORY_TABLE[1], 40, 5);
                if (oldTitle != null) {
                    sheetsClient.deleteWorksheet(spreadsheet, oldTitle);
                }
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.CATEGORY_TABLE[1]);
                if (sheet != null) {
                    // Five headers in the same order as the five row.add calls below.
                    sheetsClient.sendBatch(sheet, sheetsClient.createCellFeed(sheet, new String[]{DatabaseSchema.CATEGORY_ID[1], DatabaseSchema.CATEGORY_COLUMN_2[1], DatabaseSchema.CATEGORY_COLUMN_3[1], DatabaseSchema.CATEGORY_COLUMN_4[1], DatabaseSchema.CATEGORY_COLUMN_5[1]}));
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (task == null || !task.isCancelled()) {
                                Ascat ascat = list.get(i);
                                // Records whose id is 0 or negative are skipped and never reach
                                // the sheet, so readCategories won't bring them back.
                                if (ascat.getId() > 0) {
                                    List row = new ArrayList();
                                    row.add(AppHelper.columnTag(DatabaseSchema.CATEGORY_ID[1]) + "====" + ascat.getId());
                                    row.add(AppHelper.columnTag(DatabaseSchema.CATEGORY_COLUMN_2[1]) + "====" + ascat.getColumn2());
                                    row.add(AppHelper.columnTag(DatabaseSchema.CATEGORY_COLUMN_3[1]) + "====" + ascat.getColumn3());
                                    // Column 4 is written as owner.toDisplayText's result, as in
                                    // the asset and location sheets.
                                    row.add(AppHelper.columnTag(DatabaseSchema.CATEGORY_COLUMN_4[1]) + "====" + owner.toDisplayText(ascat.getColumn4()));
                                    row.add(AppHelper.columnTag(DatabaseSchema.CATEGORY_COLUMN_5[1]) + "====" + ascat.getColumn5());
                                    sheetsClient.appendRow(sheet, row);
                                }
                            } else {
                                StorageHelper.prepareStorage("Task cancelled for categories.");
                                // Cancellation returns true, leaving the rows written so far.
                                return true;
                            }
                        }
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Unlike writeLocations, a failure here returns false without calling
            // StorageHelper.init.
            return false;
        }
    }

    /**
     * Rebuilds the location worksheet with 13 columns, skipping records with a non-positive id;
     * returns true on completion or cancellation and false when there is no spreadsheet, no
     * rebuilt sheet or an exception.
     */
    final boolean writeLocations(List<Asloc> list) {
        try {
            if (spreadsheet != null) {
                WorksheetEntry oldSheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LOCATION_TABLE[1]);
                String oldTitle = null;
                if (oldSheet != null) {
                    String plainText = oldSheet.getTitle().getPlainText();
                    oldTitle = plainText + "_old";
                    sheetsClient.renameWorksheet(spreadsheet, plainText, oldTitle);
                }
                sheetsClient.addWorksheet(spreadsheet, DatabaseSchema.LOCATION_TABLE[1], 40, 5);
                if (oldTitle != null) {
                    sheetsClient.deleteWorksheet(spreadsheet, oldTitle);
                }
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LOCATION_TABLE[1]);
                if (sheet != null) {
                    // Thirteen headers, LOCATION_ID then columns 2 to 13, in the same order as the
                    // row.add calls below.
                    sheetsClient.sendBatch(sheet, sheetsClient.createCellFeed(sheet, new String[]{DatabaseSchema.LOCATION_ID[1], DatabaseSchema.LOCATION_COLUMN_2[1], DatabaseSchema.LOCATION_COLUMN_3[1], DatabaseSchema.LOCATION_COLUMN_4[1], DatabaseSchema.LOCATION_COLUMN_5[1], DatabaseSchema.LOCATION_COLUMN_6[1], DatabaseSchema.LOCATION_COLUMN_7[1], DatabaseSchema.LOCATION_COLUMN_8[1], DatabaseSchema.LOCATION_COLUMN_9[1], DatabaseSchema.LOCATION_COLUMN_10[1], DatabaseSchema.LOCATION_COLUMN_11[1], DatabaseSchema.LOCATION_COLUMN_12[1], DatabaseSchema.LOCATION_COLUMN_13[1]}));
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (task == null || !task.isCancelled()) {
                                Asloc asloc = list.get(i);
                                // Only records with a positive id are appended.
                                if (asloc.getId() > 0) {
                                    List row = new ArrayList();
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_ID[1]) + "====" + asloc.getId());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_2[1]) + "====" + asloc.getColumn2());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_3[1]) + "====" + asloc.getColumn3());
                                    // Column 4 is passed through owner.toDisplayText; the others
                                    // are written as they come from the getters.
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_4[1]) + "====" + owner.toDisplayText(asloc.getColumn4()));
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_5[1]) + "====" + asloc.getColumn5());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_6[1]) + "====" + asloc.getColumn6());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_7[1]) + "====" + asloc.getColumn7());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_8[1]) + "====" + asloc.getColumn8());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_9[1]) + "====" + asloc.getColumn9());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_10[1]) + "====" + asloc.getColumn10());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_11[1]) + "====" + asloc.getColumn11());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_12[1]) + "====" + asloc.getColumn12());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LOCATION_COLUMN_13[1]) + "====" + asloc.getColumn13());
                                    sheetsClient.appendRow(sheet, row);
                                }
                            } else {
                                StorageHelper.prepareStorage("Task cancelled for location.");
                                return true;
                            }
                        }
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // On failure StorageHelper.init is called before false is returned; rows already
            // appended remain.
            StorageHelper.init();
            return false;
        }
    }

    /**
     * Rebuilds the status worksheet; whether it has two or three columns depends on
     * owner.features.isRestricted().
     */
    final boolean writeStatuses(List<Assta> list) {
        try {
            if (spreadsheet != null) {
                WorksheetEntry oldSheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.STATUS_TABLE[1]);
                String oldTitle = null;
                if (oldSheet != null) {
                    String plainText = oldSheet.getTitle().getPlainText();
                    oldTitle = plainText + "_old";
                    sheetsClient.renameWorksheet(spreadsheet, plainText, oldTitle);
                }
                sheetsClient.addWorksheet(spreadsheet, DatabaseSchema.STATUS_TABLE[1], 40, 5);
                if (oldTitle != null) {
                    sheetsClient.deleteWorksheet(spreadsheet, oldTitle);
                }
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.STATUS_TABLE[1]);
                if (sheet != null) {
                    // When restricted, the sheet gets only the id and column 2 headers and the
                    // rows below leave out column 3, so headers and rows keep the same width.
                    String[] shortHeaders = new String[]{DatabaseSchema.STATUS_ID[1], DatabaseSchema.STATUS_COLUMN_2[1]};
                    String[] headers = new String[]{DatabaseSchema.STATUS_ID[1], DatabaseSchema.STATUS_COLUMN_2[1], DatabaseSchema.STATUS_COLUMN_3[1]};
                    // isRestricted is read here for the headers and again for each row, so both
                    // must give the same answer during one call for headers and cells to match.
                    if (owner.features.isRestricted()) {
                        headers = shortHeaders;
                    }
                    sheetsClient.sendBatch(sheet, sheetsClient.createCellFeed(sheet, headers));
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (task == null || !task.isCancelled()) {
                                Assta assta = list.get(i);
                                if (assta.getId() > 0) {
                                    List row = new ArrayList();
                                    row.add(AppHelper.columnTag(DatabaseSchema.STATUS_ID[1]) + "====" + assta.getId());
                                    row.add(AppHelper.columnTag(DatabaseSchema.STATUS_COLUMN_2[1]) + "====" + assta.getColumn2());
                                    if (!owner.features.isRestricted()) {
                                        // The third column comes from owner.getStatusDetail for
                                        // the status id, not from a getter on the record.
                                        row.add(AppHelper.columnTag(DatabaseSchema.STATUS_COLUMN_3[1]) + "====" + owner.getStatusDetail(assta.getId()));
                                    }
                                    sheetsClient.appendRow(sheet, row);
                                }
                            } else {
                                StorageHelper.prepareStorage("Task cancelled for statuses.");
                                return true;
                            }
                        }
                    }
                    // Reached with every status that has a positive id appended.
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            StorageHelper.init();
            return false;
        }
    }

    /**
     * Rebuilds the maintenance worksheet with 24 columns: id and columns 2 to 6, sixteen custom
     * field labels, then columns 23 and 24; returns true on completion or cancellation and false
     * otherwise.
     */
    final boolean writeMaintenance(List<Asmtl> list) {
        try {
            if (spreadsheet != null) {
                WorksheetEntry oldSheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.MAINTENANCE_TABLE[1]);
                String oldTitle = null;
                if (oldSheet != null) {
                    String plainText = oldSheet.getTitle().getPlainText();
                    oldTitle = plainText + "_old";
                    sheetsClient.renameWorksheet(spreadsheet, plainText, oldTitle);
                }
                sheetsClient.addWorksheet(spreadsheet, DatabaseSchema.MAINTENANCE_TABLE[1], 40, 5);
                if (oldTitle != null) {
                    sheetsClient.deleteWorksheet(spreadsheet, oldTitle);
                }
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.MAINTENANCE_TABLE[1]);
                if (sheet != null) {
                    // The sixteen custom columns are headed by their current labels, as in
                    // writeAssets.
                    String label1 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_1[1]);
                    String label2 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_2[1]);
                    String label3 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_3[1]);
                    String label4 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_4[1]);
                    String label5 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_5[1]);
                    String label6 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_6[1]);
                    String label7 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_7[1]);
                    String label8 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_8[1]);
                    String label9 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_9[1]);
                    String label10 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_10[1]);
                    String label11 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_11[1]);
                    String label12 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_12[1]);
                    String label13 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_13[1]);
                    String label14 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_14[1]);
                    String label15 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_15[1]);
                    String label16 = owner.getFieldLabel(DatabaseSchema.MAINTENANCE_CUSTOM_16[1]);
                    // Header order matches the row.add calls below: 6 fixed columns, 16 labels,
                    // then columns 23 and 24.
                    sheetsClient.sendBatch(sheet, sheetsClient.createCellFeed(sheet, new String[]{DatabaseSchema.MAINTENANCE_ID[1], DatabaseSchema.MAINTENANCE_COLUMN_2[1], DatabaseSchema.MAINTENANCE_COLUMN_3[1], DatabaseSchema.MAINTENANCE_COLUMN_4[1], DatabaseSchema.MAINTENANCE_COLUMN_5[1], DatabaseSchema.MAINTENANCE_COLUMN_6[1], label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, label12, label13, label14, label15, label16, DatabaseSchema.MAINTENANCE_COLUMN_23[1], DatabaseSchema.MAINTENANCE_COLUMN_24[1]}));
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (task == null || !task.isCancelled()) {
                                owner.fieldDao.loadFields();
                                // No id filter here, so every record in the list is written.
                                Asmtl asmtl = list.get(i);
                                List row = new ArrayList();
                                row.add(AppHelper.columnTag(DatabaseSchema.MAINTENANCE_ID[1]) + "====" + asmtl.getId());
                                row.add(AppHelper.columnTag(DatabaseSchema.MAINTENANCE_COLUMN_2[1]) + "====" + asmtl.getColumn2());
                                row.add(AppHelper.columnTag(DatabaseSchema.MAINTENANCE_COLUMN_3[1]) + "====" + asmtl.getColumn3());
                                row.add(AppHelper.columnTag(DatabaseSchema.MAINTENANCE_COLUMN_4[1]) + "====" + asmtl.getColumn4());
                                // Column 5 is formatted through owner.formatDisplayValue rather
                                // than written raw.
                                row.add(AppHelper.columnTag(DatabaseSchema.MAINTENANCE_COLUMN_5[1]) + "====" + owner.formatDisplayValue(asmtl.getColumn5(), true));
                                row.add(AppHelper.columnTag(DatabaseSchema.MAINTENANCE_COLUMN_6[1]) + "====" + asmtl.getColumn6());
                                // Custom values use fieldDefs, loaded in the constructor, not the
                                // result of the loadFields call above.
                                row.add(AppHelper.columnTag(label1) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_1[0], asmtl.getCustomField1(), true));
                                row.add(AppHelper.columnTag(label2) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_2[0], asmtl.getCustomField2(), true));
                                row.add(AppHelper.columnTag(label3) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_3[0], asmtl.getCustomField3(), true));
                                row.add(AppHelper.columnTag(label4) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_4[0], asmtl.getCustomField4(), true));
                                row.add(AppHelper.columnTag(label5) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_5[0], asmtl.getCustomField5(), true));
                                row.add(AppHelper.columnTag(label6) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_6[0], asmtl.getCustomField6(), true));
                                row.add(AppHelper.columnTag(label7) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_7[0], asmtl.getCustomField7(), true));
                                row.add(AppHelper.columnTag(label8) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_8[0], asmtl.getCustomField8(), true));
                                row.add(AppHelper.columnTag(label9) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_9[0], asmtl.getCustomField9(), true));
                                row.add(AppHelper.columnTag(label10) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_10[0], asmtl.getCustomField10(), true));
                                row.add(AppHelper.columnTag(label11) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_11[0], asmtl.getCustomField11(), true));
                                row.add(AppHelper.columnTag(label12) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_12[0], asmtl.getCustomField12(), true));
                                row.add(AppHelper.columnTag(label13) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_13[0], asmtl.getCustomField13(), true));
                                row.add(AppHelper.columnTag(label14) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_14[0], asmtl.getCustomField14(), true));
                                row.add(AppHelper.columnTag(label15) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_15[0], asmtl.getCustomField15(), true));
                                row.add(AppHelper.columnTag(label16) + "====" + owner.formatFieldValue(fieldDefs, DatabaseSchema.MAINTENANCE_CUSTOM_16[0], asmtl.getCustomField16(), true));
                                // Columns 23 and 24 come after the custom block, matching their
                                // place in the header.
                                row.add(AppHelper.columnTag(DatabaseSchema.MAINTENANCE_COLUMN_23[1]) + "====" + asmtl.getColumn23());
                                row.add(AppHelper.columnTag(DatabaseSchema.MAINTENANCE_COLUMN_24[1]) + "====" + asmtl.getColumn24());
                                sheetsClient.appendRow(sheet, row);
                            } else {
                                StorageHelper.prepareStorage("Task cancelled for maintenance.");
                                return true;
                            }
                        }
                    }
                    return true;
                }
            }
            // Reached when spreadsheet is null or the rebuilt sheet can't be found.
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rebuilds the "field_prefs" worksheet from field definitions, one row per definition with a
     * positive id; returns true on completion or cancellation and false otherwise.
     */
    final boolean writeFields(List<Asfld> list) {
        try {
            if (spreadsheet != null) {
                // This sheet uses the fixed title "field_prefs" rather than a schema table name;
                // readFields looks up the same title.
                WorksheetEntry oldSheet = sheetsClient.findWorksheetByTitle(spreadsheet, "field_prefs");
                String oldTitle = null;
                if (oldSheet != null) {
                    String plainText = oldSheet.getTitle().getPlainText();
                    oldTitle = plainText + "_old";
                    sheetsClient.renameWorksheet(spreadsheet, plainText, oldTitle);
                }
                sheetsClient.addWorksheet(spreadsheet, "field_prefs", 40, 5);
                if (oldTitle != null) {
                    sheetsClient.deleteWorksheet(spreadsheet, oldTitle);
                }
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, "field_prefs");
                if (sheet != null) {
                    // Fixed English headers; the row.add calls below pass the same six strings to
                    // columnTag, so each header and its cells must be changed together.
                    sheetsClient.sendBatch(sheet, sheetsClient.createCellFeed(sheet, new String[]{"Code", "Name", "Show", "Custom name", "Field type", "Value list"}));
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (task == null || !task.isCancelled()) {
                                Asfld asfld = list.get(i);
                                // Definitions with a non-positive id are not written.
                                if (asfld.getId() > 0) {
                                    List row = new ArrayList();
                                    row.add(AppHelper.columnTag("Code") + "====" + asfld.getCode());
                                    row.add(AppHelper.columnTag("Name") + "====" + asfld.getName());
                                    row.add(AppHelper.columnTag("Show") + "====" + asfld.getShow());
                                    row.add(AppHelper.columnTag("Custom name") + "====" + asfld.getCustomName());
                                    row.add(AppHelper.columnTag("Field type") + "====" + asfld.getFieldType());
                                    row.add(AppHelper.columnTag("Value list") + "====" + asfld.getValueList());
                                    sheetsClient.appendRow(sheet, row);
                                }
                            } else {
                                StorageHelper.prepareStorage("Task cancelled for field prefs.");
                                return true;
                            }
                        }
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            StorageHelper.init();
            return false;
        }
    }

    /**
     * Rebuilds the list header worksheet with three columns, skipping records whose id is not
     * positive; returns true on completion or cancellation and false otherwise.
     */
    final boolean writeLists(List<Aslst> list) {
        try {
            if (spreadsheet != null) {
                WorksheetEntry oldSheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LIST_HEADER_TABLE[1]);
                String oldTitle = null;
                if (oldSheet != null) {
                    String plainText = oldSheet.getTitle().getPlainText();
                    oldTitle = plainText + "_old";
                    sheetsClient.renameWorksheet(spreadsheet, plainText, oldTitle);
                }
                sheetsClient.addWorksheet(spreadsheet, DatabaseSchema.LIST_HEADER_TABLE[1], 40, 5);
                if (oldTitle != null) {
                    sheetsClient.deleteWorksheet(spreadsheet, oldTitle);
                }
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LIST_HEADER_TABLE[1]);
                if (sheet != null) {
                    // Three headers in the same order as the row.add calls below.
                    sheetsClient.sendBatch(sheet, sheetsClient.createCellFeed(sheet, new String[]{DatabaseSchema.LIST_HEADER_ID[1], DatabaseSchema.LIST_HEADER_COLUMN_2[1], DatabaseSchema.LIST_HEADER_COLUMN_3[1]}));
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (task == null || !task.isCancelled()) {
                                Aslst aslst = list.get(i);
                                // Only list headers with a positive id are appended.
                                if (aslst.getId() > 0) {
                                    List row = new ArrayList();
                                    row.add(AppHelper.columnTag(DatabaseSchema.LIST_HEADER_ID[1]) + "====" + aslst.getId());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LIST_HEADER_COLUMN_2[1]) + "====" + aslst.getColumn2());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LIST_HEADER_COLUMN_3[1]) + "====" + aslst.getColumn3());
                                    sheetsClient.appendRow(sheet, row);
                                }
                            } else {
                                StorageHelper.prepareStorage("Task cancelled for list headers.");
                                return true;
                            }
                        }
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            StorageHelper.init();
            return false;
        }
    }

    /**
     * Rebuilds the list item worksheet with three columns in the same way as writeLists.
     */
    final boolean writeListItems(List<Aslsi> list) {
        try {
            if (spreadsheet != null) {
                WorksheetEntry oldSheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LIST_ITEM_TABLE[1]);
                String oldTitle = null;
                if (oldSheet != null) {
                    String plainText = oldSheet.getTitle().getPlainText();
                    oldTitle = plainText + "_old";
                    sheetsClient.renameWorksheet(spreadsheet, plainText, oldTitle);
                }
                sheetsClient.addWorksheet(spreadsheet, DatabaseSchema.LIST_ITEM_TABLE[1], 40, 5);
                if (oldTitle != null) {
                    sheetsClient.deleteWorksheet(spreadsheet, oldTitle);
                }
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LIST_ITEM_TABLE[1]);
                if (sheet != null) {
                    // Header order matches the three row.add calls below.
                    sheetsClient.sendBatch(sheet, sheetsClient.createCellFeed(sheet, new String[]{DatabaseSchema.LIST_ITEM_ID[1], DatabaseSchema.LIST_ITEM_COLUMN_2[1], DatabaseSchema.LIST_ITEM_COLUMN_3[1]}));
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (task == null || !task.isCancelled()) {
                                Aslsi aslsi = list.get(i);
                                // Items with a non-positive id are skipped.
                                if (aslsi.getId() > 0) {
                                    List row = new ArrayList();
                                    row.add(AppHelper.columnTag(DatabaseSchema.LIST_ITEM_ID[1]) + "====" + aslsi.getId());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LIST_ITEM_COLUMN_2[1]) + "====" + aslsi.getColumn2());
                                    row.add(AppHelper.columnTag(DatabaseSchema.LIST_ITEM_COLUMN_3[1]) + "====" + aslsi.getColumn3());
                                    sheetsClient.appendRow(sheet, row);
                                }
                            } else {
                                StorageHelper.prepareStorage("Task cancelled for list items.");
                                return true;
                            }
                        }
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            StorageHelper.init();
            return false;
        }
    }

    /**
     * Looks the root folder up by title alone, with no parent given, and creates it with a null
     * parent when the lookup finds nothing; the result is stored in rootFolder on every call.
     */
    final com.google.api.services.drive.model.File getRootFolder() {
        rootFolder = driveClient.findFileByTitle(sheetTitle);
        if (rootFolder == null) {
            // Created as an empty Drive file with the Google folder MIME type; null is passed for
            // content because a folder has none.
            rootFolder = driveClient.uploadFile(sheetTitle, null, "application/vnd.google-apps.folder", null);
        }
        return rootFolder;
    }

    // Finds or creates the folder named rootName under the given parent and keeps it as the current folder.
    final com.google.api.services.drive.model.File downloadDriveFile(String parentId) {
        // The lookup is limited to the given parent, so the same rootName under another parent is
        // a different folder.
        currentFolder = driveClient.findChildByTitle(parentId, rootName);
        if (currentFolder == null) {
            currentFolder = driveClient.uploadFile(rootName, parentId, "application/vnd.google-apps.folder", null);
        }
        return currentFolder;
    }

    /**
     * Returns a folder titled title under parentId: with recreate, any existing child of that
     * title is trashed and a new empty folder is made; without it, the existing child is reused or
     * a folder is created. Returns null when parentId is null or any Drive call throws.
     */
    final com.google.api.services.drive.model.File downloadDriveFile(String parentId, String title, boolean recreate) {
        if (parentId != null) {
            try {
                com.google.api.services.drive.model.File existing = driveClient.findChildByTitle(parentId, title);
                // Only the first child found by title is trashed, and it is trashed rather than
                // deleted.
                if (recreate) {
                    if (existing != null) {
                        driveClient.trashFile(existing.getId());
                    }
                    return driveClient.uploadFile(title, parentId, "application/vnd.google-apps.folder", null);
                } else if (existing == null) {
                    // When recreate is false, an existing child is returned whatever its MIME
                    // type, so a file with this title is returned as it is.
                    existing = driveClient.uploadFile(title, parentId, "application/vnd.google-apps.folder", null);
                }
                return existing;
            } catch (Exception e) {
                // On failure the exception is dropped and the method falls through to return null;
                // the constructor relies on that null to leave spreadsheet unset.
                StorageHelper.init();
            }
        }
        return null;
    }

    /**
     * Starts a DriveDownloadTask with this client, driveClient, the mode value and target; a
     * non-null useRootFolder first replaces rootName, which downloadFolder and the one-argument
     * downloadDriveFile then use.
     */
    final boolean startTask(int zoomOrBackup, String target, String useRootFolder) {
        try {
            if (useRootFolder != null) {
                // The change persists for later calls on this client, not just this task.
                this.rootName = useRootFolder;
            }
            // execute receives an empty Void array; any failure to build or start the task is
            // passed to StorageHelper.init and not rethrown.
            new DriveDownloadTask(this, driveClient, zoomOrBackup, target).execute(new Void[0]);
        } catch (Exception e) {
            StorageHelper.init();
        }
        // The returned value is whatever finished holds when execute returns; this method doesn't
        // wait for or set it.
        return finished;
    }

    /**
     * Uploads a local file, or every entry of a local directory, into Drive folder parentId;
     * subdirectories become Drive folders and are filled by recursive calls with nested set.
     * Returns true unless an exception escapes from listing, folder creation or a nested call, in
     * which case it returns false.
     */
    final boolean uploadFolder(DriveDownloadTask driveDownloadTask, DriveHelper driveHelper, String parentId, File file, boolean nested) {
        try {
            if (file.isDirectory()) {
                // An empty directory uploads nothing and returns true; if list() returns null, the
                // resulting exception is caught below and false is returned.
                String[] list = file.list();
                if (list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        // A cancelled task makes the rest of the loop do nothing, and the method
                        // still returns true.
                        if (!driveDownloadTask.isCancelled()) {
                            File child = new File(file, list[i]);
                            com.google.api.services.drive.model.File uploaded;
                            if (child.isFile()) {
                                try {
                                    // Every plain file is uploaded with the image/jpeg MIME type,
                                    // whatever its extension.
                                    uploaded = driveHelper.uploadFile(child.getName(), parentId, "image/jpeg", child);
                                } catch (Exception e) {
                                    StorageHelper.init();
                                    // A file whose upload fails is passed over, and the loop
                                    // continues with the next entry.
                                    uploaded = null;
                                }
                            } else {
                                // A subdirectory is first created as an empty Drive folder so its
                                // contents can be uploaded into it by the recursive call below.
                                uploaded = driveHelper.uploadFile(child.getName(), parentId, "application/vnd.google-apps.folder", null);
                            }
                            // Progress is reported only for top-level entries, counted from 1:
                            // after the third entry of the starting folder, 3 is reported; entries
                            // inside subfolders never change the count.
                            if (!nested) {
                                driveDownloadTask.reportProgress(progressMessage, i + 1);
                            }
                            assert uploaded != null;
                            // The recursion uses the new Drive folder's id as the parent, so the
                            // local tree shape is kept in Drive.
                            if (child.isDirectory()) uploadFolder(driveDownloadTask, driveHelper, uploaded.getId(), child, true);
                        }
                    }
                }
            } else {
                // When file is not a directory it is uploaded on its own into parentId; a failed
                // upload is passed to StorageHelper.init and the method still returns true.
                try {
                    driveHelper.uploadFile(file.getName(), parentId, "image/jpeg", file);
                } catch (Exception e) {
                    StorageHelper.init();
                }
            }
            return true;
        } catch (Exception e) {
            StorageHelper.init();
            return false;
        }
    }

    /**
     * Copies the JPEG files under Drive folder parentId into local storage, recursing into
     * subfolders whose titles pass isSingleName. Returns true when the walk finishes or is
     * cancelled, and false when any Drive call, file creation or copy throws.
     */
    final boolean downloadFolder(DriveDownloadTask driveDownloadTask, DriveHelper driveHelper, String parentId, File file, boolean nested) {
        try {
            // An empty Drive folder downloads nothing, reports no progress and returns true.
            List<ChildReference> children = driveHelper.listChildren(parentId);
            if (children.size() > 0) {
                if (!nested) {
                    // Only the top-level call sets the total and reports 1 first; nested calls
                    // leave both untouched so the count reflects the starting folder's children.
                    totalFiles = children.size();
                    driveDownloadTask.reportProgress(progressMessage, 1);
                }
                Iterator<ChildReference> it = children.iterator();
                int i = 0;
                while (it.hasNext()) {
                    ChildReference childReference = it.next();
                    // Cancellation stops the loop at once; files already copied stay on disk and
                    // true is returned.
                    if (driveDownloadTask.isCancelled()) {
                        break;
                    }
                    // Each child's metadata is fetched by id because a ChildReference carries only
                    // the id.
                    com.google.api.services.drive.model.File remoteFile = driveHelper.getFileById(childReference.getId());
                    if (DriveHelper.isFolder(remoteFile)) {
                        if (!file.exists()) {
                            // The local directory is only made once a folder child is found, and
                            // only one level at a time.
                            file.mkdir();
                        }
                        // The folder title is fetched again by id and checked with isSingleName,
                        // so a title such as ".." or one holding a slash is skipped along with its
                        // whole subtree.
                        String folderTitle = driveHelper.getFileTitle(childReference.getId());
                        if (isSingleName(folderTitle)) {
                            downloadFolder(driveDownloadTask, driveHelper, childReference.getId(), new File(file, folderTitle), true);
                        }
                    } else if (remoteFile != null && remoteFile.getMimeType().equals("image/jpeg") && isSingleName(remoteFile.getTitle())) {
                        // Takes the part of the local path after rootName: a path ending in
                        // rootName followed by "/a/b" gives "/a/b", and the file is created under
                        // rootName + "/a/b". split treats rootName as a regular expression, and a
                        // path that doesn't contain it throws here, which ends the walk with
                        // false.
                        String subPath = file.getPath().split(rootName)[1];
                        File localFile = storage.createFile(owner, rootName + subPath, remoteFile.getTitle());
                        // Files are copied only when the MIME type is exactly image/jpeg and the
                        // title passes isSingleName, so the title can't reach outside the target
                        // folder.
                        InputStream inputStream = driveHelper.openDownloadStream(remoteFile);
                        OutputStream outputStream = new FileOutputStream(localFile);
                        // Copies in 1024-byte chunks until read returns -1 at end of stream; only
                        // the bytes read each time are written.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                        // Both streams are closed after a full copy; a failure mid-copy goes to
                        // the outer catch and the method returns false.
                        inputStream.close();
                        outputStream.close();
                    }
                    // i counts every child seen, copied or not, so progress still advances past
                    // folders and skipped files.
                    i++;
                    if (!nested) {
                        // With the initial report of 1, after k children the top-level call
                        // reports k + 1.
                        driveDownloadTask.reportProgress(progressMessage, i + 1);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            StorageHelper.init();
            return false;
        }
    }

    /**
     * Accepts only a plain file or folder name: "photo.jpg" passes, while null, "", ".", "..",
     * "a/b", "a\\b" and any name that File.getName would shorten are rejected, so a Drive title
     * can't name a path outside the local folder it is placed in.
     */
    private static boolean isSingleName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && new File(name).getName().equals(name);
    }

    /**
     * Imports every data row of the asset worksheet into the local database, inserting a record
     * whose id isn't stored yet and updating one that is. Returns true once the sheet has been
     * walked, and false when there is no spreadsheet, no asset sheet, or an outer exception.
     */
    final boolean readAssets() {
        boolean result = false;
        try {
            if (spreadsheet != null) {
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.ASSET_TABLE[1]);
                if (sheet != null) {
                    // fetchListEntries returns the sheet's data rows; each entry's values are read
                    // by its custom element tags.
                    Iterator<ListEntry> it = sheetsClient.fetchListEntries(sheet).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ListEntry listEntry = it.next();
                        i += 1;
                        List<String> row = new ArrayList<>();
                        if (i > 0) {
                            // Values are gathered in tag order and a missing value becomes "", so
                            // owner.toAsset always receives one string per tag and can read them
                            // by position.
                            for (String tag : listEntry.getCustomElements().getTags()) {
                                String value = listEntry.getCustomElements().getValue(tag);
                                if (value == null) {
                                    value = "";
                                }
                                row.add(value);
                            }
                            // Only a row whose first value AppHelper.isRecordId accepts, and which parses to a
                            // positive integer, is imported. Integer.valueOf is outside the
                            // per-row try, so a first value it cannot parse ends the whole import
                            // through the outer catch, with a result of false.
                            if (AppHelper.isRecordId(row.get(0))) {
                                if (Integer.valueOf(row.get(0)).intValue() > 0) {
                                    // This inner try covers one row: a row that fails to convert
                                    // or save is passed to StorageHelper.init and the import
                                    // continues with the next row.
                                    try {
                                        Asrec asrec = owner.toAsset(row);
                                        // An empty findById result means the id is new, so it is
                                        // inserted; otherwise the stored record is overwritten
                                        // with the sheet's values.
                                        if (owner.assetDao.findById(asrec.getId()).size() == 0) {
                                            owner.assetDao.insert(asrec);
                                        } else {
                                            owner.assetDao.update(asrec);
                                        }
                                    } catch (Exception e) {
                                        StorageHelper.init();
                                    }
                                }
                            }
                        }
                    }
                    // Set only after every row has been seen, so a failure before this leaves the
                    // result false.
                    result = true;
                }
            } else {
                // With no spreadsheet open, StorageHelper.init is called and false is returned.
                StorageHelper.init();
            }
        } catch (Exception e) {
            StorageHelper.init();
        }
        return result;
    }

    /**
     * Imports each category worksheet row whose first value is a positive record id, inserting new
     * ids and updating existing ones through categoryDao; same row handling and results as
     * readAssets.
     */
    final boolean readCategories() {
        boolean result = false;
        try {
            if (spreadsheet != null) {
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.CATEGORY_TABLE[1]);
                if (sheet != null) {
                    Iterator<ListEntry> it = sheetsClient.fetchListEntries(sheet).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ListEntry listEntry = it.next();
                        i += 1;
                        List<String> row = new ArrayList<>();
                        if (i > 0) {
                            for (String tag : listEntry.getCustomElements().getTags()) {
                                String value = listEntry.getCustomElements().getValue(tag);
                                if (value == null) {
                                    value = "";
                                }
                                row.add(value);
                            }
                            // A row whose first value fails isRecordId is skipped; one that passes
                            // it but can't be parsed by Integer.valueOf ends the import with false
                            // through the outer catch.
                            if (AppHelper.isRecordId(row.get(0))) {
                                if (Integer.valueOf(row.get(0)).intValue() > 0) {
                                    try {
                                        Ascat ascat = owner.toCategory(row);
                                        // Insert for a new id, update otherwise; a failure on one
                                        // row doesn't stop the rest.
                                        if (owner.categoryDao.findById(ascat.getId()).size() == 0) {
                                            owner.categoryDao.insert(ascat);
                                        } else {
                                            owner.categoryDao.update(ascat);
                                        }
                                    } catch (Exception e) {
                                        StorageHelper.init();
                                    }
                                }
                            }
                        }
                    }
                    // Returns true directly once the loop ends; result stays false for the other
                    // paths.
                    return true;
                }
            }
        } catch (Exception e) {
            StorageHelper.init();
        }
        return result;
    }

    /**
     * Imports each location worksheet row with a positive record id, inserting new ids and
     * updating existing ones through locationDao; returns true once the sheet is walked and false
     * otherwise.
     */
    final boolean readLocations() {
        boolean result = false;
        try {
            if (spreadsheet != null) {
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LOCATION_TABLE[1]);
                if (sheet != null) {
                    Iterator<ListEntry> it = sheetsClient.fetchListEntries(sheet).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ListEntry listEntry = it.next();
                        i += 1;
                        List<String> row = new ArrayList<>();
                        if (i > 0) {
                            for (String tag : listEntry.getCustomElements().getTags()) {
                                String value = listEntry.getCustomElements().getValue(tag);
                                if (value == null) {
                                    value = "";
                                }
                                row.add(value);
                            }
                            // Same id gate as readAssets: a row is imported only when its first
                            // value passes isRecordId and parses to a positive integer.
                            if (AppHelper.isRecordId(row.get(0))) {
                                if (Integer.valueOf(row.get(0)).intValue() > 0) {
                                    try {
                                        Asloc asloc = owner.toLocation(row);
                                        // Insert for a new id, update otherwise; a failure on one
                                        // row goes to StorageHelper.init and the loop goes on.
                                        if (owner.locationDao.findById(asloc.getId()).size() == 0) {
                                            owner.locationDao.insert(asloc);
                                        } else {
                                            owner.locationDao.update(asloc);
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
        return result;
    }

    /**
     * Imports each status worksheet row with a positive record id through statusDao; returns true
     * once the sheet is walked and false otherwise.
     */
    final boolean readStatuses() {
        boolean result = false;
        try {
            if (spreadsheet != null) {
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.STATUS_TABLE[1]);
                if (sheet != null) {
                    Iterator<ListEntry> it = sheetsClient.fetchListEntries(sheet).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ListEntry listEntry = it.next();
                        i += 1;
                        List<String> row = new ArrayList<>();
                        if (i > 0) {
                            for (String tag : listEntry.getCustomElements().getTags()) {
                                String value = listEntry.getCustomElements().getValue(tag);
                                if (value == null) {
                                    value = "";
                                }
                                row.add(value);
                            }
                            if (AppHelper.isRecordId(row.get(0))) {
                                if (Integer.valueOf(row.get(0)).intValue() > 0) {
                                    try {
                                        // owner.toStatus receives all values of the row, whether
                                        // the sheet was written with two columns or three.
                                        Assta assta = owner.toStatus(row);
                                        if (owner.statusDao.findById(assta.getId()).size() == 0) {
                                            owner.statusDao.insert(assta);
                                        } else {
                                            owner.statusDao.update(assta);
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
        return result;
    }

    /**
     * Imports each maintenance worksheet row with a positive record id through maintenanceDao;
     * returns true once the sheet is walked and false otherwise.
     */
    final boolean readMaintenance() {
        boolean result = false;
        try {
            if (spreadsheet != null) {
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.MAINTENANCE_TABLE[1]);
                if (sheet != null) {
                    Iterator<ListEntry> it = sheetsClient.fetchListEntries(sheet).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ListEntry listEntry = it.next();
                        i += 1;
                        List<String> row = new ArrayList<>();
                        if (i > 0) {
                            for (String tag : listEntry.getCustomElements().getTags()) {
                                String value = listEntry.getCustomElements().getValue(tag);
                                if (value == null) {
                                    value = "";
                                }
                                row.add(value);
                            }
                            if (AppHelper.isRecordId(row.get(0))) {
                                if (Integer.valueOf(row.get(0)).intValue() > 0) {
                                    try {
                                        // Rows are converted by owner.toMaintenance from their
                                        // values in tag order, which follows the 24-column layout
                                        // writeMaintenance uses.
                                        Asmtl asmtl = owner.toMaintenance(row);
                                        if (owner.maintenanceDao.findById(asmtl.getId()).size() == 0) {
                                            owner.maintenanceDao.insert(asmtl);
                                        } else {
                                            owner.maintenanceDao.update(asmtl);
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
        return result;
    }

    /**
     * Passes every row of the "field_prefs" worksheet to owner.applyFieldPref; returns true once
     * the sheet is walked and false when there is no spreadsheet, no such sheet, or an exception.
     */
    final boolean readFields() {
        boolean result = false;
        try {
            if (spreadsheet != null) {
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, "field_prefs");
                if (sheet != null) {
                    Iterator<ListEntry> it = sheetsClient.fetchListEntries(sheet).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ListEntry listEntry = it.next();
                        i += 1;
                        List<String> row = new ArrayList<>();
                        if (i > 0) {
                            for (String tag : listEntry.getCustomElements().getTags()) {
                                String value = listEntry.getCustomElements().getValue(tag);
                                if (value == null) {
                                    value = "";
                                }
                                row.add(value);
                            }
                            // Unlike the table imports, rows here are not checked for a record id,
                            // and one throwing row ends the whole read with false because there is
                            // no per-row try.
                            owner.applyFieldPref(row);
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            StorageHelper.init();
        }
        return result;
    }

    /**
     * Imports each list header row with a positive record id through listHeaderDao; returns true
     * once the sheet is walked and false otherwise.
     */
    final boolean readLists() {
        boolean result = false;
        try {
            if (spreadsheet != null) {
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LIST_HEADER_TABLE[1]);
                if (sheet != null) {
                    Iterator<ListEntry> it = sheetsClient.fetchListEntries(sheet).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ListEntry listEntry = it.next();
                        i += 1;
                        List<String> row = new ArrayList<>();
                        if (i > 0) {
                            for (String tag : listEntry.getCustomElements().getTags()) {
                                String value = listEntry.getCustomElements().getValue(tag);
                                if (value == null) {
                                    value = "";
                                }
                                row.add(value);
                            }
                            if (AppHelper.isRecordId(row.get(0))) {
                                if (Integer.valueOf(row.get(0)).intValue() > 0) {
                                    try {
                                        Aslst aslst = owner.toListHeader(row);
                                        // Insert for a new id, update otherwise; a failing row is
                                        // passed over.
                                        if (owner.listHeaderDao.findById(aslst.getId()).size() == 0) {
                                            owner.listHeaderDao.insert(aslst);
                                        } else {
                                            owner.listHeaderDao.update(aslst);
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
        return result;
    }

    /**
     * Imports each list item row with a positive record id through listItemDao; returns true once
     * the sheet is walked and false otherwise.
     */
    final boolean readListItems() {
        boolean result = false;
        try {
            if (spreadsheet != null) {
                WorksheetEntry sheet = sheetsClient.findWorksheetByTitle(spreadsheet, DatabaseSchema.LIST_ITEM_TABLE[1]);
                if (sheet != null) {
                    Iterator<ListEntry> it = sheetsClient.fetchListEntries(sheet).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ListEntry listEntry = it.next();
                        i += 1;
                        List<String> row = new ArrayList<>();
                        if (i > 0) {
                            for (String tag : listEntry.getCustomElements().getTags()) {
                                String value = listEntry.getCustomElements().getValue(tag);
                                if (value == null) {
                                    value = "";
                                }
                                row.add(value);
                            }
                            if (AppHelper.isRecordId(row.get(0))) {
                                if (Integer.valueOf(row.get(0)).intValue() > 0) {
                                    try {
                                        Aslsi aslsi = owner.toListItem(row);
                                        // Insert for a new id, update otherwise; a failing row is
                                        // passed over.
                                        if (owner.listItemDao.findById(aslsi.getId()).size() == 0) {
                                            owner.listItemDao.insert(aslsi);
                                        } else {
                                            owner.listItemDao.update(aslsi);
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
        return result;
    }

    /**
     * Sets the task whose isCancelled the write methods check before each row; passing null turns
     * that check off.
     */
    final void setTask(BackupRestoreTask backupRestoreTask) {
        task = backupRestoreTask;
    }
}
