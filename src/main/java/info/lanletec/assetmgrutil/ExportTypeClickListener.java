/*
 * Handles a pick in the export-type dialog. The chosen label is compared with five fixed strings,
 * and the matching export method on the activity is called with the stored asset id, title and
 * type flag. The maintenance export gets -1 in place of the type flag. A label that matches none
 * of the five does nothing, and any exception thrown by an export is reported and swallowed.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

import info.lanletec.dbutils.ErrorReporter;

final class ExportTypeClickListener implements DialogInterface.OnClickListener {
    private int assetId;
    private String title;
    private int typeFlag;
    private BaseActivity activity;
    private CharSequence[] choices;

    ExportTypeClickListener(BaseActivity activity, CharSequence[] choices, int assetId, String title, int typeFlag) {
        this.activity = activity;
        this.choices = choices;
        this.assetId = assetId;
        this.title = title;
        this.typeFlag = typeFlag;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            if (choices[which].equals("Asset")) {
                activity.exportAssets(assetId, title, typeFlag);
            } else if (choices[which].equals("Category")) {
                activity.exportCategories(assetId, title, typeFlag);
            } else if (choices[which].equals("Location")) {
                activity.exportLocations(assetId, title, typeFlag);
            } else if (choices[which].equals("Asset Status")) {
                activity.exportStatuses(assetId, title, typeFlag);
            } else if (choices[which].equals("Asset Maintenance Record")) {
                activity.exportMaintenance(assetId, title, -1);
            }
        } catch (Exception e) {
            ErrorReporter.report();
        }
    }
}
