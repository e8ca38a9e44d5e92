/*
 * Shows the bundled about page from a raw resource in a WebView, gives this screen id 11 for the
 * base activity, and lets the back key step back through the page's web history before leaving the
 * screen.
 */
package info.lanletec.assetmgrutil;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

public class ActivityWebContent extends BaseActivity {

	private WebView helpView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setScreenId(11);

		this.setContentView(R.layout.activity_help);

		this.setupActionBar(this.getString(R.string.menu_help), false);

		this.helpView = (WebView) this.findViewById(R.id.activity_webview);

		String html = StorageHelper
				.readRawResource(this, R.raw.about).toString();

		// The charset is given in the MIME type, so non-ASCII text in the page is decoded as
		// UTF-8.
		this.helpView.loadData(html, "text/html;charset=utf-8", "UTF-8");

		this.setupNavigation(this, null);
	}

	final void setScreenId(int screenId) {
		setActivityId(screenId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.helpView.canGoBack()) {
			this.helpView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
