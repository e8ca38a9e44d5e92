/*
 * Lets the user edit a company name, address and logo. onCreate fills the two text fields from one
 * saved preference string split on a tab and starts LogoLoader; later logo changes start it again
 * through reloadDetails. A logo comes from a choice dialog: a picked image (request 105) is copied
 * into the logo file, while request 100 only reloads. Saving runs SaveDetailsTask with a progress
 * dialog, and onDetailsSaved closes the screen when the save succeeded.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

import java.io.File;

public class ActivitySettingsCompanyDetails extends BaseActivity {
    private String companyDetailsKey;
    ImageView logoView;
    EditText nameEdit;
    EditText addressEdit;
    Uri photoUri;

    /**
     * Static hook for reloading the logo; the initial flag is not passed on, so the reload always
     * runs as a non-initial one.
     */
    static void reloadLogo(ActivitySettingsCompanyDetails details, boolean initial) {
        details.reloadDetails(false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String actionStr = getString(R.string.company_details_title);
        setContentView(R.layout.app_bar_activity_settings_company_details);

        companyDetailsKey = getString(R.string.pref_print_company_details_key);

        setupActionBar(actionStr, false);

        try {
            nameEdit = (EditText) findViewById(R.id.dialog_company_details_name_et);
            addressEdit = (EditText) findViewById(R.id.dialog_company_details_address_et);
            String savedStr = prefs.getString(companyDetailsKey, "");
            // Name and address are joined by a tab: Name\tStreet fills both fields, while an empty
            // saved string splits into one empty part and leaves both blank. Parts after the
            // second are ignored.
            String savedValues[] = savedStr.split("\t");
            String name = "";
            String address = "";

            if (savedValues.length > 0) {
                name = savedValues[0];
                if (savedValues.length > 1) {
                    address = savedValues[1];
                }
            }

            nameEdit.setText(name);
            addressEdit.setText(address);

            // First load of the logo, flagged as initial.
            reloadDetails(true);
        } catch (Exception e) {
            // Any failure while setting up the fields calls StorageHelper.init() and leaves the
            // screen as far as it got.
            StorageHelper.init();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    void reloadDetails(boolean initial) {
        LogoLoader logoLoader = new LogoLoader(this, initial);
        logoLoader.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 reloads the logo whatever the result, with a toast when it was cancelled.
        if (requestCode == 100) {

            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Image Capture / Select cancelled", Toast.LENGTH_SHORT).show();
            }
            reloadDetails(false);
        } else if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the DATA column so the
                // image can be copied as a file; without a path it is copied from the content stream.
                Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
                assert cursor != null;
                String imageFilePath = null;
                try {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    // A row without a path leaves imageFilePath null, so the content stream copy
                    // below is used.
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        imageFilePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }

                // copy the picked image into the logo file
                File oldFile = imageFilePath != null ? new File(imageFilePath) : null;
                // The target file is resolved before the old logo is cleared; the copy then writes
                // the picked image into it.
                File newFile = storage.getPhotoFile(60, "logo", 1);
                removeImage("logo");
                if (oldFile != null) {
                    StorageHelper.copyFile(oldFile, newFile);
                } else {
                    StorageHelper.copyFile(this, imageUri, newFile);
                }
            }
            // Reloads after every result for this code, so a cancelled pick just redisplays the
            // current logo.
            super.onActivityResult(requestCode, resultCode, data);
            reloadDetails(false);
        }
    }

    @Override
    protected final void showChoiceDialog(String[] choiceNames, String title, boolean isAsset) {
        String target = "logo";
        // Set before the dialog opens, so the logo URI is already in the field when a choice is
        // made.
        photoUri = storage.getPhotoUri(60, target, 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setItems(choiceNames, new LogoChoiceListener(this, choiceNames))
                .setNegativeButton(getString(R.string.action_cancel), new CompanyDetailsDismissListener(this));
        builder.show();
    }

    @Override
    protected final void startBackgroundTask() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The progress dialog is created here and handed to the task, which runs the save in the
        // background.
        SaveDetailsTask saveDetailsTask = new SaveDetailsTask(this, progressDialog);
        saveDetailsTask.execute();
    }

    /**
     * A tap on the logo picks the image choices by the logo's tag: add, or edit with delete.
     */
    final void onLogoClicked(ImageView logo) {
        setImageTarget(logo);
    }

    final void onLogoChanged() {
        pickImage();
    }

    /**
     * deleteImage and removeImage both clear the field for the given directory name.
     */
    final void deleteImage(String dirName) {
        clearField(dirName);
    }

    final void removeImage(String dirName) {
        clearField(dirName);
    }

    /**
     * Records the outcome that onDetailsSaved later reads through isSaveSuccess.
     */
    final void onSaveFinished(boolean success) {
        setSaveSuccess(success);
    }

    /**
     * After a save the result is shown; saved details close the screen, whose result is already
     * set.
     */
    final void onDetailsSaved() {
        boolean saved = isSaveSuccess();
        showSaveResult();
        if (saved) {
            finish();
        }
    }
}
