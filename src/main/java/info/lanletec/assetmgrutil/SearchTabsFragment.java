/*
 * Hosts a two-tab search view. onCreateView reads a start position and a search query from the
 * arguments set by newInstance. onViewCreated then builds a TabPagerAdapter over two list titles
 * and the query, installs it on the activity's shared viewPager field and links a SlidingTabLayout
 * to it. Because the pager is stored on the activity, other code that uses activity.viewPager
 * reaches this pager after setup. Failures while reading arguments are printed; failures during
 * pager setup call StorageHelper.init().
 */
package info.lanletec.assetmgrutil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.assetmgr.R;
import com.example.android.common.view.SlidingTabLayout;

import info.lanletec.dbutils.StorageHelper;

import java.util.ArrayList;
import java.util.List;

public final class SearchTabsFragment extends Fragment {
    private String query;
    private int position;
    private BaseActivity activity;

    public static SearchTabsFragment newInstance(int position, String query) {
        SearchTabsFragment fragment = new SearchTabsFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("ARG_POSITION", position);
        arguments.putString("ARG_SEARCH_QUERY", query);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the activity's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_asfld_show_tabs, container, false);

        try {
            // activity must be set here, because onViewCreated runs afterwards and dereferences
            // it.
            activity = (BaseActivity) getActivity();

            // Load arguments
            query = getArguments().getString("ARG_SEARCH_QUERY");
            position = getArguments().getInt("ARG_POSITION");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Tab titles
            List<String> tabTitles = new ArrayList<String>();
            // The tab order is fixed, first list title then second, and ARG_POSITION picks between
            // them.
            tabTitles.add(activity.getString(R.string.title_activity_asfld_list));
            tabTitles.add(activity.getString(R.string.title_activity_asfld_list2));

            // Initialize ViewPager
            activity.viewPager = (ViewPager) view.findViewById(R.id.outer_view_pager);
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager(), activity, tabTitles, query);
            activity.viewPager.setAdapter(tabPagerAdapter);
            // The adapter is set first so the requested page exists; ViewPager clamps a position
            // that is out of range.
            activity.viewPager.setCurrentItem(position);

            // Assign SlidingTabLayout to ViewPager
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.fragment_asfld_show_tabs_sliding);
            slidingTabLayout.setDistributeEvenly(true);
            // Called after setAdapter so the tab strip can build its tabs from the pager's
            // adapter.
            slidingTabLayout.setViewPager(activity.viewPager);
        } catch (Exception e) {
            StorageHelper.init();
        }
    }
}
