package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * The date field's button opens the date picker for the date field.
 */
final class AsmtlDetailsActionOtherListener implements View.OnClickListener {
    private ActivityAsmtlDetails activity;

    AsmtlDetailsActionOtherListener(ActivityAsmtlDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The picker writes its value into this input
        activity.setDateTimeInput(activity.dateInput);
        activity.showDatePicker();
    }
}
