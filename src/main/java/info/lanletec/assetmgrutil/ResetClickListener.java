package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {

    ResetClickListener(BaseActivity baseActivity) {               
        this.activity = baseActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        // pendingValue is read at click time, not when the listener was built.
        this.activity.launchAscat(0, this.activity.pendingValue);
    }

    private BaseActivity activity;
}
