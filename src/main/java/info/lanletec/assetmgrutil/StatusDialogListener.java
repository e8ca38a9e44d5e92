/*
 * Callback that StatusSaveClickListener invokes on the host activity after a status is stored.
 */
package info.lanletec.assetmgrutil;

public interface StatusDialogListener {

    void onStatusStored();
}
