/*
 * Switches the asset grid to the GRIDVIEW style. The choice is written to the preferences,
 * setupGridView rebuilds the grid, and selectedIcon gets the accent colour while the other two
 * icons get custom_holo.
 */
package info.lanletec.assetmgrutil;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.assetmgr.R;

final class GridStyleListener implements View.OnClickListener {
	private ActivityAssetList activity;
	private ImageView selectedIcon;
	private ImageView firstIcon;
	private ImageView secondIcon;
	
	GridStyleListener(ActivityAssetList activity, ImageView selectedIcon, ImageView firstIcon, ImageView secondIcon) {
		this.activity = activity;
		this.selectedIcon = selectedIcon;
		this.firstIcon = firstIcon;
		this.secondIcon = secondIcon;
	}
	
	@Override
	public final void onClick(View v) {
		activity.prefsEditor.putString("com.assetmgr.PREF_GRIDVIEW_STYLE_KEY", "GRIDVIEW").apply();
		// Saving first matters: apply() changes the in-memory preferences at once, so a read made
		// inside setupGridView sees GRIDVIEW.
		activity.setupGridView();
		this.selectedIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.colorAccent));
		this.firstIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.custom_holo));
		this.secondIcon.setColorFilter(ContextCompat.getColor(this.activity, R.color.custom_holo));
	}

}
