/*
 * Backs a list of Asmtl entries in one of two modes fixed at construction. Each row shows the
 * linked Asrec name looked up through the activity's asrecStore, the description, a formatted
 * cost, a reminder line and an expiry line. With dateTimeMode false a row shows a day, month and
 * year block and a check box tied to a SparseBooleanArray keyed by entry id. With it true the
 * check box is hidden, a combined date-time line appears, and an icon is coloured by how near the
 * expiry is. Rows are inflated once and rebound through an AsmtlViewHolder tag.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.AppHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class AsmtlListAdapter extends ArrayAdapter{

    private List<Asmtl> asmtls;
    BaseActivity activity;
    private SparseBooleanArray selected;
    /**
     * The layout inflated for every row, the same resource passed to the superclass.
     */
    private int layoutResId;
    /**
     * Set once by the constructor; it picks which of the two row variants getView builds.
     */
    private boolean dateTimeMode = false;

    public AsmtlListAdapter(BaseActivity activity, int res, List<Asmtl> objects, boolean dateTimeMode) {

        // Adapter constructor
        super(activity, res, objects);
        this.activity = activity;
        this.asmtls = objects;
        this.layoutResId = res;
        selected = new SparseBooleanArray();
        this.dateTimeMode = dateTimeMode;
    }

    /**
     * Stores the given reference, not a copy, and asks attached views to redraw.
     */
    public final void setAsmtls(List<Asmtl> asmtls) {

        this.asmtls = asmtls;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {

        return asmtls.size();
    }

    @Override
    public final Object getItem(int position) {

        return asmtls.get(position);
    }

    @Override
    public final long getItemId(int position) {

        // The row id is the Asmtl's own id, not its position.
        Asmtl item = asmtls.get(position);
        return item.getAsmtlId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Set either by inflation or to convertView; if an exception fires before that, null is
        // returned.
        View view = null;
        AsmtlViewHolder holder = null;

        try {

            if (convertView == null) {

                holder = new AsmtlViewHolder();

                LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null root, the layout parameters declared on the row's root element are
                // not applied.
                view = inflator.inflate(layoutResId, null);

                holder.asrecName = (TextView)view.findViewById(R.id.adapter_list_asmtl_asrec);
                holder.cost = (TextView)view.findViewById(R.id.adapter_list_asmtl_cost);
                holder.description = (TextView)view.findViewById(R.id.adapter_list_asmtl_desc);
                holder.dayOfWeek = (TextView)view.findViewById(R.id.adapter_list_asmtl_day_of_week);
                holder.dayOfMonth = (TextView)view.findViewById(R.id.adapter_list_asmtl_day_of_month);
                holder.monthYear = (TextView)view.findViewById(R.id.adapter_list_asmtl_month_year);
                holder.time = (TextView)view.findViewById(R.id.adapter_list_asmtl_time);
                holder.checkBox = (CheckBox)view.findViewById(R.id.adapter_list_asmtl_checked);
                holder.statusIcon = (ImageView)view.findViewById(R.id.adapter_list_asmtl_image);
                holder.expiryDate = (TextView)view.findViewById(R.id.adapter_list_asmtl_expd);
                holder.reminder = (TextView)view.findViewById(R.id.adapter_list_asmtl_rmdr);
                holder.dateTime = (TextView)view.findViewById(R.id.adapter_list_asmtl_datetime);
                holder.detailsContainer = (LinearLayout)view.findViewById(R.id.adapter_list_asmtl_details_container);
                holder.dateTimeContainer = (LinearLayout)view.findViewById(R.id.adapter_list_asmtl_datetime_container);

                view.setTag(holder);

            } else {

                view = convertView;
                holder = (AsmtlViewHolder)view.getTag();
            }

            if (asmtls != null) {

                // Even positions get a tinted background and odd ones a transparent one, giving
                // stripes; both branches set it because a recycled view may carry the other
                // colour.
                if ((position % 2) == 0) {

                    view.setBackgroundResource(R.color.button_bg_lighter);
                } else {

                    view.setBackgroundResource(R.color.full_transparent_color);
                }

                Asmtl asmtl = asmtls.get(position);

                int asmtlId = asmtl.getAsmtlId();
                String description = asmtl.getDescription();
                String asgnDate = asmtl.getDate();
                String asgnTime = asmtl.getTime();
                int asrecId = asmtl.getAsrecId();

                String asrecName = "";
                // The store is queried on every bind; only the first result's name is used, and an
                // empty result leaves the name blank.
                List<Asrec> asrecs = activity.asrecStore.findAsrecs(asrecId);
                if (!asrecs.isEmpty()) {

                    asrecName = asrecs.get(0).getName();
                }

                String astCost = asmtl.getCost();

                // An empty cost becomes 0.00. getCost must not be null, and a non-numeric cost
                // is shown as stored.
                String stCost = (astCost.isEmpty()) ? "0.00" : astCost;

                String expiryDate = asmtl.getExpiryDate();
                String reminder = asmtl.getReminder();

                holder.asmtlId = asmtlId;
                // An asrecId of 0 hides the name line entirely.
                if (asrecId == 0) {

                    holder.asrecName.setText("");
                    holder.asrecName.setVisibility(View.GONE);

                } else {

                    holder.asrecName.setVisibility(View.VISIBLE);
                    holder.asrecName.setText(asrecName);
                }

                holder.description.setText(description);
                // The text is set before this check, so a null description sets null text and the
                // view is hidden.
                if ((description == null) || (description.isEmpty())) {

                    holder.description.setVisibility(View.GONE);
                } else {

                    holder.description.setVisibility(View.VISIBLE);
                }

                // Example: "" became "0.00" above and is shown as formatCost(0.0); "abc" throws
                // NumberFormatException and is shown as "abc".
                String scost;
                try {
                    scost = activity.formatCost(Double.parseDouble(stCost));
                } catch (NumberFormatException nfe) {
                    scost = stCost;
                }
                holder.cost.setText(scost);

                // A date that does not parse with compactDateFormat leaves the day, month and
                // year blank.
                try {
                    Date dt = DatabaseSchema.compactDateFormat.parse(asgnDate);
                    Calendar c = Calendar.getInstance();
                    c.setTime(dt);

                    String dayOfWeek = DatabaseSchema.weekdayFormat.format(dt);
                    String dayOfMonth = AppHelper.formatNumber(activity, "00", c.get(Calendar.DAY_OF_MONTH));
                    // Calendar.MONTH counts from 0, hence the +1 before zero-padding.
                    String month = AppHelper.formatNumber(activity, "00", (c.get(Calendar.MONTH)+1));
                    String year = String.valueOf(c.get(Calendar.YEAR));
                    // Rebuilds the date from year, padded month and padded day and parses it
                    // again, only to feed monthFormat.
                    String fmt = year + month + dayOfMonth;
                    Date dmm = DatabaseSchema.compactDateFormat.parse(fmt);
                    String monthStr = DatabaseSchema.monthFormat.format(dmm);

                    holder.dayOfWeek.setText(dayOfWeek);
                    holder.dayOfMonth.setText(dayOfMonth);
                    String monthYear = monthStr + "\n" + year;
                    holder.monthYear.setText(monthYear);
                } catch (ParseException pe) {
                    holder.dayOfWeek.setText("");
                    holder.dayOfMonth.setText("");
                    holder.monthYear.setText("");
                }

                // A time is shown only when it is at least four characters long; the null test
                // comes first so the later calls cannot throw.
                if ((asgnTime == null) || (asgnTime .isEmpty()) || (asgnTime.length() < 4)) {

                    holder.time.setVisibility(View.GONE);
                } else {

                    holder.time.setVisibility(View.VISIBLE);

                    String time = activity.formatTimeText(asgnTime);
                    holder.time.setText(time);
                }

                // Taken once so the today string and the range checks use the same instant.
                Calendar currDate = Calendar.getInstance();

                if (!BaseActivity.isEmpty(expiryDate)) {
                    holder.expiryDate.setVisibility(View.VISIBLE);
                    String expiry = activity.getString(R.string.asmtl_expd_label) + ": " + activity.formatDateText(expiryDate);
                    holder.expiryDate.setText(expiry);

                    if (dateTimeMode) {

                        holder.statusIcon.setVisibility(View.VISIBLE);

                        // The parsed expiry is at the start of its day. after(now) is false for
                        // today, so the string comparison below covers today. An expiry that does
                        // not parse is null and gets no colour.
                        Date expiryD = DatabaseSchema.compactDateFormat.parse(expiryDate, new ParsePosition(0));
                        String currentDate = DatabaseSchema.compactDateFormat.format(currDate.getTime());

                        // futureDate is now plus three days and futureDate2 now plus one month,
                        // both at the current time of day. Example at 10:00 on the 1st: an expiry
                        // on the 4th (midnight) is before the 4th at 10:00, so red; one on the
                        // 10th lies between the 4th at 10:00 and the next month's 1st at 10:00, so
                        // amber; one on the 1st matches today's string, so red.
                        Calendar futureDate = Calendar.getInstance();
                        futureDate.add(Calendar.DATE, 3);
                        Calendar futureDate2 = Calendar.getInstance();
                        futureDate2.add(Calendar.MONTH, 1);

                        // red when expiring today or within three days, amber within a month
                        holder.statusIcon.setImageResource(R.drawable.ic_action_schedule);
                        if (currentDate.equals(expiryDate) || (expiryD != null && expiryD.after(currDate.getTime()) && expiryD.before(futureDate.getTime()))) {

                            holder.statusIcon.setColorFilter(android.support.v4.content.ContextCompat.getColor(activity, R.color.red));
                        } else if (expiryD != null && expiryD.after(futureDate.getTime()) && expiryD.before(futureDate2.getTime())) {

                            holder.statusIcon.setColorFilter(android.support.v4.content.ContextCompat.getColor(activity, R.color.amber));
                        } else {

                            // Past dates and those a month or more away keep the plain icon;
                            // clearing is needed because a recycled icon may still carry a colour.
                            holder.statusIcon.clearColorFilter();
                        }
                    }
                } else {

                    // With no expiry, both the expiry line and the icon are hidden in either mode.
                    holder.expiryDate.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                }

                String before = activity.getString(R.string.asmtl_rmdr_label_before) + ": ";
                String after = " " + activity.getString(R.string.asmtl_rmdr_label_after);
                // An empty reminder clears the text but leaves the line's visibility as it was.
                holder.reminder.setText((BaseActivity.isEmpty(reminder)) ? "" : before + reminder + after);

                // List mode: a check box, the day, month and year block, and wide side padding;
                // the date-time line and icon are hidden.
                if (!dateTimeMode) {

                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setTag(asmtl);
                    // Check state is looked up by entry id, so a recycled row is restored from the
                    // selection map on each rebind.
                    holder.checkBox.setChecked(selected.get(holder.asmtlId));

                    // A fresh listener replaces the one left from the row's previous binding.
                    holder.checkBox.setOnClickListener(new AsmtlClickListener(this, holder));

                    holder.statusIcon.setVisibility(View.GONE);
                    holder.dateTime.setVisibility(View.GONE);
                    holder.dateTimeContainer.setVisibility(View.VISIBLE);

                    holder.detailsContainer.setPadding(activity.paddingLarge, activity.paddingSmall, activity.paddingLarge, activity.paddingSmall);
                } else {

                    holder.checkBox.setVisibility(View.GONE);
                    String dateStr = activity.getString(R.string.asmtl_date_label) + ": ";
                    holder.dateTime.setVisibility(View.VISIBLE);
                    // Example: with date and time set this gives the label, the formatted date, a
                    // space and the formatted time; an empty date gives only the label even if a
                    // time exists.
                    holder.dateTime.setText((BaseActivity.isEmpty(asgnDate)) ? dateStr : dateStr + activity.formatDateText(asgnDate) +
                            (BaseActivity.isEmpty(asgnTime) ? "" : " " + activity.formatTimeText(asgnTime)));
                    holder.dateTimeContainer.setVisibility(View.GONE);

                    holder.detailsContainer.setPadding(activity.paddingSmall, activity.paddingSmall, activity.paddingSmall, activity.paddingSmall);
                }
            }

        } catch (Exception ex) {

            // A failure leaves the row's views as bound so far and calls StorageHelper.init().
            StorageHelper.init();
        }

        return view;
    }

    /**
     * Flips the given key: absent becomes true, present is deleted, then the list redraws so check
     * boxes match.
     */
    protected final void toggleSelection(int position) {

        if (!selected.get(position)) {

            selected.put(position, true);
        } else {

            selected.delete(position);
        }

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
