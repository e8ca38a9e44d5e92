/*
 * Provides one pager page per title. Each page is an AsfldListFragment built from the full title
 * list, the page index and the type string, and the titles also label the tabs.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private String type;

    public TabPagerAdapter(FragmentManager fm, Context context, List<String> pages, String type) {
        super(fm);
        this.titles = pages;
        this.type = type;
    }

    @Override
    public final int getCount() {
        return titles.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this when it has no fragment for a position, so each
        // call builds a fresh instance.
        return AsfldListFragment.newInstance(titles, position, type);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
