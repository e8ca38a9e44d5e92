/*
 * Handles the licence dialog's button: either runs the licence check again or opens the app's
 * store page.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class LicenceDialogListener implements DialogInterface.OnClickListener {

    private ActivityLicenceCheck activity;
    private boolean retry, retryCopy;

    LicenceDialogListener(ActivityLicenceCheck actv, boolean retryCheck) {
        super();
        activity = actv;
        retry = retryCheck;
        // Only the copy is read in onClick.
        retryCopy = retry;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (retryCopy) {
            activity.checkLicense();
            return;
        }
        // The store page is built from the app id held by licenseStore.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.licenseStore.getAppId()));
        activity.startActivity(intent);
    }
}
