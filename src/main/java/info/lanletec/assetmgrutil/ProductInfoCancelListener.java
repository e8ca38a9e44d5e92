/*
 * Closes the product info dialog; ProductInfoTask sets it as that dialog's Cancel button.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class ProductInfoCancelListener implements DialogInterface.OnClickListener {
	ProductInfoCancelListener(ProductInfoTask productInfoTask) {
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
