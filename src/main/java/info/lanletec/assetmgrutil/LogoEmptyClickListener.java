/*
 * Installed when no logo was loaded; a tap makes the same two activity calls as for a found logo,
 * onLogoClicked and then onLogoChanged.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

// Click listener for logo preview image
final class LogoEmptyClickListener implements View.OnClickListener {
    private LogoLoader task;

    LogoEmptyClickListener(LogoLoader activity) {
        this.task = activity;
    }

    @Override
    public final void onClick(View v) {
        task.activity.onLogoClicked(task.activity.logoView);
        task.activity.onLogoChanged();
    }
}
