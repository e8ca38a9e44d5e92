package android.support.v4.d;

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
public class a_2Test {

    @Test
    public void rowFilterPassesOnlyRecordIds() {
        assertTrue(a_2.a("12"));
        assertFalse(a_2.a("_id"));
        assertFalse(a_2.a("Asset Id"));
        assertFalse(a_2.a(""));
        assertFalse(a_2.a((String) null));
        assertFalse(a_2.a("-3"));
        assertTrue(a_2.b("6"));
        assertFalse(a_2.b("photos"));
    }

    @Test
    public void formatsCurrencyAndPadsWithZeros() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals("1,234.50", a_2.a(activity, "#,##0.00", 1234.5));
        assertEquals("0.00", a_2.a(activity, "#,##0.00", 0));
        assertEquals("07", a_2.a(activity, "00", 7));
        assertEquals("12", a_2.a(activity, "00", 12));
    }

    @Test(expected = IllegalArgumentException.class)
    public void badCurrencyFormatIsRefused() {
        a_2.a(Robolectric.buildActivity(Activity.class).get(), "#,##0.0.0", 5);
    }
}
