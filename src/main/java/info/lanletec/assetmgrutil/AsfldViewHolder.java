/*
 * Caches one field row's name text, toggle and edit button, plus the bound field id that
 * saveCheckState reads.
 */
package info.lanletec.assetmgrutil;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

// ViewHolder for AsfldListAdapter
public final class AsfldViewHolder {
    protected AsfldViewHolder() {
    }
    TextView name;
    ToggleButton checkBox;
    ImageView editButton;
    int asfldId;
}
