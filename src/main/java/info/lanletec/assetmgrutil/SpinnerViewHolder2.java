/*
 * Keeps a spinner row's text view so recycled rows skip lookups.
 */
package info.lanletec.assetmgrutil;

import android.widget.TextView;

public final class SpinnerViewHolder2 {
	
	TextView text;

	/**
	 * Standard constructor
	 */
	protected SpinnerViewHolder2() {
	}

}
