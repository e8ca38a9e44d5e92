/*
 * Opens the report behind a tapped reminder grid cell: the item is read from the grid view at the
 * tapped position and passed to the activity's openReport.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

final class ReminderItemClickListener implements AdapterView.OnItemClickListener {

    ReminderItemClickListener(ActivityReminders activity, GridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        _VOReportsItem item = (_VOReportsItem) gridView.getItemAtPosition(position);
        activity.openReport(item);
    }

    private ActivityReminders activity;
    private GridView gridView;
}
