/*
 * Handles the Save button of ListEditDialog, storing the entered list through the activity's
 * aslstDao. An empty name shows a missing-values toast and writes nothing. Edit mode updates the
 * row with the original list's id. New and clone modes take a fresh id from nextId and insert a
 * new row. The dialog is dismissed only after a successful store and the listener callback.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslst.exception.AslstException;
import info.lanletec.dbutils.aslst.vo.Aslst;

final class ListSaveClickListener implements View.OnClickListener {

    private AlertDialog alertDialog;
    private ListEditDialog dialog;

    ListSaveClickListener(ListEditDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    /**
     * shouldDismiss is set only at the end of the success path, so every failure or early return
     * leaves the dialog open.
     */
    public final void onClick(View view) {
        boolean shouldDismiss = false;

        try {
            String name = dialog.nameInput.getText().toString();
            String desc = dialog.descriptionInput.getText().toString();

            // Only the name is required; an empty description is stored as an empty string.
            if (name.length() > 0) {
                Aslst list = new Aslst();
                list.setAslstName(name);
                list.setAslstDesc(desc);

                // Edit keeps the original list's id so update overwrites that row; a cloned list
                // gets a new id and leaves the original unchanged.
                if (dialog.mode.equals("com.assetmgr.EDIT")) {
                    try {
                        assert (dialog.list != null);
                        list.setAslstId(dialog.list.getAslstId());
                        dialog.activity.aslstDao.update(list);
                    } catch (AslstException e) {
                        StorageHelper.init();
                        dialog.activity.showToast(dialog.getString(R.string.toast_save_failure), Toast.LENGTH_LONG);
                        return;
                    }
                } else if (dialog.mode.equals("com.assetmgr.NEW")
                        || dialog.mode.equals("com.assetmgr.CLONE")) {
                    try {
                        // The id is taken from nextId before insert, so the new row's id is set
                        // before it is written.
                        list.setAslstId(dialog.activity.aslstDao.nextId());
                        dialog.activity.aslstDao.insert(list);
                    } catch (AslstException e) {
                        StorageHelper.init();
                        dialog.activity.showToast(dialog.getString(R.string.toast_save_failure), Toast.LENGTH_LONG);
                        return;
                    }
                }

                // Not reached when the DAO step threw AslstException, because its branch returns
                // and leaves the dialog open.
                dialog.activity.showToast("Store was successful", Toast.LENGTH_LONG);

                if (dialog.listener != null) {
                    dialog.listener.onListStored();
                }

                shouldDismiss = true;
            } else {
                dialog.activity.showToast(dialog.getString(R.string.messages_not_saved_missing_values), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            StorageHelper.init();
        }

        if (shouldDismiss) {
            alertDialog.dismiss();
        }
    }
}
