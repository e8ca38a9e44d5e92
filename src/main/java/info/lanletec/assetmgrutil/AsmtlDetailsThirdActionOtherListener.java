package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * The expiry field's button opens the date picker for the expiry field.
 */
final class AsmtlDetailsThirdActionOtherListener implements View.OnClickListener {
    private ActivityAsmtlDetails activity;

    AsmtlDetailsThirdActionOtherListener(ActivityAsmtlDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The picker writes its value into this input
        activity.setDateTimeInput(activity.expiryInput);
        activity.showDatePicker();
    }
}
