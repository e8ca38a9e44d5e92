/*
 * Switches the asset grid to the GRIDVIEW2 style. The choice is saved in the preferences, the grid
 * is rebuilt, and the three style icons are recoloured so that only selectedIcon shows the accent
 * colour.
 */
package info.lanletec.assetmgrutil;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.assetmgr.R;

final class GridStyle2Listener implements View.OnClickListener {
	private ActivityAssetList activity;
	private ImageView selectedIcon;
	private ImageView firstIcon;
	private ImageView secondIcon;
	
	GridStyle2Listener(ActivityAssetList activity, ImageView selectedIcon, ImageView firstIcon, ImageView secondIcon) {
		this.activity = activity;
		this.selectedIcon = selectedIcon;
		this.firstIcon = firstIcon;
		this.secondIcon = secondIcon;
	}
	
	@Override
	public final void onClick(View v) {
		activity.prefsEditor.putString("com.assetmgr.PREF_GRIDVIEW_STYLE_KEY", "GRIDVIEW2").apply();
		// apply() updates the in-memory preferences before it returns, so any preference read
		// during setupGridView already sees GRIDVIEW2.
		activity.setupGridView();
		this.selectedIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.colorAccent));
		this.firstIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.custom_holo));
		this.secondIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.custom_holo));
	}

}
