/*
 * Hosts the settings preference screen and adds a toolbar with a back button to nested preference
 * screens, which the platform shows as dialogs. onCreate loads the XML and hands the screen to the
 * settings activity's setupPreferences. onPreferenceTreeClick finds the nested dialog's layout,
 * whose shape depends on the API level, and inserts the toolbar above the list.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

/**
 * Preference fragment that loads the settings XML and receives its activity through the
 * constructor, or from its host activity when recreated by the system.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public final class SettingsFragment extends PreferenceFragment {

    // Used when the system recreates the fragment; settings is then taken from the host in
    // onCreate.
    public SettingsFragment() {
    }

    public SettingsFragment(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast, so it must be an ActivitySettings.
        if (settings == null) {
            settings = (ActivitySettings) getActivity();
        }
        try {
            // The preferences must be loaded before setupPreferences reads the screen.
            addPreferencesFromResource(R.xml.settings);
            settings.setupPreferences(getPreferenceScreen());
        } catch (Exception e) {
            StorageHelper.init();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        super.onPreferenceTreeClick(preferenceScreen, preference);
        // Nested screens open in a dialog; give it a toolbar with a back button
        if (preference instanceof PreferenceScreen) {
            PreferenceScreen screen = (PreferenceScreen) preference;
            try {
                final Dialog dialog = screen.getDialog();
                Toolbar bar = null;
                // From API 24 the list is first assumed to sit two levels below a LinearLayout; if
                // that grandparent is not one, the cast fails and the direct parent is tried
                // instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    try {
                        LinearLayout content = (LinearLayout) dialog.findViewById(android.R.id.list).getParent().getParent();
                        bar = (Toolbar) LayoutInflater.from(settings).inflate(R.layout.settings_toolbar, content, false);
                        content.addView(bar, 0);
                    } catch (ClassCastException e) {
                        try {
                            LinearLayout content = (LinearLayout) dialog.findViewById(android.R.id.list).getParent();
                            bar = (Toolbar) LayoutInflater.from(settings).inflate(R.layout.settings_toolbar, content, false);
                            content.addView(bar, 0);
                        } catch (Exception e2) {
                            StorageHelper.init();
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // On API 14 through 23 the list's direct parent is the LinearLayout.
                    LinearLayout content = (LinearLayout) dialog.findViewById(android.R.id.list).getParent();
                    bar = (Toolbar) LayoutInflater.from(settings).inflate(R.layout.settings_toolbar, content, false);
                    content.addView(bar, 0);
                } else {
                    // On older versions the content view is rebuilt: the list is added first with
                    // top padding and the toolbar last, so the toolbar draws over the padded
                    // strip.
                    ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
                    ListView oldContent = (ListView) content.getChildAt(0);
                    content.removeAllViews();
                    bar = (Toolbar) LayoutInflater.from(settings).inflate(R.layout.settings_toolbar, content, false);
                    int height;
                    TypedValue typedValue = new TypedValue();
                    if (settings.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                        height = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                    } else {
                        // Used when the theme lacks actionBarSize; the toolbar has not been laid
                        // out yet, so its height here is 0.
                        height = bar.getHeight();
                    }
                    oldContent.setPadding(0, height, 0, 0);
                    content.addView(oldContent);
                    content.addView(bar);
                }
                assert bar != null;
                // If the nested fallback also failed, bar is still null, this line throws into the
                // catch below, and the dialog has no toolbar.
                bar.setTitle(screen.getTitle());
                // The navigation button closes the nested screen's dialog.
                bar.setNavigationOnClickListener(new ToolbarNavigationListener(this, dialog));
            } catch (Exception e) {
                StorageHelper.init();
            }
        }
        // Returns false whatever the superclass reported.
        return false;
    }

    private ActivitySettings settings;
}
