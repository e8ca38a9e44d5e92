/*
 * Backs a list of Asloc locations. Each row shows a name, a three-line address with coordinates,
 * asset and sub-location stats from the activity, an update date and a check box. getView inflates
 * a row once and then rebinds it, keeping its child views in an AslocViewHolder stored as the
 * view's tag. Check state is read from a shared SparseBooleanArray that only toggleSelection and
 * clearSelection change. Check box clicks go through AslocClickListener to the activity.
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
import info.lanletec.dbutils.asloc.vo.Asloc;

import java.util.List;

public final class AslocListAdapter extends ArrayAdapter {

    /**
     * Count, items, ids and rows all read this list; setAslocs replaces it, while the superclass
     * keeps the list given to the constructor.
     */
    private List<Asloc> aslocs;
    /**
     * Package-visible so AslocClickListener can reach the activity's onItemChecked.
     */
    BaseActivity activity;
    /**
     * A key mapped to true marks a checked entry; a missing key reads as false, and keys are
     * deleted rather than set false.
     */
    private SparseBooleanArray selected;

    public AslocListAdapter(BaseActivity activity, int res, List<Asloc> objects) {

        // Adapter constructor
        super(activity, res, objects);
        this.activity = activity;
        this.aslocs = objects;
        selected = new SparseBooleanArray();
    }

    /**
     * Stores the given reference, not a copy, and asks attached views to redraw.
     */
    public final void setAslocs(List<Asloc> aslocs)
    {
        this.aslocs = aslocs;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return aslocs.size();
    }

    @Override
    public final Object getItem(int position) {
        return aslocs.get(position);
    }

    /**
     * The row id is the Asloc's own id, not its position.
     */
    @Override
    public final long getItemId(int position) {
        Asloc item = aslocs.get(position);
        return item.getId();
    }

    // Re-use created list content views
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Stays null if inflation throws, which the catch block checks before clearing fields.
        AslocViewHolder holder = null;

        try {

            // A row is inflated only when no recycled view is offered; the holder caches its child
            // views so findViewById runs once per row view.
            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the list attaches rows itself; parent still
                // supplies layout parameters.
                view = inflater.inflate(R.layout.adapter_asloc_list_view, parent, false);

                holder = new AslocViewHolder();
                holder.name = (TextView)view.findViewById(R.id.list_asloc_name);
                holder.address = (TextView)view.findViewById(R.id.list_asloc_addr);
                holder.locationCode = (TextView)view.findViewById(R.id.list_asloc_lcod);
                holder.assetCount = (TextView)view.findViewById(R.id.list_asloc_assets);
                holder.assetValue = (TextView)view.findViewById(R.id.list_asloc_assets_value);
                holder.credit = (TextView)view.findViewById(R.id.list_asloc_cred);
                holder.checkBox = (CheckBox)view.findViewById(R.id.list_asloc_ckbx);

                view.setTag(holder);
            } else {

                holder = (AslocViewHolder)view.getTag();
            }

            if (aslocs != null) {

                Asloc asloc = aslocs.get(position);
                // The activity computes the stats on every bind, so this runs each time the row
                // scrolls into view.
                _VOStatsInfo stats = activity.getLocationStats(asloc);

                holder.name.setText(asloc.getName());

                String addr1 = asloc.getAddress1();
                String addr2 = asloc.getAddress2();
                String addr3 = asloc.getAddress3();
                String addr4 = asloc.getAddress4();
                String addr5 = asloc.getPostCode();
                String addr6 = asloc.getCounty();
                String lati = asloc.getLatitude();
                String longi = asloc.getLongitude();

                String address = addr1;
                if (addr2.length() > 0) {

                    address += ", " + addr2;
                }
                if (addr3.length() > 0) {

                    address += ", " + addr3;
                }
                if (addr4.length() > 0) {

                    address += ", " + addr4;
                }
                String adr2 = addr5;
                if (addr6.length() > 0) {

                    adr2 += ", " + addr6;
                }
                address += "\n" + adr2 ;
                address += "\n" + lati + " " + longi ;

                holder.address.setText(address);

                String asset = activity.getString(R.string.asloc_assets) + ": " + stats.getAssetCount();
                holder.assetCount.setText(asset);

                String value = activity.getString(R.string.asloc_assets_value) + ": " + stats.getAssetValue();
                holder.assetValue.setText(value);

                // Example: a count of 3 shows "3 sub locations ".
                String lcod = stats.getSubLocationCount() + " sub locations ";
                holder.locationCode.setText(lcod);

                // Kept on the holder so the listener created below reads this row's current
                // location.
                holder.locationId = asloc.getId();
                holder.checkBox.setTag(asloc);

                // Check state is looked up by location id, so every rebind of a recycled row
                // restores it from the selection map.
                holder.checkBox.setChecked(selected.get(holder.locationId));
                // A fresh listener replaces the one left from the row's previous binding.
                holder.checkBox.setOnClickListener(new AslocClickListener(this, holder));

                String cred = "Last upd: " + BaseActivity.formatUpdatedDate(asloc.getCredentials());
                holder.credit.setText(cred);

            }

        } catch (Exception ex) {

            // Any failure while binding clears the row's fields so no data of a recycled row
            // remains. StorageHelper.init() is also called.
            if (holder != null) {
                holder.name.setText("");
                holder.address.setText("");
                holder.locationCode.setText("");
                holder.assetCount.setText("");
                holder.assetValue.setText("");
                holder.credit.setText("");
                holder.checkBox.setTag(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setOnClickListener(null);
            }
            StorageHelper.init();
        }

        return view;
    }

    /**
     * Flips the entry for the given key: an absent key is added as true and a present one is
     * deleted, so getSelectedCount counts only checked keys. The redraw lets check boxes show the
     * change.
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

    /**
     * Replaces the map rather than clearing it, so a map returned earlier by getSelectedItems
     * keeps its old entries.
     */
    protected final void clearSelection() {

        selected = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    protected final int getSelectedCount() {

        return selected.size();
    }

    /**
     * Returns the live map; changes made to it by a caller change the adapter's selection.
     */
    protected final SparseBooleanArray getSelectedItems() {

        return selected;
    }
}
