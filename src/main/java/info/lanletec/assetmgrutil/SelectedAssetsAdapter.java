/*
 * Lists by name the assets picked for adding to a list. It reuses recycled rows and inflates the
 * given layout only when no row is offered.
 */
package info.lanletec.assetmgrutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

/**
 * Shows the names of the assets chosen for adding to a list.
 */
final class SelectedAssetsAdapter extends ArrayAdapter<Asrec> {
    private int layoutResId;

    SelectedAssetsAdapter(BaseActivity activity, int layoutResId, List<Asrec> assets) {
        super(activity, layoutResId, assets);
        this.layoutResId = layoutResId;
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the asset's own id from get_id, not its position in the adapter.
        return getItem(position).get_id();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row keeps its views and only its spinner_text is rewritten, so the layout
        // must contain that id.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        ((TextView) row.findViewById(R.id.spinner_text)).setText(getItem(position).getName());
        return row;
    }
}
