/*
 * Dialog button listener that empties the activity's date field, whichever button index is passed.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ClearTextListener implements DialogInterface.OnClickListener {

    ClearTextListener(BaseActivity baseActivity) {               
        this.activity = baseActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.getDateField().setText("");
    }

    private BaseActivity activity;
}
