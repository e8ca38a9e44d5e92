/*
 * WebViewClient that keeps navigation inside the WebView and, once a page finishes loading, has
 * the activity activate the page fields and update its date field with null.
 */
package info.lanletec.assetmgrutil;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageFinishedClient extends WebViewClient {

    WebPageFinishedClient(BaseActivity baseActivity) {               
        super();
        this.activity = baseActivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String string) {
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    public final void onPageFinished(WebView webView, String string) {
        this.activity.activateDynamicFields(webView);
        this.activity.updateDateField(null);
    }

    private BaseActivity activity;
}
