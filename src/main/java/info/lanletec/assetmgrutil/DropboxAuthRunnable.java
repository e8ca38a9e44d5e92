package info.lanletec.assetmgrutil;

/****************************************************************************************************
 * FileName     : DropboxAuthRunnable.java
 * Description  : Runnable that hands the activity back to the Dropbox session after an error
 ****************************************************************************************************/
final class DropboxAuthRunnable implements Runnable {
    private DropboxTask owner;

    /****************************************************************************************************
     * Define DropboxAuthRunnable
     ****************************************************************************************************/
    DropboxAuthRunnable(DropboxTask dropboxTask) {
        owner = dropboxTask;
    }

    /**
     * Runs on the UI thread, posted by onDropboxError after the transfer tasks are cancelled.
     */
    @Override
    public final void run() {
        // update error resolution flags
        owner.activity.preferences.edit().putBoolean("DROPBOX_RESOLVING_ERROR_KEY", false).apply();
        owner.activity.preferences.edit().putBoolean("DROPBOX_RESOLVING_ERROR_INSIDE_KEY", true).apply();
        // pass the activity to the Dropbox session
        ((com.dropbox.client2.android.a_2) owner.dropboxApi.a()).a(owner.activity);
    }
}
