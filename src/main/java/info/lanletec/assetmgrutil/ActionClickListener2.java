/*
 * Dialog button listener that hands any button press to the activity's confirmAction, whichever
 * button index is reported.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ActionClickListener2 implements DialogInterface.OnClickListener {

    ActionClickListener2(BaseActivity baseActivity) {               
        this.activity = baseActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.confirmAction();
    }

    private BaseActivity activity;
}
