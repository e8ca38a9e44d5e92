/*
 * Writes the picker's date into the activity's date field as day-month-year, with day and month
 * formatted by the pattern "00", and passes the result through formatDate.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.AppHelper;
import android.content.DialogInterface;
import android.widget.DatePicker;

final class DatePickedListener implements DialogInterface.OnClickListener {

    DatePickedListener(BaseActivity baseActivity, DatePicker datePicker) {               
        this.activity = baseActivity;
        this.picker = datePicker;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        int year = this.picker.getYear();
        // DatePicker months start at 0, so 1 is added: a picker month of 2 and a day of 5 are
        // formatted as 3 and 5.
        int month = this.picker.getMonth();
        int day = this.picker.getDayOfMonth();
        this.activity.getDateField().setText(BaseActivity.formatDate(AppHelper.formatNumber(this.activity, "00", day) + "-" + AppHelper.formatNumber(this.activity, "00", month + 1) + "-" + year));
    }

    private BaseActivity activity;
    private DatePicker picker;
}
