/*
 * Caches a backup row's file name and details text views for reuse.
 */
package info.lanletec.assetmgrutil;

import android.widget.TextView;

public final class BackupFileHolder {
   TextView fileName;
   TextView fileDetails;

   protected BackupFileHolder() {
   }
}
