/*
 * Runs a report when its tile is tapped. The tapped item is stored as the screen's selected report
 * before runSelectedReport is called, so the selection must be set first.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs the report of the tapped tile.
 */
final class ReportItemClickListener implements AdapterView.OnItemClickListener {
    private ActivityReports activity;

    ReportItemClickListener(ActivityReports activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setSelectedReport((_VOReportsItem) activity.reportGrid.getItemAtPosition(position));
        activity.runSelectedReport();
    }
}
