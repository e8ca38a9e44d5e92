package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * A tap on the date field opens the date picker for it.
 */
final class AsmtlDetailsActionListener implements View.OnClickListener {
    private ActivityAsmtlDetails activity;

    AsmtlDetailsActionListener(ActivityAsmtlDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The picker writes its value into this input
        activity.setDateTimeInput(activity.dateInput);
        activity.showDatePicker();
    }
}
