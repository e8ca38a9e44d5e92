/*
 * Passes the status at the tapped index to the listener's onStatusSelected. The list given at
 * construction must match the picker's rows in order.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

import info.lanletec.dbutils.assta.vo.Assta;

import java.util.List;

/**
 * Status picker of selectStatus: hands the tapped status to the screen's onStatusSelected.
 */
final class StatusPickClickListener implements DialogInterface.OnClickListener {
    private RecordSelectionListener listener;
    private List<Assta> statuses;

    StatusPickClickListener(RecordSelectionListener listener, List<Assta> statuses) {
        this.listener = listener;
        this.statuses = statuses;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // which is used directly as the list index, so the picker's rows and this list share
        // positions.
        listener.onStatusSelected(statuses.get(which));
    }
}
