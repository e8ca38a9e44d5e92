/*
 * Caches the three text views of one search row.
 */
package info.lanletec.assetmgrutil;

import android.widget.TextView;

public final class SearchListHolder {
	TextView nameView;
	TextView descView;
	public TextView barcodeView;
	
	protected SearchListHolder() {
	}

}
