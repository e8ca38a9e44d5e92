/*
 * Copies the spinner's selected item, cast to String, into the activity's reminder field.
 * AsmtlSaveTask saves that field as the record's reminder. onNothingSelected leaves the previous
 * value in place.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the reminder option chosen in the spinner.
 */
final class AsmtlDetailsItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private ActivityAsmtlDetails activity;

    AsmtlDetailsItemSelectedListener(ActivityAsmtlDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.reminder = (String) parent.getItemAtPosition(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
