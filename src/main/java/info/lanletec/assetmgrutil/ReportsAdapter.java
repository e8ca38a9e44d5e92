/*
 * Binds the reports screen's items to grid tiles. A row is inflated from the given layout only
 * when no recycled row is offered, and each row gets its title text and icon from its item.
 */
package info.lanletec.assetmgrutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.assetmgr.R;

import java.util.List;

/**
 * Shows each report of the reports screen as a tile with its icon and title.
 */
final class ReportsAdapter extends ArrayAdapter<_VOReportsItem> {
    private int layoutResId;

    ReportsAdapter(BaseActivity activity, int layoutResId, List<_VOReportsItem> items) {
        super(activity, layoutResId, items);
        this.layoutResId = layoutResId;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the report item's own id, not the position. The tile at position 2, for
        // example, gives whatever id its item holds.
        return getItem(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // attachToRoot is false, so the parent's layout params apply while the grid itself
            // adds the row. A recycled convertView is reused and only re-filled.
            row = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        _VOReportsItem item = getItem(position);
        ((TextView) row.findViewById(R.id.adapter_reports_list_title)).setText(item.getTitle());
        ((ImageView) row.findViewById(R.id.adapter_reports_list_image)).setImageResource(item.getIconRes());
        return row;
    }
}
