/*
 * Receives the licence check result for ActivityLicenceCheck and acts only while the activity is
 * not finishing. If allowed, it starts the first-time install; if denied, it shows the licence
 * dialog; on an application error, it shows a formatted error message.
 */
package info.lanletec.assetmgrutil;

import com.assetmgr.R;
import com.google.android.vending.licensing.LicenseCheckerCallback;

final class LicenseCallback implements LicenseCheckerCallback {
    private ActivityLicenceCheck activity;

    LicenseCallback(ActivityLicenceCheck activity) {
        this.activity = activity;
    }

    LicenseCallback(ActivityLicenceCheck activity, byte unused) {
        this(activity);
    }

    public final void allow(int reason) {
        if (!activity.isFinishing()) {
            activity.startFirstTimeInstall();
        }
    }

    public final void dontAllow(int reason) {
        if (!activity.isFinishing()) {
            // Passes true only when the reason code is exactly 291; every other code passes false.
            activity.showLicenseDialog(reason == 291);
        }
    }

    public final void applicationError(int errorCode) {
        if (!activity.isFinishing()) {
            // The error code fills the placeholder in the application_error string resource.
            String result = String.format(activity.getString(R.string.application_error),
                    errorCode);
            activity.showError(result);
        }
    }
}
