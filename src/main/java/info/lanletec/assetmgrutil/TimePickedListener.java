/*
 * Writes the picker's time into the activity's date field as hours and minutes, each formatted
 * with the pattern "00" and joined by a colon.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.AppHelper;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.TimePicker;

final class TimePickedListener implements DialogInterface.OnClickListener {

    TimePickedListener(BaseActivity baseActivity, TimePicker timePicker) {               
        this.activity = baseActivity;
        this.picker = timePicker;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        int hour;
        int minutes;
        // getHour and getMinute exist only from API 23; older devices use getCurrentHour and
        // getCurrentMinute, whose Integer results are unboxed here.
        if (Build.VERSION.SDK_INT >= 23) {
            hour = this.picker.getHour();
            minutes = this.picker.getMinute();
        } else {
            hour = this.picker.getCurrentHour();
            minutes = this.picker.getCurrentMinute();
        }
        String text = this.activity.getDateField().getText().toString();
        String string = AppHelper.formatNumber(this.activity, "00", hour) + ":" + AppHelper.formatNumber(this.activity, "00", minutes);
        // The field is set only when the text differs, so an unchanged time fires no text change
        // listeners.
        if (!string.equals(text)) {
            this.activity.getDateField().setText(string);
        }
    }

    private BaseActivity activity;
    private TimePicker picker;
}
