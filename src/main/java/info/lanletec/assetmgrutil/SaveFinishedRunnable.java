/*
 * Calls finishSave on the details activity once the save task has completed.
 */
package info.lanletec.assetmgrutil;

final class SaveFinishedRunnable implements Runnable {

    private AssetSaveTask2 task;

    SaveFinishedRunnable(AssetSaveTask2 saveTask) {
        task = saveTask;
    }

    @Override
    public void run() {
        task.details.finishSave();
    }
}
