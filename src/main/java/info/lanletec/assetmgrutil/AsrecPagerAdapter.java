/*
 * Pages through a list of Asrec records. Each page is a new AssetDetailFragment built from the
 * whole list and its position, and each page is titled with its record's name. The adapter keeps
 * the list it is given, and getRecords returns the same list as getAsrecs.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

final class AsrecPagerAdapter extends FragmentStatePagerAdapter {
    private List<Asrec> asrecs;

    AsrecPagerAdapter(FragmentManager fm, Context context, List<Asrec> asrecs) {
        super(fm);
        this.asrecs = asrecs;
    }

    @Override
    public int getCount() {
        return this.asrecs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return AssetDetailFragment.newInstance(this.asrecs, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return asrecs.get(position).getName();
    }

    List<Asrec> getAsrecs() {
        return this.asrecs;
    }

    List<Asrec> getRecords() {
        return getAsrecs();
    }

}
