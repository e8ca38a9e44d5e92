package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * A tap on the expiry field opens the date picker for it.
 */
final class AsmtlDetailsThirdActionListener implements View.OnClickListener {
    private ActivityAsmtlDetails activity;

    AsmtlDetailsThirdActionListener(ActivityAsmtlDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The picker writes its value into this input
        activity.setDateTimeInput(activity.expiryInput);
        activity.showDatePicker();
    }
}
