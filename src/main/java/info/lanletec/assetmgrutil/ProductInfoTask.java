/*
 * Looks up a scanned barcode through the Outpan client and shows the result. onPreExecute opens a
 * progress dialog, and lookupProduct fills title, productName and an HTML page in the background.
 * onPostExecute then shows a toast when no title came back, or else opens a dialog whose WebView
 * renders the page with Download and Cancel buttons.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

import lib.outpan.api.client.Outpan;
import lib.outpan.api.client.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ProductInfoTask extends AsyncTask<Object, Object, Object> {
	private String barcode;
	private String productName;
	private String title;
	/**
	 * Starts as an opening html and body fragment; lookupProduct appends the heading, the image
	 * block and the attribute table to it.
	 */
	private String htmlContent;
	private ProgressDialog progressDialog;
	private ActivityAssetSearch activity;
	
	ProductInfoTask(ActivityAssetSearch activity, String barcode) {
		this.activity = activity;
		this.barcode = barcode;
		this.htmlContent = "<html><body>";
	}
	
	@Override 
    public final void onPreExecute() {
  	  progressDialog = new ProgressDialog(this.activity);
   	  progressDialog.setMessage("Searching Outpan...Please wait...");
   	  progressDialog.show();
    }

	@Override
	protected final Object doInBackground(Object[] params) {
		return lookupProduct();
	}
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected final void onPostExecute(Object result) {
		// The progress dialog from onPreExecute is closed first, whether or not a product was
		// found.
		progressDialog.dismiss();
		try {
		  // title is set only if getProduct returns. If the lookup throws before that, title stays
		  // null and the not-found toast is shown.
		  if(TextUtils.isEmpty(this.title)) {
			  // Product was not found
			  this.activity.showToast(this.activity.getString(R.string.no_assets), Toast.LENGTH_LONG);
		  } else {
			  // Product was found online
		      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
		              FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		      //Create dialog layout
		      FrameLayout layout = new FrameLayout(this.activity);
		      // The spinner sits over the page until ProductWebViewClient hides it in
		      // onPageFinished.
		      ProgressBar progressBar = new ProgressBar(this.activity);
		      progressBar.setLayoutParams(new FrameLayout.LayoutParams(
		              FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		      
		      // Web view
		      WebView webView = new WebView(this.activity);
		      webView.getSettings().setJavaScriptEnabled(true);
		      webView.setWebViewClient(new ProductWebViewClient(this, progressBar));
		      webView.setLayoutParams(layoutParams);
	
		      //Add view to layout
		      layout.addView(webView);
		      // Added after the WebView, so the FrameLayout draws it on top. The page is then
		      // passed base64-encoded, so characters such as # or % in it are not read as URL
		      // syntax.
		      layout.addView(progressBar);
		      
		      //Load content
		      webView.loadData(Base64.encodeToString(this.htmlContent.getBytes("UTF-8"), Base64.NO_PADDING), "text/HTML;charset=utf-8", "base64");
	
		      //Show in dialog
		      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		      builder.setTitle("Product Info");
		      builder.setView(layout);
		      // Both button listeners receive this task; Cancel only dismisses the dialog.
		      builder.setPositiveButton("Download", new ProductInfoDownloadListener(this));
		      builder.setNegativeButton("Cancel", new ProductInfoCancelListener(this));
		      
		      builder.create().show();
			}
		} catch(Exception e) {
			StorageHelper.init();
		}
	}
	
	private Void lookupProduct() {
		try {
			Outpan outpan = new Outpan("YOUR_OUTPAN_API_KEY");
			Product product = outpan.getProduct(barcode);
			productName = product.code;
			title = product.name;
			// Both values come from the remote product record and are escaped so they are shown as
			// text rather than parsed as HTML.
			htmlContent += "<p><strong>" + escapeHtml(title) + " (" + escapeHtml(productName) + ")</strong></p>";
			
			String imagesTable = "<div height='200px'>";
			// Images
			ArrayList<String> imageUrls = product.images;
			if(imageUrls == null || imageUrls.isEmpty()) {
				imagesTable += "<p>No images</p>";
			} else {
				Iterator<String> imageUrlsIterator = imageUrls.iterator();
				while(imageUrlsIterator.hasNext()) {
					String url = imageUrlsIterator.next();
					// Each URL is escaped before it goes into the src attribute, so a quote inside
					// it cannot end the attribute early.
					imagesTable += "<img src='" + escapeHtml(url) + "' width='35%'>";
					// A cancelled task stops adding images but still builds the rest of the page.
					if(isCancelled()) break;
				}
			}	
			imagesTable += "</div>";
			
			String attributesTable = "<div><table width='100%'>";
			// Attributes
			HashMap<String, String> attributes = product.attributes;
			if(attributes == null || attributes.isEmpty()) {
				attributesTable += "<tr><td>No attributes</td></tr>";
			} else {
				Iterator<Map.Entry<String, String>> attributesIterator = attributes.entrySet().iterator();
				while(attributesIterator.hasNext()) {
					Map.Entry<String, String> attribute = attributesIterator.next();
					String attrValue = attribute.getValue();
					// The attribute name is the key of its entry.
					String attrName = attribute.getKey();
					attributesTable += "<tr><td>" + escapeHtml(attrName) + "</td><td>" + escapeHtml(attrValue) + "</td></tr>";
					if(isCancelled()) break;
				}
			}	
			attributesTable += "</table></div>";
			
			// For example, one image and one attribute colour=red give the heading, then a div
			// with one img, a br, then a one-row table.
			htmlContent = htmlContent + imagesTable + "<br>" + attributesTable; // Append
			// Log info
			StorageHelper.prepareStorage(product.code);
			StorageHelper.prepareStorage(product.link);
			StorageHelper.prepareStorage(product.name);
			StorageHelper.prepareStorage(product.metadata.toString());
			StorageHelper.prepareStorage(product.attributes.toString());
			StorageHelper.prepareStorage(product.images.toString());
			StorageHelper.prepareStorage(product.extras.toString());
			StorageHelper.prepareStorage(product.note);
		} catch(Exception e) {
			StorageHelper.init();
		}
		return null;
	}
	
	// Escapes remote text before it is placed into the HTML shown in the web view
	private static String escapeHtml(String text) {
		// String.valueOf turns a null field into the text null, so a missing name or attribute
		// prints as null instead of throwing.
		return TextUtils.htmlEncode(String.valueOf(text));
	}
}
