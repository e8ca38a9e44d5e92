/*
 * Runnable that calls refreshAfterSave on the activity held by the given save task.
 */
package info.lanletec.assetmgrutil;

final class RefreshAfterSaveRunnable implements Runnable {

    private AssetSaveTask task;

    RefreshAfterSaveRunnable(AssetSaveTask t) {
        task = t;
    }

    public final void run() { task.activity.refreshAfterSave(); }
}
