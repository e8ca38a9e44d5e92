package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;

import com.assetmgr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void homeShowsGridAndDrawer() {
		ActivityMainn main = Robolectric.buildActivity(ActivityMainn.class).setup().get();
		ShadowLooper.idleMainLooper();
		GridView grid = main.findViewById(R.id.gridview_main);
		assertNotNull(grid);
		assertTrue(grid.getAdapter().getCount() > 0);
		assertNotNull((DrawerLayout) main.findViewById(R.id.drawer_layout));
	}
}
