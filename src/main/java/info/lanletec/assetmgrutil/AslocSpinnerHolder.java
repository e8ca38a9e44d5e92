/*
 * Caches the single text view of a spinner row for AslocSpinnerAdapter.
 */
package info.lanletec.assetmgrutil;

import android.widget.TextView;

public final class  AslocSpinnerHolder {

    TextView text;

    protected AslocSpinnerHolder() {}
}
