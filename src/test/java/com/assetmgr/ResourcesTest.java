/*
 * Inflates every layout file under src/main/res/layout through an activity themed AppTheme,
 * finding each resource id by reflection on R.layout. Failures are collected rather than thrown,
 * so one run reports every broken layout, and the file count is pinned, so adding or removing a
 * layout means changing the test.
 */
package com.assetmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
 * The app's own resources: every layout inflates under the app theme (the settings keys are
 * checked on the real screen in SettingsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The activity is built but not created; setting the theme before taking the inflater lets
        // theme attributes used in the layouts resolve.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // folder; without the folder, list returns null and the loop throws.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // Reads the static int field named like the file, e.g. "main.xml" gives field
                // main; a file with no such field is recorded as a failure.
                int id = R.layout.class.getField(name).getInt(null);
                assertNotNull(inflater.inflate(id, new FrameLayout(activity), false));
            } catch (Throwable t) {
                // Throwable also catches errors thrown during inflation, so each one is listed
                // instead of ending the loop.
                failed.add(name + ": " + t);
            }
        }
        assertEquals(57, files.length);
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
