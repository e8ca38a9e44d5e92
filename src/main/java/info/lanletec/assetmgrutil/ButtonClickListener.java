package info.lanletec.assetmgrutil;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    private ImageLoadTask owner;

    ButtonClickListener(ImageLoadTask owner) {
        this.owner = owner;
    }

    /**
     * Makes the (empty) photo the image target, then shows the add-image choices.
     */
    public final void onClick(View view) {
        owner.details.setSelectedAsset(owner.details.photoView);
        owner.details.refreshDetails();
    }
}
