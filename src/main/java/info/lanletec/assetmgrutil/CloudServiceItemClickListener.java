/*
 * Handles a tap in the cloud-service grid: the tapped item is read as a drawable resource id and
 * mapped to a cloud, which is selected and then opened before the dialog closes.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.assetmgr.R;

final class CloudServiceItemClickListener implements AdapterView.OnItemClickListener {

    CloudServiceItemClickListener(BaseActivity baseActivity, GridView gridView, AlertDialog alertDialog) {               
        this.activity = baseActivity;
        this.grid = gridView;
        this.dialog = alertDialog;
    }

    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        // Each grid item's string form must parse as an int, or parseInt throws
        // NumberFormatException.
        int resId = Integer.parseInt(this.grid.getItemAtPosition(n).toString());
        if (resId == R.mipmap.ic_action_googledrive) {
            this.activity.selectCloud(100002);
            this.activity.openGoogleDrive();
        } else if (resId == R.mipmap.ic_action_dropbox) {
            this.activity.selectCloud(100003);
            this.activity.openDropbox();
        } 
        // Ids matching neither icon still close the dialog.
        this.dialog.dismiss();
    }

    private BaseActivity activity;
    private GridView grid;
    private AlertDialog dialog;
}
