/*
 * Click handler that switches the asset list screen to the list layout. It stores the style
 * preference, rebuilds the grid view and recolors the three style icons.
 */
package info.lanletec.assetmgrutil;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.assetmgr.R;

final class ListViewStyleClickListener implements View.OnClickListener {

    private ActivityAssetList activity;
    private ImageView listIcon, gridIcon, cardIcon;

    ListViewStyleClickListener(ActivityAssetList a, ImageView it0, ImageView it1, ImageView it2) {
        activity = a;
        listIcon = it0;
        gridIcon = it1;
        cardIcon = it2;
    }

    public final void onClick(View v) {
        // The preference is written and applied before setupGridView runs.
        activity.prefsEditor.putString("com.assetmgr.PREF_GRIDVIEW_STYLE_KEY", "LISTVIEW").apply();
        activity.setupGridView();
        listIcon.setColorFilter(ContextCompat.getColor(activity, R.color.custom_holo));
        gridIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
        cardIcon.setColorFilter(ContextCompat.getColor(activity, R.color.custom_holo));
    }
}
