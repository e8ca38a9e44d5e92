/*
 * Binds Ascat records to spinner entries that show only the record name, using the spin_layout row
 * and a SpinnerViewHolder kept in the row's tag for reuse. The drop-down rows and the closed
 * spinner are both built by getView, so they look alike.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.ascat.vo.Ascat;

import java.util.List;

/**
 * ArrayAdapter for the ascat spinner.
 */
public final class AscatSpinnerAdapter extends ArrayAdapter {

    private BaseActivity activity;
    private List<Ascat> items;

    public AscatSpinnerAdapter(BaseActivity activity, int tvaid, List<Ascat> objects) {
        super(activity, tvaid, objects);
        this.activity = activity;
        this.items = objects;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The item id is the record's own id.
        return items.get(position).getId();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegating here gives each drop-down row the same layout and binding as the selected
        // view.
        return getView(position, convertView, parent);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder viewHolder;
        View v = convertView;
        try {
            // Reuses the holder tagged on a recycled row; a new row is inflated without being
            // attached, and its TextView is looked up once.
            if (convertView != null) {
                viewHolder = (SpinnerViewHolder) convertView.getTag();
                v = convertView;
            } else {
                LayoutInflater vi = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.spin_layout, parent, false);
                viewHolder = new SpinnerViewHolder();
                viewHolder.label = (TextView) v.findViewById(R.id.spinner_text);
                v.setTag(viewHolder);
            }

            // Any exception while binding is swallowed, and the view is returned as it stands;
            // this is null if inflation failed with no convertView.
            if (items != null) {
                viewHolder.label.setText(items.get(position).getName());
                items.get(position).getId();
            }
        } catch (Exception e) {
        }
        return v;
    }
}
