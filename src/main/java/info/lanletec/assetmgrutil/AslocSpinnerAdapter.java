/*
 * Supplies Asloc names to a spinner. The closed view and every drop-down entry use the same
 * spin_layout row with one text view, inflated once and reused through an AslocSpinnerHolder tag.
 * Item ids are the locations' own ids.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.asloc.vo.Asloc;

import java.util.List;

public final class AslocSpinnerAdapter extends ArrayAdapter {

    private List<Asloc> aslocs;
    private BaseActivity activity;

    public AslocSpinnerAdapter(BaseActivity activity, int res, List<Asloc> objects) {

        // Adapter constructor
        super(activity, res, objects);
        this.activity = activity;
        this.aslocs = objects;
    }

    @Override
    public final int getCount() {
        return aslocs.size();
    }

    @Override
    public final Object getItem(int position) {
        return aslocs.get(position);
    }

    @Override
    public final long getItemId(int position) {

        Asloc item = aslocs.get(position);
        return item.getId();
    }

    /**
     * Drop-down entries reuse getView, so they look the same as the selected item.
     */
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getView(position, convertView, parent);
    }

    // Re-use created list content views
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        AslocSpinnerHolder holder = null;

        // Any exception is swallowed and the view reached so far is returned, which is null if no
        // row was inflated.
        try {

            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the spinner attaches the row itself.
                view = inflater.inflate(R.layout.spin_layout, parent, false);

                holder = new AslocSpinnerHolder();
                holder.text = (TextView)view.findViewById(R.id.spinner_text);

                view.setTag(holder);
            } else {

                holder = (AslocSpinnerHolder)view.getTag();
            }

            if (aslocs != null) {

                Asloc asloc = aslocs.get(position);

                holder.text.setText(asloc.getName());
                long val = asloc.getId();
            }

        } catch (Exception ex) {

        }

        return view;
    }
}
