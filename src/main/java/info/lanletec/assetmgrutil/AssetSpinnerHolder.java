/*
 * Holds a spinner row's text view, stored as the row's tag for reuse.
 */
package info.lanletec.assetmgrutil;

import android.widget.TextView;

public final class AssetSpinnerHolder {
   TextView text;

   protected AssetSpinnerHolder() {
   }
}
