/*
 * Fills the reminders grid. Each cell shows a heading built from the item's title, up to four
 * asset names from the maintenance logs that the reminders activity returns for that item, a
 * record count, and an icon tinted according to the title. Views are recycled through a ViewHolder
 * kept as the row's tag. Sorting and asset labels come from the BaseActivity passed as the second
 * argument.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asmtl.vo.Asmtl;

import java.util.List;

public final class ReportsListAdapter extends ArrayAdapter {

    /**
     * The BaseActivity supplies the context, inflater, sorting and labels; the ActivityReminders
     * supplies the logs for each item.
     */
    ReportsListAdapter(ActivityReminders activity, BaseActivity activity2, int resource, List items) {
        super(activity2, resource, items);
        this.activity = activity2;
        this.layoutResId = resource;
        this.items = items;
        this.reminders = activity;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // Items must be _VOReportsItem, since they are cast here and in getView.
        return ((_VOReportsItem) this.items.get(position)).getId();
    }

    @SuppressLint("DefaultLocale")
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag, so findViewById runs only
            // when a new row is inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutResId, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.adapter_reports_list_title);
                holder.itemsView = (TextView) convertView.findViewById(R.id.adapter_reports_list_items);
                holder.countView = (TextView) convertView.findViewById(R.id.adapter_reports_list_count);
                holder.imageView = (ImageView) convertView.findViewById(R.id.adapter_reports_list_image);
                convertView.setTag(holder);
            }
            _VOReportsItem item = (_VOReportsItem) items.get(position);
            if (item != null) {
                item.getId();
                String title = item.getTitle();
                int count = 0;
                int shown = 0;
                String rows = "";
                // A null or empty log list leaves count and shown at 0, so the cell reads none.
                List<Asmtl> logs = reminders.getMaintenanceLogs(item);
                if (logs != null && !logs.isEmpty()) {
                    activity.sortLogs(logs);
                    count = logs.size();
                    // List at most four entries
                    for (Asmtl log : logs) {
                        String assetRow = "- " + activity.getAssetLabel(log.getAssetId()) + "\n";
                        rows = rows + assetRow;
                        shown++;
                        // shown reaches 4 on the fourth row and the loop stops; with 6 logs, four
                        // rows are listed and count stays 6.
                        if (shown > 3) {
                            break;
                        }
                    }
                }
                String heading;
                // For example, "0 day" becomes Today, "1 day" becomes Tomorrow, and "2 week"
                // becomes "in 2 week".
                if (title.equals("0 day")) { heading = "Today"; }
                else if (title.equals("1 day")) { heading = "Tomorrow"; }
                else { heading = "in " + title; }
                // With no listed logs the done icon is used whatever the title says.
                if (shown == 0) {
                    rows = "none";
                    holder.imageView.setImageResource(R.drawable.ic_action_done_all);
                    holder.imageView.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_action_schedule);
                    // Any title containing "day" is red. Titles containing "week", or exactly "1
                    // month", are amber. Other titles clear the filter.
                    if (title.contains("day")) {
                        holder.imageView.setColorFilter(ContextCompat.getColor(activity, R.color.red));
                    } else if (title.contains("week") || title.equals("1 month")) {
                        holder.imageView.setColorFilter(ContextCompat.getColor(activity, R.color.amber));
                    } else {
                        holder.imageView.clearColorFilter();
                    }
                }
                StorageHelper.log("Title: " + title);
                holder.titleView.setText(heading);
                // The hint appears only past four records, matching the four-row cap; otherwise
                // trim drops the last row's trailing newline.
                if (count > 4) {
                    rows = rows + "tap for more...";
                }
                holder.itemsView.setText(rows.trim());
                // The plural s is added only above one: 0 record, 1 record, 2 records.
                String records = count + " record" + ((count > 1) ? "s" : "");
                holder.countView.setText(records);
            }
            return convertView;
        } catch (Exception e) {
            // On any failure the row is returned as far as it was filled.
            StorageHelper.init();
            return convertView;
        }
    }

    private BaseActivity activity;
    private ActivityReminders reminders;
    private int layoutResId;
    private List<_VOReportsItem> items;
}
