package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.view.View;

/**
 * Updates the search box on every key event. The clear button is shown while the box has text, and
 * a filtered search runs when Enter is released with text present.
 */
final class SearchKeyListener2 implements View.OnKeyListener {

    private ActivityAsstaList2 list;

    SearchKeyListener2(ActivityAsstaList2 activity) {
        super();

        list = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (list.searchBox.getText().length() > 0) // turn on clear image
            list.searchButton.setVisibility(View.VISIBLE);
        else // turn off clear image
            list.searchButton.setVisibility(View.GONE);

        // Key-up only, so one Enter press runs the search once rather than on both down and up.
        if((keyCode == KeyEvent.KEYCODE_ENTER) && keyEvent.getAction() == KeyEvent.ACTION_UP && list.searchBox.getText().length() > 0) { // Fetch matching results
            if (list.statuses != null) list.statuses.clear();
            list.search(list.searchBox.getText().toString());
        }
        // Returning false leaves the key to the text field, so typing still works normally.
        return false;
    }
}
