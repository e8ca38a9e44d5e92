package info.lanletec.assetmgrutil;

import android.widget.Toast;

/**
 * Stops the indeterminate progress indicator and shows a long toast. It is packaged as a Runnable
 * so it can be posted to the UI thread.
 */
final class LicenceToastRunnable implements Runnable {

    private String message;
    private ActivityLicenceCheck activity;

    LicenceToastRunnable(ActivityLicenceCheck actv, String content) {
        super();
        activity = actv;
        message = content;
    }

    @Override
    public void run() {
        activity.setProgressBarIndeterminateVisibility(false);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
