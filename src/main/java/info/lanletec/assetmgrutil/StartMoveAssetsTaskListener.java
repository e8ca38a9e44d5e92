/*
 * On any dialog button press, creates and runs a fresh MoveAssetsTask with the activity and action
 * mode, since each AsyncTask instance can be executed only once.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

final class StartMoveAssetsTaskListener implements DialogInterface.OnClickListener {
    StartMoveAssetsTaskListener(BaseActivity baseActivity, android.support.v7.view.ActionMode actionMode) {
        this.activity = baseActivity;
        this.actionMode = actionMode;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        new MoveAssetsTask(this.activity, this.actionMode).execute(new Void[0]);
    }

    private BaseActivity activity;
    private android.support.v7.view.ActionMode actionMode;
}
