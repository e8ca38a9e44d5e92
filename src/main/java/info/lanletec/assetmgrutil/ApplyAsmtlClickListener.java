/*
 * Dialog button listener that saves the record captured at construction through the activity.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

import info.lanletec.dbutils.asmtl.vo.Asmtl;

final class ApplyAsmtlClickListener implements DialogInterface.OnClickListener {

    ApplyAsmtlClickListener(BaseActivity baseActivity, Asmtl asmtl) {               
        this.activity = baseActivity;
        this.asmtl = asmtl;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        // saveAsmtl receives true and the record's id, while ConfirmAsmtlClickListener passes
        // false for the same call.
        this.activity.saveAsmtl(true, this.asmtl.getId());
    }

    private BaseActivity activity;
    private Asmtl asmtl;
}
