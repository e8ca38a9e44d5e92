/*
 * Backs a selectable list of Aslst records. Each row shows name, description, the number of Asrec
 * records the activity returns for that list, their summed value and a check box. Rows are
 * inflated once and rebound through an AslstViewHolder tag. Check state is read from a
 * SparseBooleanArray keyed by list id and changed through toggleSelection and clearSelection.
 * Check box clicks reach the activity via AslstClickListener.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

final class AslstSelectAdapter extends ArrayAdapter {

    private List<Aslst> aslsts;
    BaseActivity activity;
    /**
     * A key mapped to true marks a checked list; a missing key reads as false.
     */
    private SparseBooleanArray selected;

    @Override
    public final Object getItem(int position) {
        return aslsts.get(position);
    }

    AslstSelectAdapter(BaseActivity activity, int res, List<Aslst> objects) {

        // Adapter constructor
        super(activity, res, objects);

        this.activity = activity;
        this.aslsts = objects;
        selected = new SparseBooleanArray();
    }

    @Override
    public final int getCount() {
        return aslsts.size();
    }

    /**
     * The row id is the Aslst's own id, not its position.
     */
    @Override
    public final long getItemId(int position) {
        Aslst item = aslsts.get(position);
        return item.getAslstId();
    }

    // Re-use created list content views
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        AslstViewHolder holder = null;

        try {

            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the list attaches rows itself; parent still
                // supplies layout parameters.
                view = inflater.inflate(R.layout.adapter_aslst_list_view, parent, false);

                holder = new AslstViewHolder();
                holder.name = (TextView)view.findViewById(R.id.list_aslst_name);
                holder.description = (TextView)view.findViewById(R.id.list_aslst_desc);
                holder.assets = (TextView)view.findViewById(R.id.list_aslst_assets);
                holder.checkBox = (CheckBox)view.findViewById(R.id.list_aslst_ckbx);
                holder.assetsValue = (TextView)view.findViewById(R.id.list_aslst_assets_value);

                view.setTag(holder);
            } else {

                holder = (AslstViewHolder)view.getTag();
            }

            if (aslsts != null) {

                Aslst aslst = aslsts.get(position);

                holder.name.setText(aslst.getAslstName());
                holder.description.setText(aslst.getAslstDesc());

                // Runs on every bind of the row; a null result would throw in the loop below and
                // end in the catch block.
                List<Asrec> asrecs = activity.getAslstAsrecs(aslst.getAslstId());

                double totAssets = 0.00;

                // A null, blank or non-numeric value counts as 0. Example: "10", "", null, "2.5"
                // total 12.5.
                for(Asrec asrec: asrecs) {

                    String stval = asrec.getValue();
                    double dval = 0.00;
                    if ((stval != null) && (!stval.trim().equals(""))) {
                        try {
                            dval = Double.valueOf(stval).doubleValue();
                        } catch (NumberFormatException nfe) {
                            // not a number; left out of the sum
                        }
                    }
                    totAssets += dval;
                }

                // Counts every Asrec returned, including those whose value did not parse.
                String asset = "Total assets: " + asrecs.size();
                holder.assets.setText(asset);

                // Formatted with the currency format, as on the other screens: 12.5 prints "12.50".
                asset = "Est. val: " + activity.formatCurrency(totAssets);
                holder.assetsValue.setText(asset);

                // Kept on the holder so the listener created below reads this row's current list.
                holder.aslstId = aslst.getAslstId();
                holder.checkBox.setTag(aslst);

                // Check state is looked up by list id, so a recycled row is restored from the
                // selection map on each rebind.
                holder.checkBox.setChecked(selected.get(holder.aslstId));
                holder.checkBox.setOnClickListener(new AslstClickListener(this, holder));
            }

        } catch (Exception ex) {

            // A failure leaves the row's views as they were and calls StorageHelper.init().
            StorageHelper.init();
        }

        return view;
    }

    /**
     * Flips the given key: absent becomes true, present is deleted, then the list redraws so check
     * boxes match.
     */
    protected final void toggleSelection(int position) {

        boolean val = selected.get(position);
        boolean flag;
        if (val)
            flag = false;
        else
            flag = true;

        if (flag)
            selected.put(position, true);
        else
            selected.delete(position);

        notifyDataSetChanged();
    }

    protected final void clearSelection() {

        // Replaces the map, so one returned earlier by getSelectedItems keeps its entries.
        selected = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    protected final int getSelectedCount() {

        return selected.size();
    }

    /**
     * Returns the live map; a caller's changes change the adapter's selection.
     */
    protected final SparseBooleanArray getSelectedItems() {

        return selected;
    }
}
