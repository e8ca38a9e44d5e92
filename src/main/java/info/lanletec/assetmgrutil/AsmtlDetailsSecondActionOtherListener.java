package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * The time field's button opens the time picker for the time field.
 */
final class AsmtlDetailsSecondActionOtherListener implements View.OnClickListener {
    private ActivityAsmtlDetails activity;

    AsmtlDetailsSecondActionOtherListener(ActivityAsmtlDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The picker writes its value into this input
        activity.setDateTimeInput(activity.timeInput);
        activity.showTimePicker();
    }
}
