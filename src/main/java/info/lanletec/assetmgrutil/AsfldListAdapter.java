/*
 * Binds Asfld fields to rows showing the code and name, a toggle and an optional edit button. The
 * toggle's initial state comes from the activity's isPrefChecked for the field code. A tap calls
 * saveCheckState, which flips an in-memory set keyed by field id and writes the toggle's state to
 * the activity's preference editor under the code. The edit button opens the field editor through
 * AsfldEditClickListener. Rows are reused through an AsfldViewHolder kept in the row's tag.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.assetmgr.R;

import info.lanletec.dbutils.asfld.vo.Asfld;

import java.util.List;

public final class AsfldListAdapter extends ArrayAdapter {
    BaseActivity activity;
    private List<Asfld> items;
    private SparseBooleanArray checkedPositions;

    public AsfldListAdapter(BaseActivity activity, int tvaid, List<Asfld> objects) {
        super(activity, tvaid, objects);
        this.activity = activity;
        this.items = objects;
        checkedPositions = new SparseBooleanArray();
    }

    /**
     * Replaces the list that getCount, getItem, getItemId and getView read, then asks for a
     * redraw.
     */
    public final void setItems(List<Asfld> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the field's own id.
        return items.get(position).getId();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AsfldViewHolder viewHolder;
        View v = convertView;
        try {
            // A recycled row brings its holder in the tag, so the three view lookups run only when
            // a row is inflated.
            if (convertView != null) {
                viewHolder = (AsfldViewHolder) convertView.getTag();
                v = convertView;
            } else {
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.adapter_asfld_list_view, parent, false);
                viewHolder = new AsfldViewHolder();
                viewHolder.name = (TextView) v.findViewById(R.id.list_asfld_name);
                viewHolder.checkBox = (ToggleButton) v.findViewById(R.id.list_asfld_ckbx);
                viewHolder.editButton = (ImageView) v.findViewById(R.id.list_asfld_edit_btn);
                v.setTag(viewHolder);
            }

            if (items != null) {
                Asfld asfld = items.get(position);
                String code = asfld.getCode();
                // Code and name are joined with a tab character, so code A1 and name Cost become
                // A1, a tab, then Cost; the whole string then goes through activity.translate.
                String desc = code + "\t" + asfld.getName();
                String chgn = asfld.getChgn();
                viewHolder.name.setText(activity.translate(desc));
                // The edit button shows only when chgn is "Y", ignoring case and surrounding
                // spaces. A null chgn hides the edit button.
                if (chgn != null && chgn.trim().equalsIgnoreCase("Y")) {
                    viewHolder.editButton.setVisibility(View.VISIBLE);
                    // A new listener on each bind ties the button to the field this row now shows.
                    viewHolder.editButton.setOnClickListener(new AsfldEditClickListener(this, asfld));
                } else {
                    viewHolder.editButton.setVisibility(View.GONE);
                }
                viewHolder.asfldId = asfld.getId();

                viewHolder.checkBox.setTag(asfld);
                // The shown state comes from the preference for this code, not from
                // checkedPositions, so a rebind shows what saveCheckState last stored.
                viewHolder.checkBox.setChecked(activity.isPrefChecked(code));
                viewHolder.checkBox.setOnClickListener(new AsfldCheckClickListener(this, viewHolder, code));
            }
        } catch (Exception e) {
            // A binding error is logged and the partly bound view is still returned.
            BaseActivity.logError();
        }
        return v;
    }

    /**
     * A ToggleButton flips its state before its click listener runs, so isChecked here is the new
     * state that gets stored under the code. apply writes it without blocking the caller.
     */
    protected final void saveCheckState(AsfldViewHolder holder, String id) {
        // The key is the field id kept in the holder; the redraw that toggleChecked requests
        // rebinds rows from the preferences.
        toggleChecked(holder.asfldId);
        if (holder.checkBox.isChecked()) {
            activity.prefEditor.putBoolean(id, true).apply();
        } else {
            activity.prefEditor.putBoolean(id, false).apply();
        }
    }

    /**
     * Stores true or deletes the key, so only checked ids stay in the array; toggling the same id
     * twice leaves it absent.
     */
    protected final void toggleChecked(int position) {
        boolean checked = !checkedPositions.get(position);
        if (checked) {
            checkedPositions.put(position, checked);
        } else {
            checkedPositions.delete(position);
        }
        notifyDataSetChanged();
    }
}
