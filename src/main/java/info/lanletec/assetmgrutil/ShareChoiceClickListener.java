/*
 * Handles a pick in the share dialog by looking for words in the label. A label containing "only"
 * shares the single current share file, one containing "all" shares every asset image file, and
 * "Cancel" closes the dialog. The title and files are stored on the activity before ShareFilesTask
 * starts, and exceptions are reported and swallowed.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

import info.lanletec.dbutils.ErrorReporter;

import java.io.File;

final class ShareChoiceClickListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;
    private String[] choices;

    ShareChoiceClickListener(BaseActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Checked before "all", so a label containing both words shares only the single image.
            if (choices[which].contains("only")) {
                activity.shareTitle = "Share only this image via...";
                activity.shareFiles = new File[1];
                activity.shareFiles[0] = activity.getShareFile();
                new ShareFilesTask(activity, activity.shareTitle, activity.shareFiles, (byte) 0).execute(new Void[0]);
            } else if (choices[which].contains("all")) {
                activity.shareTitle = "Share asset images via...";
                activity.shareFiles = activity.getAssetImageFiles();
                new ShareFilesTask(activity, activity.shareTitle, activity.shareFiles, (byte) 0).execute(new Void[0]);
            } else if (choices[which].equals("Cancel")) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            ErrorReporter.report();
        }
    }
}
