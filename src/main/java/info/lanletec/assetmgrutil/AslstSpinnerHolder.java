/*
 * Caches the single text view of a spinner row for AslstSpinnerAdapter.
 */
package info.lanletec.assetmgrutil;

import android.widget.TextView;

public final class  AslstSpinnerHolder {

    TextView text;

    protected AslstSpinnerHolder() {}
}
