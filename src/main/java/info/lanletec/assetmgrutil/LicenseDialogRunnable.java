/*
 * Hides the activity's indeterminate progress indicator, then shows dialog id 1 when the flag is
 * true and dialog id 0 when it is false.
 */
package info.lanletec.assetmgrutil;

final class LicenseDialogRunnable implements Runnable {
    private ActivityLicenceCheck activity;
    private boolean showDialog;

    LicenseDialogRunnable(ActivityLicenceCheck activity, boolean dialogFlag) {
        this.activity = activity;
        this.showDialog = dialogFlag;
    }

    public final void run() {
        activity.setProgressBarIndeterminateVisibility(false);
        activity.showDialog(showDialog?1:0);
    }
}
