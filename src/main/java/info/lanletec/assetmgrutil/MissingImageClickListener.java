package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * Opens the related asset list when the missing-image count is clicked.
 */
final class MissingImageClickListener implements View.OnClickListener {
    private MissingImageCountTask task;


    MissingImageClickListener(MissingImageCountTask task) {
        this.task = task;
    }


    @Override
    public final void onClick(View v) {
        // Only attached for a non-zero count, so a zero count opens nothing.
        task.fragment.activity.openActivity(7);
    }
}
