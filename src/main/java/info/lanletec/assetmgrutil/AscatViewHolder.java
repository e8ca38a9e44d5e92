/*
 * Holds the views of one category list row plus the id of the record bound to it, so
 * AscatListAdapter can rebind recycled rows without looking the views up again.
 */
package info.lanletec.assetmgrutil;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

// ViewHolder for AscatListAdapter
public final class AscatViewHolder {
    protected AscatViewHolder() {
    }
    TextView name;
    TextView description;
    TextView code;
    TextView assets;
    TextView assetsValue;
    TextView credit;
    CheckBox checkBox;
    TextView recordCode;
    ImageView recordImage;
    FrameLayout imageContainer;
    int ascatId;
}
