/*
 * Changes the list of assets picked on the add-to-list screen on a background thread, then
 * refreshes that screen. onPreExecute shows the progress frame. doInBackground either removes the
 * given assets or merges them through the activity. onPostExecute refreshes the adapter and the
 * empty-list text, then hides the progress frame.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;
import android.view.View;

import info.lanletec.dbutils.ErrorLog;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.Iterator;
import java.util.List;

/**
 * Adds assets to, or removes them from, the assets chosen on the add-to-list screen, then shows
 * the new selection.
 */
final class UpdateSelectedAssetsTask extends AsyncTask<Object, Object, Object> {
    /**
     * The constructor sets all four fields; the lists are the caller's own objects, so removals
     * change the caller's list.
     */
    private ActivityAslstAddAssets activity;
    private List<Asrec> current;
    private List<Asrec> changed;
    private String action;

    UpdateSelectedAssetsTask(ActivityAslstAddAssets activity, List<Asrec> current, List<Asrec> changed, String action) {
        this.activity = activity;
        this.current = current;
        this.changed = changed;
        this.action = action;
    }

    @Override
    protected final void onPreExecute() {
        activity.progress_frame.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            // Only this exact string removes; any other action merges, and a null action throws
            // inside the try, is caught, and onPostExecute still runs.
            if (action.equals("PERFORM_ACTION_REMOVE_FROM_SELECTED_ASSET")) {
                for (Asrec asset : changed) {
                    // Every match in current is removed, not just the first: current ids 3, 5, 3
                    // with changed id 3 leave 5.
                    for (Iterator<Asrec> it = current.iterator(); it.hasNext(); ) {
                        if (it.next().get_id() == asset.get_id()) {
                            it.remove();
                        }
                    }
                }
            } else {
                List<Asrec> merged = activity.mergeAssets(current, changed);
                // Assets passed in from elsewhere join the screen's selection
                if (merged != null && merged != activity.selected_assets) {
                    activity.mergeAssets(activity.selected_assets, merged);
                }
            }
        } catch (Exception e) {
            // logException records nothing, so after a failure the lists stay as far as the loop
            // got.
            ErrorLog.logException();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.selected_assets_adapter.notifyDataSetChanged();
        activity.no_selected_assets_txt.setVisibility(activity.selected_assets.isEmpty() ? View.VISIBLE : View.GONE);
        activity.progress_frame.setVisibility(View.GONE);
        activity.add_assets_txt.selectAll();
    }
}
