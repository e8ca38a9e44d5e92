package info.lanletec.assetmgrutil;

import com.google.android.gms.ads.AdListener;

/**
 * Banner ad callbacks; the outcome of a load, success or failure, changes nothing.
 */
final class AdBannerListener extends AdListener {

	AdBannerListener(BaseActivity baseActivity) {
	}

	/**
	 * Called when an ad has loaded; nothing to do.
	 */

	final public void onAdLoaded() {
	}

	/**
	 * Called when an ad fails to load; nothing to do.
	 */

	public final void onAdFailedToLoad(int i) {
	}
}
