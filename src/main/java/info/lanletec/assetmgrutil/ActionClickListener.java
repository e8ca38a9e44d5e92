package info.lanletec.assetmgrutil;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    private AssetPanel helper;

    ActionClickListener(AssetPanel panel) {
        super();
        helper = panel;
    }

    @Override
    public void onClick(final View view) {
        // Shows the activity's current action, then refreshes.
        helper.activity.showAction(helper.activity.action);
        helper.activity.refresh();
    }
}
