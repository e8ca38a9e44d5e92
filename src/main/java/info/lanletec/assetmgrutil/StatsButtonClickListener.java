package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * When user clicks the maintenance stats button, show the report
 */
final class StatsButtonClickListener implements View.OnClickListener {
    private MainMenuFragment fragment;


    StatsButtonClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
        // The casts only pick the showReport overload for the two null arguments.
        fragment.activity.showReport((String) null, (_VOReportsItem) null);
    }
}
