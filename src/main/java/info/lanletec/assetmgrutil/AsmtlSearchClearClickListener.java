/*
 * Runs when the maintenance search's clear button is tapped; an empty box makes the tap do
 * nothing.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * Clears the search box and shows the maintenance records again.
 */
final class AsmtlSearchClearClickListener implements View.OnClickListener {
    private ActivityAsmtlList activity;

    AsmtlSearchClearClickListener(ActivityAsmtlList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.searchBox.getText().length() > 0) {
            activity.searchBox.setText("");
            activity.searchButton.setVisibility(View.GONE);
            // Reloading comes before setupGrid, so the rebuilt grid shows the unfiltered records.
            activity.loadRecords();
            activity.setupGrid();
        }
    }
}
