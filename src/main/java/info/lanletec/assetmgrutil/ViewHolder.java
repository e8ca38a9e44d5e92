/*
 * Holds one reminder cell's views so ReportsListAdapter skips repeated findViewById lookups.
 */
package info.lanletec.assetmgrutil;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    TextView titleView;
    TextView itemsView;
    TextView countView;
    ImageView imageView;

}
