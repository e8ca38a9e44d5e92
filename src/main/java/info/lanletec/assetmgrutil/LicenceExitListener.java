/*
 * Closes the licence check screen when the dialog button is pressed.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class LicenceExitListener implements DialogInterface.OnClickListener{

    private ActivityLicenceCheck activity;

    LicenceExitListener(ActivityLicenceCheck actv) {
        super();
        activity = actv;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
