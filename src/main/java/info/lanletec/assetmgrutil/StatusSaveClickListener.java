/*
 * Handles the Save button of StatusEditDialog, storing the entered status through the activity's
 * asstaDao. An empty name shows a missing-values toast and writes nothing. Edit mode updates the
 * row with the original status id. New and clone modes insert a row under a fresh id from nextId.
 * Outside simple mode, the activity's selectedValue is then saved in shared preferences under a
 * key derived from that id. The dialog is dismissed only after all of this succeeds.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.assta.exception.AsstaException;
import info.lanletec.dbutils.assta.vo.Assta;

final class StatusSaveClickListener implements View.OnClickListener {

    private AlertDialog alertDialog;
    private StatusEditDialog dialog;

    StatusSaveClickListener(StatusEditDialog dialog, AlertDialog alertDialog) {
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

            if (name.length() > 0) {
                Assta status = new Assta();
                status.setName(name);

                // Edit keeps the original status id so update overwrites that row; a clone gets a
                // new id and leaves the original unchanged.
                if (dialog.mode.equals("com.assetmgr.EDIT")) {
                    try {
                        assert (dialog.status != null);
                        status.setId(dialog.status.getId());
                        dialog.activity.asstaDao.update(status);
                    } catch (AsstaException e) {
                        StorageHelper.init();
                        dialog.activity.showToast(dialog.getString(R.string.toast_save_failure), Toast.LENGTH_LONG);
                        return;
                    }
                } else if (dialog.mode.equals("com.assetmgr.NEW")
                        || dialog.mode.equals("com.assetmgr.CLONE")) {
                    try {
                        // The id is taken from nextId before insert, and the preference key below
                        // is derived from that same id.
                        status.setId(dialog.activity.asstaDao.nextId());
                        dialog.activity.asstaDao.insert(status);
                    } catch (AsstaException e) {
                        StorageHelper.init();
                        dialog.activity.showToast(dialog.getString(R.string.toast_save_failure), Toast.LENGTH_LONG);
                        return;
                    }
                }
                // Runs after the DAO step, so the key uses the status's final id; a DAO failure
                // has already returned, and no preference is written.
                if (!dialog.activity.options.isSimpleMode()) {
                    SharedPreferences.Editor editor = dialog.activity.preferences.edit();
                    // apply writes the preference change in the background, so the toast and
                    // callback below do not wait for it.
                    editor.putString(dialog.activity.prefKeyFor(status.getId()),
                            dialog.activity.selectedValue).apply();
                }
                dialog.activity.showToast("Store was successful", Toast.LENGTH_LONG);

                if (dialog.listener != null) {
                    dialog.listener.onStatusStored();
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
