/*
 * Keeps product page navigation inside the dialog's WebView, because returning false from
 * shouldOverrideUrlLoading lets the WebView load the URL itself, and hides the spinner once a page
 * finishes loading.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class ProductWebViewClient extends WebViewClient {
	private ProgressBar progressBar;
	
	ProductWebViewClient(ProductInfoTask productInfoTask, ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {        
	    return false;
	}
	@Override
	 public final void onPageFinished(WebView view, String url) {
	     progressBar.setVisibility(View.GONE);
	 }

}
