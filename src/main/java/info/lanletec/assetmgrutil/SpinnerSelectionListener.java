/*
 * Copies the spinner's selection into the activity by looking up the selected position in
 * spinnerValues and storing that pair's value as selectedValueId.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	private BaseActivity activity;

	SpinnerSelectionListener(BaseActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
        _VONameValuePair sValue = activity.spinnerValues.getPair(position);
		// A position with no pair sets selectedValueId to null. When nothing is selected,
		// onNothingSelected leaves the previous value unchanged.
		activity.selectedValueId = sValue != null ? sValue.getValue() : null;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
