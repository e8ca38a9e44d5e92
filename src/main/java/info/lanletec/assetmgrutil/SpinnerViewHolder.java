/*
 * Caches the label TextView of a spinner row for AscatSpinnerAdapter.
 */
package info.lanletec.assetmgrutil;

import android.widget.TextView;

public final class SpinnerViewHolder {
    protected SpinnerViewHolder() {
    }
    TextView label;
}
