package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Enter in the status search box filters the grid by the typed name; an empty box shows all.
 */
final class StatusSearchKeyListener implements View.OnKeyListener {
    private ActivityAsstaList activity;
    private EditText searchBox;

    StatusSearchKeyListener(ActivityAsstaList activity, EditText searchBox) {
        this.activity = activity;
        this.searchBox = searchBox;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.setSearchQuery(searchBox.getText().toString());
            activity.reloadRecords();
        }
        // The box still handles every key
        return false;
    }
}
