/*
 * Toolbar back button handler for a nested settings screen; a tap dismisses the dialog that holds
 * the screen.
 */
package info.lanletec.assetmgrutil;

import android.app.Dialog;
import android.view.View;

final class ToolbarNavigationListener implements View.OnClickListener {

    ToolbarNavigationListener(SettingsFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }

    private Dialog dialog;
}
