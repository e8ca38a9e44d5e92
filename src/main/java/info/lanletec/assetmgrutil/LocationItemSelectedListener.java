/*
 * Keeps the location details screen's parentId in step with the spinner: each selection stores the
 * chosen row's id, narrowed to int, and clearing the selection leaves the last value in place.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

final class LocationItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private ActivityAslocDetails activity;

	LocationItemSelectedListener(final ActivityAslocDetails caller) {
		activity = caller;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> p, final View v, final int pos, final long id) {
		activity.parentId = (int) p.getItemIdAtPosition(pos);
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> p) {}
}
