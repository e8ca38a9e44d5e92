/*
 * Caches the child views of one location row, plus the id of the location last bound to it.
 */
package info.lanletec.assetmgrutil;

import android.widget.CheckBox;
import android.widget.TextView;

public final class AslocViewHolder {

    TextView name;
    TextView address;
    TextView locationCode;
    TextView assetCount;
    TextView assetValue;
    TextView credit;
    int locationId;
    public CheckBox checkBox;

    protected AslocViewHolder() {}
}
