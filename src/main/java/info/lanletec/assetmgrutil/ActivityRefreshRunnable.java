/*
 * Runnable that SaveAscatTask posts after a save; when run, it calls refreshAfterSave on the
 * task's details activity.
 */
package info.lanletec.assetmgrutil;

final class ActivityRefreshRunnable implements Runnable {

    ActivityRefreshRunnable(SaveAscatTask activityAscatDetails) {               
        this.task = activityAscatDetails;
    }

    public final void run() {
        this.task.activity.refreshAfterSave();
    }

    private SaveAscatTask task;
}
