/*
 * Builds the settings screen. onCreate copies the base activity's helpers and DAOs into local
 * fields, then places a SettingsFragment whose preference tree is walked by setupPreferences. Each
 * leaf preference is set up by its key; on the free version, paid-only features are disabled or
 * pointed at the store listing. Four preferences are kept in fields so that onResume and
 * onActivityResult can refresh their summaries when the account picker, company details, tone
 * picker or cloud session changes. Deleting all data ends in a second confirmation dialog built by
 * showFinalDeleteConfirmation.
 */
package info.lanletec.assetmgrutil;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.cloud.CloudAuth;
import info.lanletec.cloud.PackageInfoHelper;
import info.lanletec.dbutils.ascat.dao.AscatDao;
import info.lanletec.dbutils.asloc.dao.AslocDao;
import info.lanletec.dbutils.aslsi.dao.AslsiDao;
import info.lanletec.dbutils.aslst.dao.AslstDao;
import info.lanletec.dbutils.asmtl.dao.AsmtlDao;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.assta.dao.AsstaDao;
import info.lanletec.dbutils.StorageHelper;

/**
 * Activity to display user settings.
 */
public class ActivitySettings extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These four preferences are stored only in the paid-version branches of setupPreference and
     * stay null otherwise; onActivityResult and onResume use them to refresh summaries.
     */
    private Preference accountPreference;
    Preference dropboxPreference;
    private Preference companyPreference;
    private Preference tonePreference;

    /**
     * Each listener is created once with this activity and attached in setupPreference to the
     * preference with the matching key.
     */
    private Preference.OnPreferenceClickListener accountClickListener =
            new AccountsPermissionClickListener(this);
    private Preference.OnPreferenceClickListener eulaClickListener =
            new UpdateNotesClickListener(this);
    private Preference.OnPreferenceClickListener dropboxClickListener =
            new DropboxUnlinkClickListener(this);
    private Preference.OnPreferenceClickListener deleteAllClickListener =
            new DeleteDataClickListener(this);
    private Preference.OnPreferenceClickListener companyClickListener =
            new CompanyDetailsClickListener(this);
    private Preference.OnPreferenceClickListener toneClickListener =
            new RingtonePickerClickListener(this);

    /**
     * Names the settings listeners and DeleteAllDataTask use for the base activity's helpers and
     * DAOs; set in onCreate, once the base activity has built them.
     */
    private PackageInfoHelper appInfo;
    CloudAuth dropboxHelper;
    /**
     * Read from the base activity when this object is constructed, before onCreate runs, unlike
     * the fields below, which onCreate fills.
     */
    final AppEdition appConfig = versionInfo;
    AsrecDao assetSource;
    AscatDao categorySource;
    AslocDao locationSource;
    AsstaDao statusSource;
    AsmtlDao maintenanceSource;
    AslstDao listSource;
    AslsiDao listItemSource;

    /**
     * Static hook that starts the recursive setup walk for the given preference group.
     */
    static void initPreferences(ActivitySettings settings, PreferenceGroup group) {
        settings.setupPreferences(group);
    }

    // Second confirmation step before all app data is deleted
    static void showFinalDeleteConfirmation(ActivitySettings settings) {
        // Any failure building or showing the dialog is swallowed, so no dialog appears and no
        // deletion listener is attached.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            builder.setTitle("Confirm Delete - 2 of 2");
            builder.setMessage("Are you sure you really want to delete all app data? ");
            // The Yes button hands the deletion to DeleteDataDialogListener; Cancel goes to
            // CloseDialogListener.
            builder.setPositiveButton("Yes, delete", new DeleteDataDialogListener(settings));
            builder.setNegativeButton("Cancel", new CloseDialogListener(settings));
            builder.create().show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfo = packageInfo;
        dropboxHelper = cloudAuth;
        assetSource = assetDao;
        categorySource = categoryDao;
        locationSource = locationDao;
        statusSource = statusDao;
        maintenanceSource = maintDao;
        listSource = listDao;
        listItemSource = listItemDao;
        setContentView(R.layout.activity_settings);
        setupActionBar(getString(R.string.action_settings), false);
        // SettingsFragment is given this activity and replaces whatever is in the content
        // container; commit is asynchronous, so the fragment is not yet attached when onCreate
        // returns.
        getFragmentManager().beginTransaction().replace(R.id.content,
                new SettingsFragment(this)).commit();
    }

    /**
     * Walks the group depth first: nested groups recurse, list preferences get a value and a
     * summary here, and every other non-null leaf goes to setupPreference. For example, a screen
     * holding a category with a list and a checkbox recurses once, sets up the list, then passes
     * the checkbox on.
     */
    void setupPreferences(PreferenceGroup pg) {
        for (int i = 0; i < pg.getPreferenceCount(); i++) {
            Preference pref = pg.getPreference(i);
            if (pref instanceof PreferenceGroup) {
                setupPreferences((PreferenceGroup) pref);
            } else {
                // An exception on one preference calls StorageHelper.init() and the loop continues
                // with the next one.
                try {
                    if (pref instanceof ListPreference) {
                        ListPreference listPref = (ListPreference) pref;

                        // if value not yet set, set it
                        if (listPref.getValue() == null) {
                            // Stores the first entry's value, so getEntry below has an entry to
                            // show instead of null.
                            listPref.setValueIndex(0);
                        }
                        // set summary to entry
                        listPref.setSummary(listPref.getEntry());
                        // Each list gets its own change listener bound to this activity.
                        listPref.setOnPreferenceChangeListener(new ListPreferenceChangeListener(this));
                    } else if (pref != null) {
                        setupPreference(pref);

                    }
                } catch (Exception e) {
                    StorageHelper.init();
                }
            }
        }
    }

    /**
     * Turns a paid-only cloud option into a store link: with what set to Dropbox the summary
     * begins Dropbox Backup/Restore is only available, and a tap opens the store page through the
     * attached VIEW intent, since no click listener is set here.
     */
    private static void markPaidOnly(Preference pref, String what) {
        pref.setSummary(what + " Backup/Restore is only available in the paid version. Tap to buy it now. Thanks!");
        Intent i = new Intent();
        i.setAction(android.content.Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.assetmgr"));
        pref.setIntent(i);
    }


    /**
     * Linked means any value is stored under that preference key; with none the summary becomes
     * App is NOT linked. Tap to link.
     */
    final String getDropboxStatus() {
        boolean dropboxStored = prefs.getString("DROPBOX_ACCESS_SECRET_NAME", null) != null;
        String status = "App " + (dropboxStored ? "is linked. Tap to unlink." : "is NOT linked. Tap to link.");
        return status;
    }

    /**
     * Company details are saved as name and address joined by a tab; the tab becomes a line break
     * for the summary, so Name\tStreet shows as two lines. When getCompanyDetails returns null,
     * the preference keeps its current summary.
     */
    private String getCompanySummary(Preference pref) {
        String details = getCompanyDetails();
        if (details == null) {
            details = pref.getSummary().toString();
        } else {
            details = details.replace("\t", "\n");
        }
        return details;
    }


    /**
     * Compares the preference key with each known key in turn, so a preference takes at most one
     * branch and an unknown key changes nothing. Any exception, such as a preference without a key
     * making getKey().equals throw, is swallowed and leaves that preference as it was.
     */
    private void setupPreference(Preference pref) {
        try {
            if (pref.getKey().equals(getString(R.string.pref_user_account_key))) {
                if (appInfo.isFreeVersion()) {
                    markPaidOnly(pref, "Google Drive");
                } else {
                    // initially get saved username instead of choose account text
                    String initialValue =
                            prefs.getString(getString(R.string.pref_user_account_key), null);
                    // Stored so onActivityResult can show the account chosen in the picker.
                    accountPreference = pref;
                    accountPreference.setSummary(initialValue != null ? initialValue : pref.getSummary());
                    accountPreference.setOnPreferenceClickListener(accountClickListener);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_user_account_dropbox_key))) {
                if (appInfo.isFreeVersion()) {
                    markPaidOnly(pref, "Dropbox");
                } else {
                    // Stored so onResume can refresh the link status.
                    dropboxPreference = pref;
                    dropboxPreference.setSummary(getDropboxStatus());
                    dropboxPreference.setOnPreferenceClickListener(dropboxClickListener);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_backup_restore_delete_all_key))) {
                // Attached on both editions, unlike the paid-only options around it.
                pref.setOnPreferenceClickListener(deleteAllClickListener);
            } else if (pref.getKey().equals(getString(R.string.pref_show_category_image_key))) {
                // This and the following toggles share one rule: on the free version the summary
                // says paid only and the preference is disabled; on the paid version it is set
                // enabled.
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_show_barcode_value_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_show_floating_buttons_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_allow_duplicate_barcode_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_print_use_company_details_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_print_company_details_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    // Stored so onActivityResult can refresh the summary under request code 1001.
                    companyPreference = pref;
                    companyPreference.setSummary(getCompanySummary(pref));
                    companyPreference.setOnPreferenceClickListener(companyClickListener);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_asset_maint_reminders_allow_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_asset_maint_reminders_show_on_home_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_notifications_vibrate_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_notifications_sound_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    pref.setEnabled(true);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_notifications_tone_selected_key))) {
                if (appInfo.isFreeVersion()) {
                    pref.setSummary(getString(R.string.pref_enabled_for_paid_only));
                    pref.setEnabled(false);
                } else {
                    // With no saved tone URI the default summary stays; otherwise the tone's title
                    // is shown. The reference is kept so onActivityResult can update it after the
                    // tone picker returns.
                    String uriString = getNotificationToneUri();
                    tonePreference = pref;
                    tonePreference.setSummary(uriString == null ? pref.getSummary() : getNotificationToneName());
                    tonePreference.setOnPreferenceClickListener(toneClickListener);
                }
            } else if (pref.getKey().equals(getString(R.string.pref_about_version_key))) {
                // Shows the installed package's version name.
                pref.setSummary(appInfo.getPackageInfo().versionName);
            } else if (pref.getKey().equals(getString(R.string.pref_about_feedback_key))) {
                // Tapping opens a mail intent whose subject is the app name followed by Feedback.
                Intent i = new Intent();
                i.setAction(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse("mailto:support@mail.example?subject=" +
                        getString(R.string.app_name) + " Feedback"));
                pref.setIntent(i);
            } else if (pref.getKey().equals(getString(R.string.pref_about_rate_key))) {
                Intent i = getRateIntent();
                pref.setIntent(i);
            } else if (pref.getKey().equals(getString(R.string.pref_about_eula_key))) {
                pref.setOnPreferenceClickListener(eulaClickListener);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen; when the session check passes, the session's keys are
        // saved through CloudAuth and the link summary is recomputed from the stored preference.
        // Any exception is ignored, so a failure leaves the summary unchanged.
        try {
            if ((dropboxApi != null)) {
                com.dropbox.client2.android.a_2 session = dropboxApi.a();
                if (com.dropbox.client2.android.a_2.a()) {
                    session.b();
                    CloudAuth cauth = new CloudAuth(this);
                    cauth.storeDropboxKeys(session);
                    if (session.f()) {
                        dropboxPreference.setSummary(getDropboxStatus());
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code: 1000 for the account picker, 1001 to refresh the
        // company summary and 1010 for the ringtone picker; other codes do nothing, and any
        // exception, such as a null data intent, is swallowed.
        try {
            if (requestCode == 1000) {
                // Receiving a result from the AccountPicker
                if (resultCode == RESULT_OK) {
                    String authAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    // save username string value to shared preferences
                    String accountKey = getString(R.string.pref_user_account_key);
                    // Saved under the same key setupPreference reads, so the chosen account is
                    // shown again when the screen next opens.
                    prefs.edit().putString(accountKey, authAccount).apply();
                    accountPreference.setSummary(authAccount);
                } else if (resultCode == RESULT_CANCELED) {
                    // The account picker dialog closed without selecting an
                    // account.
                    Toast.makeText(this, "You did not pick an account", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 1001) {
                // Refreshes whatever the result code, since the summary is rebuilt from
                // getCompanyDetails rather than from the returned data.
                companyPreference.setSummary(getCompanySummary(companyPreference));
            } else if (requestCode == 1010) {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (uri != null) {
                        String preferenceKey = getString(R.string.pref_notifications_tone_selected_key);
                        // The URI is stored as a string under the tone key; the summary then shows
                        // the tone's title from getNotificationToneName.
                        prefs.edit().putString(preferenceKey, uri.toString()).apply();
                        tonePreference.setSummary(getNotificationToneName());
                    } else {
                        showToast("Could not set the selected tone. Please try again.", Toast.LENGTH_SHORT);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    showToast("You did not pick a notification tone.", Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Thin wrappers over base activity helpers, used by setupPreference and onActivityResult.
     */
    final String getNotificationToneUri() {
        return getToneSetting();
    }

    final String getNotificationToneName() {
        return getToneTitle();
    }

    final Intent getRateIntent() {
        return buildPlayStoreIntent();
    }

    /**
     * Asks for the accounts permission; with it granted, the next tap opens the account picker.
     */
    final void selectAccount(String action) {
        requestAccountPermission(action);
    }

    /**
     * Shows the second delete confirmation for this activity.
     */
    final void confirmDeleteAllData() {
        showFinalDeleteConfirmation(this);
    }
}
