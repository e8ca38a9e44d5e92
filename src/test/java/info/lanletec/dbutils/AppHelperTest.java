/*
 * Checks AppHelper's static row-id and backup-folder filters and its pattern-based number
 * formatting.
 */
package info.lanletec.dbutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's row filters and number formatting.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    @Test
    public void rowFilterPassesOnlyRecordIds() {
        // Only non-empty strings of digits pass; header texts, the empty string, null and a minus
        // sign all fail.
        assertTrue(AppHelper.isRecordId("12"));
        assertFalse(AppHelper.isRecordId("_id"));
        assertFalse(AppHelper.isRecordId("Asset Id"));
        assertFalse(AppHelper.isRecordId(""));
        assertFalse(AppHelper.isRecordId(null));
        assertFalse(AppHelper.isRecordId("-3"));
        // A numeric folder name passes as a backup folder, while a word does not.
        assertTrue(AppHelper.isBackupFolder("6"));
        assertFalse(AppHelper.isBackupFolder("photos"));
    }

    @Test
    public void formatsCurrencyAndPadsWithZeros() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // "#,##0.00" groups thousands and keeps two decimals, so 1234.5 becomes "1,234.50"; "00"
        // pads 7 to "07".
        assertEquals("1,234.50", AppHelper.formatNumber(activity, "#,##0.00", 1234.5));
        assertEquals("0.00", AppHelper.formatNumber(activity, "#,##0.00", 0));
        assertEquals("07", AppHelper.formatNumber(activity, "00", 7));
        assertEquals("12", AppHelper.formatNumber(activity, "00", 12));
    }

    @Test(expected = IllegalArgumentException.class)
    public void badCurrencyFormatIsRefused() {
        // A pattern with two decimal points is refused with IllegalArgumentException rather than
        // formatted.
        AppHelper.formatNumber(Robolectric.buildActivity(Activity.class).get(), "#,##0.0.0", 5);
    }
}
