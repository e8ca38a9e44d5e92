package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * A tap on the time field opens the time picker for it.
 */
final class AsmtlDetailsSecondActionListener implements View.OnClickListener {
    private ActivityAsmtlDetails activity;

    AsmtlDetailsSecondActionListener(ActivityAsmtlDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The picker writes its value into this input
        activity.setDateTimeInput(activity.timeInput);
        activity.showTimePicker();
    }
}
