/*
 * Popup menu handler for an image: the share item calls shareImage and the rename item calls
 * renameImage.
 */
package info.lanletec.assetmgrutil;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.assetmgr.R;

final class ShareRenameMenuListener implements PopupMenu.OnMenuItemClickListener {
	private BaseActivity activity;

	ShareRenameMenuListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		int i = item.getItemId();
		if (i == R.id.ic_action_social_share_dark) {
			this.activity.shareImage();
		} else {
			if (i == R.id.menu_rename_image) {
				this.activity.renameImage();
			}
		}

		// Returns true for every item, including unknown ones, so every click counts as handled.
		return true;
	}
}
