/*
 * Applies the lookup filter picked in a dialog on the asset list screen. The picked label is
 * compared with four fixed names: Category, Location, Asset Status and Asset List. A match sets
 * that filter and closes the action mode. Exceptions are caught.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

import info.lanletec.dbutils.StorageHelper;

final class ListFilterDialogListener implements DialogInterface.OnClickListener {

    private android.support.v7.view.ActionMode actionMode;
    private CharSequence[] lookups;
    private ActivityAssetList activity;

    ListFilterDialogListener(ActivityAssetList a, CharSequence[] arr, android.support.v7.view.ActionMode mode) {
        activity = a;
        lookups = arr;
        actionMode = mode;
    }

    public final void onClick(DialogInterface dialog, int position) {
        try {
            // Labels are compared as literal English text, so any other label leaves the filter
            // and the action mode unchanged.
            if (lookups[position].equals("Category")) {
                activity.setLookupFilter("Category");
                activity.closeActionMode(actionMode);
            }
            else if (lookups[position].equals("Location")) {
                activity.setLookupFilter("Location");
                activity.closeActionMode(actionMode);
            }
            else if (lookups[position].equals("Asset Status")) {
                activity.setLookupFilter("Asset Status");
                activity.closeActionMode(actionMode);
            }
            else if (lookups[position].equals("Asset List")) {
                activity.setLookupFilter("Asset List");
                activity.closeActionMode(actionMode);
            }
        } catch (Exception e) {
            StorageHelper.Instance();
        }
    }
}
