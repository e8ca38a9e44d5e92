/*
 * Supplies Aslst names to a spinner. The closed view and drop-down entries share one spin_layout
 * row, inflated once and reused through an AslstSpinnerHolder tag. Item ids are the lists' own
 * ids, and binding failures call StorageHelper.init().
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslst.vo.Aslst;

import java.util.List;

public final class AslstSpinnerAdapter extends ArrayAdapter {

    private List<Aslst> aslsts;
    private BaseActivity activity;

    public AslstSpinnerAdapter(BaseActivity activity, int res, List<Aslst> objects) {

        // Adapter constructor
        super(activity, res, objects);
        this.activity = activity;
        this.aslsts = objects;
    }

    @Override
    public final int getCount() {
        return aslsts.size();
    }

    @Override
    public final Object getItem(int position) {
        return aslsts.get(position);
    }

    @Override
    public final long getItemId(int position) {

        Aslst item = aslsts.get(position);
        return item.getAslstId();
    }

    /**
     * Drop-down entries reuse getView, so they match the selected item.
     */
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getView(position, convertView, parent);
    }

    // Re-use created list content views
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        AslstSpinnerHolder holder = null;

        // If anything here throws, the view reached so far is returned, which is null when no row
        // was inflated.
        try {

            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the spinner attaches the row itself.
                view = inflater.inflate(R.layout.spin_layout, parent, false);

                holder = new AslstSpinnerHolder();
                holder.text = (TextView)view.findViewById(R.id.spinner_text);

                view.setTag(holder);
            } else {

                holder = (AslstSpinnerHolder)view.getTag();
            }

            if (aslsts != null) {

                Aslst type = aslsts.get(position);

                holder.text.setText(type.getAslstName());
                long val = type.getAslstId();
            }

        } catch (Exception ex) {

            StorageHelper.init();
        }

        return view;
    }
}
