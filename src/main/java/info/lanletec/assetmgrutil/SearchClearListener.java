package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * Clears the search. The list is emptied and reloaded with no filter, then the box is cleared and
 * the clear button hidden.
 */
final class SearchClearListener implements View.OnClickListener {

    private ActivityAsstaList2 list;

    SearchClearListener(ActivityAsstaList2 activity) {
        super();

        list = activity;
    }

    @Override
    public void onClick(View view) {
        // With an empty box, a click does nothing.
        if (list.searchBox.getText().length() > 0) {
            // Clearing first keeps the reload from appending to old results.
            if (list.statuses != null) list.statuses.clear();
            list.search(null);
            list.searchBox.setText("");
            list.searchButton.setVisibility(View.GONE);
        }
    }
}
