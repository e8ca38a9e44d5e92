/*
 * Makes any view it is attached to act like the back button by calling the activity's
 * onBackPressed when clicked.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class BackPressListener implements View.OnClickListener {
    private BaseActivity activity;

    BackPressListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
