/*
 * Handles a tap on a loaded logo by passing the logo view to the activity's onLogoClicked and then
 * calling onLogoChanged.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

// Click listener for logo preview image
final class LogoClickListener implements View.OnClickListener {
    private LogoLoader task;

    LogoClickListener(LogoLoader activity) {
        this.task = activity;
    }

    @Override
    public final void onClick(View v) {
        task.activity.onLogoClicked(task.activity.logoView);
        task.activity.onLogoChanged();
    }
}
