/*
 * Takes the barcode format chosen in the spinner and starts a PrintPreviewTask with the stored
 * list, name and description.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;

import java.util.List;

final class ExportFormatClickListener implements DialogInterface.OnClickListener {

	ExportFormatClickListener(BaseActivity baseActivity, Spinner spinner, List list, String string, String string2) {
		this.baseActivity = baseActivity;
		this.spinner = spinner;
		this.formats = list;
		this.name = string;
		this.description = string2;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {                        
		BarcodeFormat format = (BarcodeFormat)this.spinner.getSelectedItem();                            
		// When no format is selected, no task starts; each click with a selection builds a new
		// task, since an AsyncTask instance can be executed only once.
		if (format != null)                
			new PrintPreviewTask(this.baseActivity,
					this.formats,
					this.name,
					this.description,
					format).execute(new Void[0]);
	}

	private Spinner spinner;
	private List formats;
	private BaseActivity baseActivity;
	private String name;
	private String description;
}
