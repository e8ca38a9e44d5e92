/*
 * Opens the system notification sound picker when its settings preference is tapped. The picker
 * preselects the tone saved in the activity's preferences and is started with request code 1010,
 * so the settings activity can read the chosen tone from the result. If the picker cannot be
 * opened a short toast says so, and the click always counts as handled.
 */
package info.lanletec.assetmgrutil;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.Preference;
import android.widget.Toast;

import com.assetmgr.R;

final class RingtonePickerClickListener implements Preference.OnPreferenceClickListener {

    RingtonePickerClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Notification Sound");
            String ringtone = settings.preferences.getString(settings.getString(R.string.pref_notifications_tone_selected_key), null);
            if (ringtone != null) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(ringtone));
            } else {
                // The cast selects the Parcelable overload of putExtra for the null value, so the
                // picker opens with no current selection.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
            }
            settings.startActivityForResult(intent, 1010);
        } catch (Exception e) {
            Toast.makeText(settings, "Unable to open the notification sound picker", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    private ActivitySettings settings;
}
