/*
 * Checks the name typed in the rename dialog and starts the rename, or shows a warning when the
 * name is blank.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.widget.EditText;

final class ImageRenameListener implements DialogInterface.OnClickListener {

    private ActivityImageGallery gallery;
    private EditText text;

    ImageRenameListener(ActivityImageGallery activity, EditText textNew) {
        super();
        gallery = activity;
        text = textNew;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String newName = text.getText().toString();
        // Only the trimmed text is checked for blankness; the untrimmed text is passed on, so
        // surrounding spaces stay in the file name.
        if (!ActivityImageGallery.isBlank(newName.trim())){
            new ImageRenameTask(gallery, newName).execute();
        } else
            gallery.showWarning("A name is required...");
    }
}
