/*
 * Opens a new-record editor for categories or locations, picked by the name string, then closes
 * the dialog.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.view.View;

final class ChooseCategoryClickListener implements View.OnClickListener {

	ChooseCategoryClickListener(BaseActivity baseActivity, String string, AlertDialog alertDialog) {               
		this.activity = baseActivity;
		this.name = string;
		this.dialog = alertDialog;
	}

	public final void onClick(View v) {
		try {               
			// Any other name opens nothing but still dismisses the dialog; both editors get -1
			// with the NEW mode string.
			if (this.name.equals("Category")) {                                
				this.activity.openCategoryEditor(80, "com.assetmgr.NEW", -1);
			} else if (this.name.equals("Location")) {
				this.activity.openLocationEditor(85, "com.assetmgr.NEW", -1);
			} 
		
			this.dialog.dismiss();
		} catch (Exception e) {
			// Errors are only printed, and because dismiss sits inside the try, a failure leaves
			// the dialog open.
			e.printStackTrace();
		}
	}

	private BaseActivity activity;
	private String name;
	private AlertDialog dialog;
}
