package info.lanletec.assetmgrutil;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    private ImageLoadTask helper;

    ActionClickListener(ImageLoadTask panel) {
        super();
        helper = panel;
    }

    @Override
    public void onClick(final View view) {
        // Shows the image choices for the loaded photo, then refreshes.
        helper.details.showAction(helper.details.photoView);
        helper.details.refresh();
    }
}
