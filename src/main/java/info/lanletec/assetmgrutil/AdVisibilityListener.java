/*
 * Shows the owning activity's ad view once an ad has loaded. The close, load-failure,
 * leave-application and open callbacks do nothing, so a failed load leaves the view's visibility
 * unchanged.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class AdVisibilityListener extends AdListener {
    private BaseActivity activity;

    AdVisibilityListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onAdClosed() {
    }

    public final void onAdFailedToLoad(int i) {
    }

    public final void onAdLeftApplication() {
    }

    public final void onAdOpened() {
    }

    public final void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
