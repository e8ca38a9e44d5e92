package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.view.View;

/**
 * Shows the clear button while the search box has text, and searches the lists on Enter.
 */
final class SearchKeyListener implements View.OnKeyListener {
    private ActivityAslstList activity;

    SearchKeyListener(ActivityAslstList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        activity.searchButton.setVisibility(activity.searchBox.getText().length() > 0 ? View.VISIBLE : View.GONE);
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                && activity.searchBox.getText().length() > 0) {
            // The reload reads the search box
            activity.refreshList();
        }
        // The box still handles every key
        return false;
    }
}
