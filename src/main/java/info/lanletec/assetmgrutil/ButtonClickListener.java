package info.lanletec.assetmgrutil;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    private ImageLoadTask owner;

    ButtonClickListener(ImageLoadTask owner) {
        this.owner = owner;
    }

    /**
     * Sets the already selected asset again, then refreshes the details view.
     */
    public final void onClick(View view) {
        owner.details.setSelectedAsset(owner.details.selectedAsset);
        owner.details.refreshDetails();
    }
}
