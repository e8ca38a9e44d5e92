/*
 * Handles the save button of the custom field dialog: it reads the name, type and drop-down
 * values, stores a field definition and the field name in the activity's preferences, then
 * refreshes the fragment.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

final class SaveFieldDialogListener implements DialogInterface.OnClickListener {
	private ActivityAsfldList activity;
	private EditText editText, ddValues;
	private Spinner spinner;

	private String nameKey, ddKey;

	SaveFieldDialogListener(final ActivityAsfldList caller, final EditText eText, final Spinner spin, final EditText dd, final String nKey, final String dKey) {
		activity = caller;
		editText = eText;
		spinner = spin;
		ddValues = dd;
		nameKey = nKey;
		ddKey = dKey;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		String fieldName = editText.getText().toString();
		// The selected type is kept in lastQuery on the activity even when nothing gets saved.
		activity.lastQuery = spinner.getSelectedItem().toString();
		String ddString = ddValues.getText().toString();

		String query = ActivityAsfldList.buildFieldDefinition(fieldName, activity.lastQuery, ddString, "", "");

		// An empty name saves nothing and shows no message; a Drop-down type with no values shows
		// a toast and also saves nothing.
		if (fieldName.length() > 0) {
			if (activity.lastQuery.equals("Drop-down") && ddString.length() <= 0) {
				activity.showToast("Invalid drop-down values", Toast.LENGTH_LONG);
			}
			else {
				activity.prefsEditor.putString(nameKey, query).apply();
				activity.prefsEditor.putString(ddKey, fieldName).apply();
				activity.refreshFragment();
			}
		}
	}
}
