/*
 * Shows a dialog that cannot be cancelled, holding release notes and the licence text. The title
 * is the app name plus the installed version name. The body is an HTML page built from fixed
 * notes, a header line and the raw eula resource, and a WebView renders it. Any exception is
 * caught and StorageHelper.init() is called.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.assetmgr.R;

import info.lanletec.cloud.PackageInfoHelper;
import info.lanletec.dbutils.StorageHelper;

final class UpdateNotesDialog {
    private Context context;

    private PackageInfoHelper appInfo;

    UpdateNotesDialog(Context context) {
        this.context = context;
        this.appInfo = new PackageInfoHelper(this.context);
    }

    final void showUpdateNotes() {
        try {
            // The version name is read from this package info; if it is null, the next line throws
            // and control lands in the catch.
            PackageInfo pInfo = this.appInfo.getPackageInfo2();
            // An app name "Demo" with versionName "2.1" gives "Demo v2.1", and that one string is
            // both the dialog title and part of the licence header.
            String title = this.context.getString(R.string.app_name) + " v" + pInfo.versionName;

            // Add a header marking the start of the EULA text
            String eula_header = "<p>END USER LICENCE FOR ANDROID \"" + title + "\" SOFTWARE</p>";

            // Load EULA from raw as string
            String eula = StorageHelper.readRawResource(this.context, R.raw.eula).toString();

            // Convert newlines in the notes to line-breaks, then append the EULA
            String message = ("<p>In this update:</p>"
                    + "<ol>"
                    + " <li>Quantity field moved up for easy access.</li>"
                    + " <li>Generate barcode from Asset list or details screen, or from Category, Location, Status, or List screen (PAID version).</li>"
                    + " <li>Choose in settings to display confirm dialog on edit screen back pressed.</li>"
                    + " <li>Cancel task for record backup/restore.</li>"
                    + " <li>Improved backup/restore messaging - notification area.</li>"
                    + " <li>Time values are now prefixed with a T in backup (Excel) file for a unified format across spreadsheet applications."
                    + " <li>Added changes and more content to Help.</li>"
                    + "</ol>"
                    + "<p>***Always backup your data to Local Drive or the Cloud before updating the app.***<br><br>"
                    + "==================</p>" + eula_header).replace("\n", "<br>") + eula;

            // Wrap the message in a basic HTML template
            String html = "<html>" +
                    "<head>" +
                    "    <style>" +
                    "       body{padding:15px;font-family:helvetica, arial, sans-serif;font-size:11pt;}" +
                    "       .updated{color:green;}" +
                    "       .new{color:red;}" +
                    "       li{padding-top:5px;padding-bottom:5px;}" +
                    "    </style>" +
                    "</head>" +
                    "<body>" +
                    message +
                    "</body>" +
                    "</html>";

            WebView wv = new WebView(this.context);
            wv.loadData(html, "text/html", "UTF-8");

            // setCancelable(false) stops back presses and outside taps from closing the dialog, so
            // only the OK button, through DismissClickListener, closes it.
            new AlertDialog.Builder(this.context)
                    .setTitle(title)
                    .setView(wv)
                    .setPositiveButton(android.R.string.ok, new DismissClickListener(this))
                    .setCancelable(false).create().show();
        } catch (Exception e) {
            // Any exception raised before show() ends here, and in that case no dialog appears.
            StorageHelper.init();
        }
    }
}
