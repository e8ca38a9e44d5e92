/*
 * Caches a status row's views and the status id its checkbox listener passes on.
 */
package info.lanletec.assetmgrutil;

import android.widget.CheckBox;
import android.widget.TextView;

public final class AsstaListHolder {
	TextView nameView;
	TextView assetsView;
	TextView valueView;
	CheckBox checkBox;
	int assetaId;
	
	protected AsstaListHolder() {
	}

}
