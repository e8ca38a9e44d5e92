package info.lanletec.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.dropbox.client2.d;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * Dropbox through CloudAuth and DropboxHelper, on the local folder the stand-in client keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        System.setProperty(com.dropbox.client2.a_2.FOLDER_PROPERTY, folder.getRoot().getPath());
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        System.clearProperty(com.dropbox.client2.a_2.FOLDER_PROPERTY);
    }

    @Test
    public void storesFileAndReadsItBack() throws Exception {
        com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> api = new CloudAuth(activity).openDropboxSession();
        byte[] data = "backup".getBytes("UTF-8");
        // as DropboxTask.uploadFile names it: appDir/folder/file
        api.a("AssetManager/db/backup.xls", new ByteArrayInputStream(data), data.length, null);
        assertTrue(new File(folder.getRoot(), "AssetManager/db/backup.xls").isFile());

        List<d> files = new DropboxHelper(activity).listFiles("AssetManager/db");
        assertEquals(1, files.size());
        d entry = files.get(0);
        assertEquals("backup.xls", entry.a());
        // as DropboxTask.downloadFile names it: the entry's folder and the file name
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        api.a(entry.b() + File.separator + entry.a(), null, out, null);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void storedTokenLinksNextSessionWithoutNewSignIn() {
        CloudAuth auth = new CloudAuth(activity);
        auth.storeDropboxKeys(auth.openDropboxSession().a());
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("DROPBOX_RESOLVING_ERROR_KEY", false).commit();

        assertTrue(new CloudAuth(activity).openDropboxSession().a().f());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("DROPBOX_RESOLVING_ERROR_KEY", false));
    }
}
