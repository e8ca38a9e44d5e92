/*
 * Handles a button on the company details dialog by closing that dialog, whichever button was
 * pressed.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class CompanyDetailsDismissListener implements DialogInterface.OnClickListener {

    CompanyDetailsDismissListener(ActivitySettingsCompanyDetails activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
