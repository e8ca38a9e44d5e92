/*
 * ProductInfoTask attaches this listener to the Download button of its product info dialog.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ProductInfoDownloadListener implements DialogInterface.OnClickListener {
	ProductInfoDownloadListener(ProductInfoTask productInfoTask) {
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
