/*
 * Button listener that saves the captured record with a false flag and then dismisses the dialog.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.view.View;

import info.lanletec.dbutils.asmtl.vo.Asmtl;

final class ConfirmAsmtlClickListener implements View.OnClickListener {

    ConfirmAsmtlClickListener(BaseActivity baseActivity, Asmtl asmtl, AlertDialog alertDialog) {               
        this.activity = baseActivity;
        this.asmtl = asmtl;
        this.dialog = alertDialog;
    }

    public final void onClick(View view) {
        try {

            // With a null record nothing is saved, but the dialog still closes.
            if (this.asmtl != null)
                this.activity.saveAsmtl(false, this.asmtl.getId());

            this.dialog.dismiss();

        } catch (Exception e) {
            // An exception is only printed; if saving throws, the dismiss is skipped and the
            // dialog stays open.
            e.printStackTrace();
        }
    }

    private BaseActivity activity;
    private Asmtl asmtl;
    private AlertDialog dialog;
}
