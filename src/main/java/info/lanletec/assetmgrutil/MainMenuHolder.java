/*
 * Caches a menu tile's title text and icon views.
 */
package info.lanletec.assetmgrutil;

import android.widget.ImageView;
import android.widget.TextView;

final class MainMenuHolder {
    TextView text;
    ImageView icon;
}
