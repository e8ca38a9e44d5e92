/*
 * Caches one entry row's child views, including the two containers whose visibility and padding
 * switch with the adapter's mode, and the id AsmtlClickListener reads on click.
 */
package info.lanletec.assetmgrutil;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AsmtlViewHolder {

    TextView asrecName;
    TextView description;
    TextView cost;
    TextView dayOfWeek;
    TextView dayOfMonth;
    TextView monthYear;
    TextView time;
    TextView expiryDate;
    TextView reminder;
    CheckBox checkBox;
    ImageView statusIcon;

    LinearLayout detailsContainer;
    LinearLayout dateTimeContainer;
    TextView dateTime;

    int asmtlId;
}
