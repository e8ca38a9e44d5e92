package info.lanletec.cloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

/**
 * Runnable that turns a Google auth failure into a recovery step the user can act on. It shows a
 * dialog and starts an activity, so it must run on the main thread.
 */
final class AuthErrorHandler implements Runnable {

    private Exception exception;
    private CloudAuth owner;

    AuthErrorHandler(CloudAuth owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // Any exception thrown while showing the recovery UI is caught below, so run() never
        // throws. An exception of any type not checked here is ignored.
        try {
            // Keep the availability checks ahead of the user-recoverable ones. In the Play
            // services library each availability exception subclasses the matching
            // user-recoverable type, so reversing the order would send these errors to the intent
            // branch.
            if (exception instanceof GooglePlayServicesAvailabilityException) {
                // The Google Play services APK is old, disabled, or not present.
                // Show a dialog created by Google Play services that allows
                // the user to update the APK
                int statusCode = ((GooglePlayServicesAvailabilityException) exception)
                        .getConnectionStatusCode();
                // Both the dialog and the consent activity use request code 1002, so a result
                // handler cannot tell them apart by code alone.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, owner.activity,
                        1002);
                dialog.show();
                // Every handled branch marks the error as not yet resolved. Unmatched exception
                // types leave this preference unchanged.
                owner.preferences.edit().putBoolean("PREF_AUTH_ERROR_RESOLVED", false)
                            .apply();
                Activity activity = owner.activity;
                String error = "GooglePlayServicesAvailabilityException "+ exception.getMessage();
            } else if (exception instanceof GooglePlayServicesAvailabilityIOException) {
                // The Google Play services APK is old, disabled, or not present.
                // Show a dialog created by Google Play services that allows
                // the user to update the APK
                int statusCode = ((GooglePlayServicesAvailabilityIOException) exception)
                        .getConnectionStatusCode();
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, owner.activity,
                        1002);
                dialog.show();
                owner.preferences.edit().putBoolean("PREF_AUTH_ERROR_RESOLVED", false)
                            .apply();
                Activity activity = owner.activity;
                String error = "GooglePlayServicesAvailabilityIOException "+ exception.getMessage();
                
            } else if (exception instanceof UserRecoverableAuthException) {
                // Unable to authenticate, such as when the user has not yet granted
                // the app access to the account, but the user can fix this.
                // Forward the user to an activity in Google Play services.
                Intent intent = ((UserRecoverableAuthException) exception).getIntent();
                owner.activity.startActivityForResult(intent,
                        1002);
                owner.preferences.edit().putBoolean("PREF_AUTH_ERROR_RESOLVED", false)
                            .apply();
            } else if (exception instanceof UserRecoverableAuthIOException) {
                // Unable to authenticate, such as when the user has not yet granted
                // the app access to the account, but the user can fix this.
                // Forward the user to an activity in Google Play services.
                Intent intent = ((UserRecoverableAuthIOException) exception).getIntent();
                owner.activity.startActivityForResult(intent,
                        1002);
                owner.preferences.edit().putBoolean("PREF_AUTH_ERROR_RESOLVED", false)
                            .apply();
            }
        } catch (Exception e) {
            Activity activity = owner.activity;
            String error = "Unrecoverable error - Google Auth " + exception.getMessage();
        }
    }

}
