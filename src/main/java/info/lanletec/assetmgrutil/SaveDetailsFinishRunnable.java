/*
 * Calls the activity's onDetailsSaved; SaveDetailsTask posts it to the UI thread after saving.
 */
package info.lanletec.assetmgrutil;

final class SaveDetailsFinishRunnable implements Runnable {
    private SaveDetailsTask task;

    SaveDetailsFinishRunnable(SaveDetailsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.onDetailsSaved();
    }
}
