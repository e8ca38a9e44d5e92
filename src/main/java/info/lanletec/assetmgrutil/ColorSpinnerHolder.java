/*
 * Caches the text view used as a color swatch in spinner rows.
 */
package info.lanletec.assetmgrutil;

import android.widget.TextView;

public final class ColorSpinnerHolder {
    TextView text;

    protected ColorSpinnerHolder() {
    }
}
