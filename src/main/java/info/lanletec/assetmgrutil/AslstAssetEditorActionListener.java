package info.lanletec.assetmgrutil;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * On the keyboard's action key, adds the assets whose code matches the typed text.
 */
final class AslstAssetEditorActionListener implements TextView.OnEditorActionListener {
    private ActivityAslstAddAssets activity;

    AslstAssetEditorActionListener(ActivityAslstAddAssets activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String code = v.getText().toString();
        if (BaseActivity.isBlank(code)) {
            return false;
        }
        activity.addAssetsToSelection(activity.findAssetsByCode(code));
        return true;
    }
}
