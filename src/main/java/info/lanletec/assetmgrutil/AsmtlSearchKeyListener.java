package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.view.View;

/**
 * Shows the clear button while the search box has text, and searches the records on Enter.
 */
final class AsmtlSearchKeyListener implements View.OnKeyListener {
    private ActivityAsmtlList activity;

    AsmtlSearchKeyListener(ActivityAsmtlList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        activity.searchButton.setVisibility(activity.searchBox.getText().length() > 0 ? View.VISIBLE : View.GONE);
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                && activity.searchBox.getText().length() > 0) {
            ActivityAsmtlList.searchRecords(activity);
        }
        // The box still handles every key
        return false;
    }
}
