/*
 * Sets up one tab of a field list. onCreateView reads the tab title and search query from the
 * arguments built by newInstance, inflates the list layout, fetches all Asfld records through the
 * activity's handler and wires the grid. onViewCreated then starts FieldListLoadTask with the
 * query and the tab flag. The framework calls onViewCreated after onCreateView, so both values are
 * set by then. removeEmptyRecords works on the fragment's filteredRecords list and on the
 * activity's search title fields.
 */
package info.lanletec.assetmgrutil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asfld.vo.Asfld;

import java.util.ArrayList;
import java.util.List;

public class AsfldListFragment extends Fragment {
    private String query;
    private ViewGroup container;
    BaseActivity activity;
    private boolean isPrimaryTab;

    List<Asfld> allRecords;
    List<Asfld> filteredRecords;

    int unusedCount;

    GridView recordGrid;

    List<Asfld> records;

    // Drops records with a zero id and shows the result count in the title
    static void removeEmptyRecords(AsfldListFragment fragment) {
        List<Asfld> kept = new ArrayList<>();
        for (int i = 0; i < fragment.filteredRecords.size(); i++) {
            if (fragment.filteredRecords.get(i).getId() != 0) {
                kept.add(fragment.filteredRecords.get(i));
            }
        }
        fragment.filteredRecords = kept;
        fragment.activity.setToolbarTitle(fragment.activity.searchTitle + " (" + fragment.activity.searchResultCount + " results)");
    }

    /**
     * position must be a valid index into tabTitles, since the title at that index is stored under
     * ARG_TAB_STRING_TEXT.
     */
    public static AsfldListFragment newInstance(List<String> tabTitles, int position, String query) {
        AsfldListFragment fragment = new AsfldListFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("ARG_TAB_STRING_POS", position);
        arguments.putString("ARG_TAB_STRING_TEXT", tabTitles.get(position));
        arguments.putString("ARG_SEARCH_QUERY", query);

        fragment.setArguments(arguments);

        return fragment;
    }

    public AsfldListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            activity = (BaseActivity) getActivity();
            String tabText = getArguments().getString("ARG_TAB_STRING_TEXT");
            query = getArguments().getString("ARG_SEARCH_QUERY");

            this.container = (ViewGroup) inflater.inflate(R.layout.include_record_list_view,
                    container, false);

            records = activity.asfldHandler.getAll();

            activity.initListContainer(this.container);

            // Connect field grid to the view
            this.recordGrid = (GridView) this.container.findViewById(R.id.record_list_view);

            filteredRecords = new ArrayList<Asfld>();

            assert tabText != null;
            // True for every tab whose title differs from title_activity_asfld_list, and false for
            // the tab with exactly that title.
            isPrimaryTab = ! tabText.equals(getString(R.string.title_activity_asfld_list));
        } catch (Exception e) {
            // Any exception during setup is caught here, and the method returns whatever container
            // was assigned before the failure.
            StorageHelper.init();
        }
        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load the field list asynchronously
        new FieldListLoadTask(this, query, isPrimaryTab).execute();
    }
}
