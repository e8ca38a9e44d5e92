/*
 * Caches the views of one asset row so recycled rows skip lookups; assetId is set on each bind and
 * read when the checkbox is clicked.
 */
package info.lanletec.assetmgrutil;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class AssetListHolder {
	TextView nameView;
	TextView descView;

	TextView codeView;
	
	TextView ccodView;
	TextView locationView;
	TextView statusView;
	
	TextView creditView; 
	TextView valueView; 
	TextView quantityView; 
	ImageView imageView;
	
	CheckBox checkBox;
	int assetId;
	
	protected AssetListHolder() {
	}

}
