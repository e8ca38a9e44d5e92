/*
 * Caches a backup location row's name text and icon views.
 */
package info.lanletec.assetmgrutil;

import android.widget.ImageView;
import android.widget.TextView;

final class BackupLocationHolder {
    TextView text;
    ImageView icon;
}
