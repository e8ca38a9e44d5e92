package info.lanletec.assetmgrutil;

import android.Manifest;
import android.preference.Preference;

import info.lanletec.dbutils.AppHelper;
import info.lanletec.dbutils.StorageHelper;

final class AccountsPermissionClickListener implements Preference.OnPreferenceClickListener {

    AccountsPermissionClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    /**
     * When hasPermission reports true, the call below runs instead of account selection.
     * Otherwise selection starts with null. The click always counts as handled.
     */
    public final boolean onPreferenceClick(Preference preference) {
        try {
            if (settings.hasPermission(Manifest.permission.GET_ACCOUNTS)) {
                AppHelper.chooseAccount(settings);
            } else {
                settings.selectAccount(null);
            }
        } catch (Exception e) {
            StorageHelper.init();
        }
        return true;
    }

    private ActivitySettings settings;
}
