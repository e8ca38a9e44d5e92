/*
 * Passes pull-to-refresh gestures from a SwipeRefreshLayout to the activity's refresh method and
 * keeps no state of its own.
 */
package info.lanletec.assetmgrutil;

final class SwipeRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshListener(BaseActivity baseActivity) {               
        this.activity = baseActivity;
    }

    // Called when the user pulls to refresh.
    @Override
    public final void onRefresh() {
        this.activity.refresh();
    }

    private BaseActivity activity;
}
