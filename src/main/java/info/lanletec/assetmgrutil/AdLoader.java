/*
 * Builds a fresh ad request and hands it to either a banner view or an interstitial ad, whichever
 * one the chosen constructor stored along with the activity. The caller picks the target through
 * the option passed to loadAd, so each AdLoader serves only one kind of ad.
 */
package info.lanletec.assetmgrutil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/****************************************************************************************************
 * FileName     : AdLoader.java
 * Description  : Dynamic AdRequest Loader
 ****************************************************************************************************/
final class AdLoader {
    private AdRequest request;
    private BaseActivity activity;
    private AdView bannerView;
    private InterstitialAd interstitialAd;

    /****************************************************************************************************
     * Define AdLoader Banner
     ****************************************************************************************************/
    AdLoader(BaseActivity baseActivity, AdView adView) {
        this.activity = baseActivity;
        this.bannerView = adView;
    }

    /****************************************************************************************************
     * Define AdLoader Interstitial
     ****************************************************************************************************/
    AdLoader(BaseActivity baseActivity, InterstitialAd adView) {
        this.activity = baseActivity;
        this.interstitialAd = adView;
    }

    /**
     * option must match the constructor used: 0 loads into bannerView, 1 loads into
     * interstitialAd, and any other value builds a request but loads nothing. A mismatch reaches a
     * null field, and the exception is only logged.
     */
    final void loadAd(int option) {
        try {
            request = new AdRequest.Builder().build();
            if (option == 0)
                bannerView.loadAd(request);
            else if (option == 1) {
                interstitialAd.loadAd(request);
            }
        } catch (Exception ex) {
            BaseActivity.log();
        }
    }


}
