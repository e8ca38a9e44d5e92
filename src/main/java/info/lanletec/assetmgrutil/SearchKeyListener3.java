/*
 * On every key event in the search box, shows the search button only while the box holds text. On
 * the release of Enter with text present, it runs the activity's name search.
 */
package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.view.View;

// Key listener for search box
final class SearchKeyListener3 implements View.OnKeyListener {

    private ActivityAscatList activity;

    SearchKeyListener3(ActivityAscatList a) {
        this.activity = a;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (activity.searchBox.getText().length() > 0) {
            activity.searchButton.setVisibility(View.VISIBLE);
        } else {
            activity.searchButton.setVisibility(View.GONE);
        }

        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                && activity.searchBox.getText().length() > 0) {
            activity.searchByName();
        }
        // Returning false leaves the event unconsumed, so the box still receives the typed
        // characters.
        return false;
    }
}
