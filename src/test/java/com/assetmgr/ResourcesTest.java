package com.assetmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own resources: every layout inflates under the app theme, and the settings screen
 * holds the preferences that ActivitySettings and BaseActivity look up, of the types they read.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                int id = R.layout.class.getField(name).getInt(null);
                assertNotNull(inflater.inflate(id, new FrameLayout(activity), false));
            } catch (Throwable t) {
                failed.add(name + ": " + t);
            }
        }
        assertEquals(57, files.length);
        assertTrue(failed.toString(), failed.isEmpty());
    }

    /** Stands in for SettingsFragment, which loads the same file in onCreate. */
    public static class SettingsHost extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
        }
    }

    @Test
    public void settingsHoldTheKeysTheCodeReads() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsHost host = new SettingsHost();
        activity.getFragmentManager().beginTransaction().add(host, "settings").commitNow();
        PreferenceScreen screen = host.getPreferenceScreen();

        int[] plain = {R.string.pref_user_account_key, R.string.pref_user_account_dropbox_key,
                R.string.pref_backup_restore_delete_all_key, R.string.pref_print_company_details_key,
                R.string.pref_notifications_tone_selected_key, R.string.pref_about_version_key,
                R.string.pref_about_feedback_key, R.string.pref_about_rate_key, R.string.pref_about_eula_key};
        int[] checkBoxes = {R.string.pref_show_category_image_key, R.string.pref_show_barcode_value_key,
                R.string.pref_show_floating_buttons_key, R.string.pref_allow_duplicate_barcode_key,
                R.string.pref_confirm_cancel_on_edit_screens_key, R.string.pref_print_use_company_details_key,
                R.string.pref_asset_maint_reminders_allow_key, R.string.pref_asset_maint_reminders_show_on_home_key,
                R.string.pref_notifications_vibrate_key, R.string.pref_notifications_sound_key};
        int[][] lists = {{R.string.pref_currency_symbol_key, R.string.pref_currency_symbol_default},
                {R.string.pref_currency_format_key, R.string.pref_currency_format_default},
                {R.string.pref_items_per_page_key, R.string.pref_items_per_page_default}};

        for (int key : plain) {
            assertNotNull(activity.getString(key), screen.findPreference(activity.getString(key)));
        }
        for (int key : checkBoxes) {
            Preference pref = screen.findPreference(activity.getString(key));
            assertTrue(activity.getString(key), pref instanceof CheckBoxPreference);
        }
        // BaseActivity reads these as strings with the *_default strings as fallback; the list's
        // own default must be one of its values.
        for (int[] list : lists) {
            ListPreference pref = (ListPreference) screen.findPreference(activity.getString(list[0]));
            assertTrue(pref.findIndexOfValue(activity.getString(list[1])) >= 0);
        }
        Integer.valueOf(activity.getString(R.string.pref_items_per_page_default));
    }
}
