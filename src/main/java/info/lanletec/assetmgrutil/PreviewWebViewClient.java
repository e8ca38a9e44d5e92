/*
 * WebView client for the print preview. Returning false lets the WebView load links itself, and
 * the spinner overlaid on the page is hidden once a page finishes. The task argument is not kept.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class PreviewWebViewClient extends WebViewClient {
	private ProgressBar	progressBar;

	PreviewWebViewClient(PrintPreviewTask task,
			ProgressBar progressBar) {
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
