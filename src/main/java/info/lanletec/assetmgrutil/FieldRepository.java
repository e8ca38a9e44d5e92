/*
 * Reads the tab-separated field definitions in raw resource R.raw.asfld into Asfld objects,
 * keeping only rows marked in use. Static filters then split such lists by table column, compared
 * with the first name in DatabaseSchema's asset or maintenance-log arrays, or by the chgn flag.
 * searchFields matches a search string against stored names and the activity's display names, and
 * findValueByCode maps a code to a name. The list and lookup methods catch their exceptions and
 * return what they had gathered, an empty list or empty string at worst.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;

import com.assetmgr.R;

import info.lanletec.dbutils.AppHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asfld.vo.Asfld;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/****************************************************************************************************
 * FileName     : FieldRepository.java
 * Description  : Repository for processing field definition loading and filtering
 ****************************************************************************************************/
final class FieldRepository {

    /**
     * Supplies the raw resource for loadFields and the display names used by searchFields.
     */
    private BaseActivity activity;

    /****************************************************************************************************
     * Define FieldRepository
     ****************************************************************************************************/
    FieldRepository(BaseActivity activity) {
        this.activity = activity;
    }

    /****************************************************************************************************
     * Load field definition data
     * Only fields flagged as in use are kept
     ****************************************************************************************************/
    final List<Asfld> loadFields() {
        // Fields come back in file order. An exception ends reading but keeps the fields already
        // added, and an empty list results if the resource cannot be read.
        List<Asfld> assetFields = new ArrayList<Asfld>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(R.raw.asfld)));
            String line;
            while ((line = in.readLine()) != null) {
                // Limit -1 keeps trailing empty columns, so a row ending in five empty ext columns
                // still yields 11 entries, indexes 0 to 10. A row that reaches a missing index
                // throws and ends the whole load.
                String[] assetFieldSplit = line.split("\t", -1);
                int formId = 0;
                // Rows whose first column isRecordId rejects are skipped without reading the other
                // columns.
                if (AppHelper.isRecordId(assetFieldSplit[0])) {
                    String enabled = assetFieldSplit[4].trim();
                    // Only a column 4 equal to "Y" after trimming, in any case, keeps the row;
                    // setIuse still stores the untrimmed text.
                    if (enabled.equalsIgnoreCase("Y")) {
                        Asfld assetField = new Asfld();
                        formId = Integer.parseInt(assetFieldSplit[0]);
                        assetField.setId(formId);
                        assetField.setTabl(assetFieldSplit[1]);
                        assetField.setCode(assetFieldSplit[2]);
                        assetField.setName(assetFieldSplit[3]);
                        assetField.setIuse(assetFieldSplit[4]);
                        assetField.setChgn(assetFieldSplit[5]);
                        assetField.setExt1(assetFieldSplit[6]);
                        assetField.setExt2(assetFieldSplit[7]);
                        assetField.setExt3(assetFieldSplit[8]);
                        assetField.setExt4(assetFieldSplit[9]);
                        assetField.setExt5(assetFieldSplit[10]);
                        assetFields.add(assetField);
                    }
                }
            }
            in.close();
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return assetFields;
    }

    /****************************************************************************************************
     * Keep fields whose chgn flag is not set
     ****************************************************************************************************/
    final static List<Asfld> filterDisabled(List<Asfld> fields) {

        // Keeps fields whose chgn is anything but "Y" in any case, including "". When nothing
        // throws, each input field lands in exactly one of this result and filterEnabled's. A null
        // chgn throws and returns the fields matched so far.
        List<Asfld> filteredFields = new ArrayList<Asfld>();
        try {
            for (Asfld asfld : fields) {
                if (!asfld.getChgn().equalsIgnoreCase("Y")) {
                    filteredFields.add(asfld);
                }
            }
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return filteredFields;
    }

    /****************************************************************************************************
     * Keep fields of the assets table
     ****************************************************************************************************/
    final static List<Asfld> filterByKindOne(List<Asfld> fields) {

        List<Asfld> filteredFields = new ArrayList<Asfld>();
        try {
            for (Asfld asfld : fields) {
                // The table match ignores case against the first entry of
                // DatabaseSchema.assetsTable, and input order is kept.
                if (asfld.getTabl().equalsIgnoreCase(DatabaseSchema.assetsTable[0])) {
                    filteredFields.add(asfld);
                }
            }
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return filteredFields;
    }

    /****************************************************************************************************
     * Keep fields of the maintenance log table
     ****************************************************************************************************/
    final static List<Asfld> filterByKindTwo(List<Asfld> fields) {

        List<Asfld> filteredFields = new ArrayList<Asfld>();
        try {
            for (Asfld asfld : fields) {
                // Same test, against the first entry of DatabaseSchema.maintLogTable.
                if (asfld.getTabl().equalsIgnoreCase(DatabaseSchema.maintLogTable[0])) {
                    filteredFields.add(asfld);
                }
            }
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return filteredFields;
    }

    /****************************************************************************************************
     * Keep fields whose chgn flag is set
     ****************************************************************************************************/
    final static List<Asfld> filterEnabled(List<Asfld> fields) {

        List<Asfld> filteredFields = new ArrayList<Asfld>();
        try {
            for (Asfld asfld : fields) {
                if (asfld.getChgn().equalsIgnoreCase("Y")) {
                    filteredFields.add(asfld);
                }
            }
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return filteredFields;
    }

    /****************************************************************************************************
     * Keep fields of the assets table
     ****************************************************************************************************/
    final static List<Asfld> filterByKindOneAlt(List<Asfld> fields) {
        // identify asset fields
        List<Asfld> filteredFields = new ArrayList<Asfld>();
        try {
            for (Asfld asfld : fields) {
                // Same test as filterByKindOne, so both return equal lists for the same input.
                if (asfld.getTabl().equalsIgnoreCase(DatabaseSchema.assetsTable[0])) {
                    filteredFields.add(asfld);
                }
            }
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return filteredFields;
    }

    /**
     * Same test as filterByKindTwo, so both return equal lists for the same input.
     */
    final static List<Asfld> filterByKindTwoAlt(List<Asfld> fields) {
        // identify maintenance log fields
        List<Asfld> filteredFields = new ArrayList<Asfld>();
        try {
            for (Asfld asfld : fields) {
                if (asfld.getTabl().equalsIgnoreCase(DatabaseSchema.maintLogTable[0])) {
                    filteredFields.add(asfld);
                }
            }
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return filteredFields;
    }

    /****************************************************************************************************
     * Find fields whose name or display name contains the search string
     ****************************************************************************************************/
    @SuppressLint("DefaultLocale")
    final List<Asfld> searchFields(String searchString, List<Asfld> fieldList) {
        // declare field list
        List<Asfld> filteredFields = new ArrayList<Asfld>();
        // Both sides are lowercased in the default locale. An empty search string matches every
        // field, since contains("") is true, and a null one throws on the first field and yields
        // an empty list.
        try {
            // loop thru specified list to find matching fields
            for (Asfld assetField : fieldList) {
                // compare in lower case
                String createName = assetField.getName().toLowerCase();
                // check if a match exists in the name or its display name
                if (createName.contains(searchString.toLowerCase())
                        || activity.getDisplayName(assetField.getName()).toLowerCase()
                        .contains(searchString.toLowerCase())) {
                    // add in matching string as asset field object
                    filteredFields.add(assetField);
                }
            }
        } catch (Exception ex) {
            StorageHelper.init();
        }
        return filteredFields;
    }

    /****************************************************************************************************
     * Load based on specified data code
     ****************************************************************************************************/
    final static String findValueByCode(String lookup, List<Asfld> fields) {
        // The first field whose code equals lookup, ignoring case, wins, so duplicates resolve to
        // the earliest. No match, a null list or a null lookup gives "".
        String founds = "";
        if (fields != null) {
            try {
                for (Asfld asfld : fields) {
                    if (asfld.getCode().equalsIgnoreCase(lookup)) {
                        founds = asfld.getName();
                        break;
                    }
                }
            } catch (Exception ex) {
                StorageHelper.init();
            }
        }
        return founds;
    }

    /****************************************************************************************************
     * Names the screens and tasks use for loadFields
     ****************************************************************************************************/
    final List<Asfld> getAll() {
        // Each call re-reads and re-parses the raw resource; no result is cached, and load behaves
        // the same way.
        return loadFields();
    }

    final List<Asfld> load() {
        return loadFields();
    }
}
