/*
 * Caches one list row's child views and the id of the list last bound to it.
 */
package info.lanletec.assetmgrutil;

import android.widget.CheckBox;
import android.widget.TextView;

public final class AslstViewHolder {

    TextView name;
    TextView description;
    TextView assets;
    TextView assetsValue;
    int aslstId;

    CheckBox checkBox;

    protected AslstViewHolder() {}
}
