/*
 * Finishes first-time setup: it stores true under the activity's preference key, marks the app
 * installed, and opens the main screen.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class FirstTimeDoneListener implements View.OnClickListener {

    private ActivityFirstTimeInstall activity;

    FirstTimeDoneListener(ActivityFirstTimeInstall activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // apply writes the preference without blocking the click.
        activity.prefsEditor.putBoolean(activity.prefKey, true).apply();
        activity.markInstalled();
        activity.startMainActivity();
    }

}
