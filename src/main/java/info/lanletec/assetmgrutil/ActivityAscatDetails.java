/*
 * Screen for creating or editing one asset category. The intent's screen mode decides the layout,
 * the record id and, for a new category, the ids of a record to clone and of a preselected parent;
 * loadData then binds the name, description and parent-spinner views, fills them from the
 * looked-up record and starts an ImageLoadTask. saveRecord reads the form, checks the name against
 * existing categories and hands off to SaveAscatTask, while setStatus, refreshAfterSave,
 * selectTable and finishTable are package-level hooks that report and finish a save. Image picking
 * runs through showChoiceDialog and onActivityResult, which copy a picked picture into the
 * category's photo file and reload the image. The record id and parent id live in BaseActivity and
 * are shared through its setters.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Spinner;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.exception.AscatException;
import info.lanletec.dbutils.ascat.vo.Ascat;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityAscatDetails extends BaseActivity {

    private EditText nameEdit;

    private EditText descriptionEdit;

    private Spinner parentSpinner;

    /**
     * Next free category id, fetched fresh by saveRecord; it keeps its previous value if the DAO
     * lookup throws.
     */
    int nextId;

    /**
     * Snapshot of the form taken by saveRecord, with createdDate formatted by
     * DatabaseSchema.dateTimeFormat at the moment of saving.
     */
    String name, createdDate, description;    

    int parentId;

    /**
     * The intent's SCREEN_MODE extra, the EDIT or NEW action string; onCreate, loadData, setId and
     * populateParentSpinner all branch on it.
     */
    String screenMode;

    ImageView photoView;

    /**
     * Activity type handed to setActivityType; both screen modes set it to 3.
     */
    private int mode;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // screenMode has to be stored before setId is called, because setId itself branches on it.
        screenMode = intent.getStringExtra("com.assetmgr.SCREEN_MODE");
        String title = getString(R.string.title_activity_ascat_details);

        if (screenMode.equals("com.assetmgr.EDIT")) {
            setContentView(R.layout.app_bar_activity_ascat_details_edit);
            // The asset id extra names the category being edited; it is -1 when the extra is
            // missing.
            setId(intent.getIntExtra("com.assetmgr.ASSET_ID", -1));
            mode = 3;
        } else if (screenMode.equals("com.assetmgr.NEW")) {
            // Prepare an initial view
            int cloningRecordId = intent.getIntExtra("cloningRecordID", -1);
            // -1 means no record is cloned; otherwise loadData later copies that record's fields
            // into the new form.
            if (cloningRecordId != -1) {
                setCloningRecordId(cloningRecordId);
            }
            // The parent id arrives as a string and is parsed, so a non-numeric value throws
            // NumberFormatException; populateParentSpinner preselects it only when it is above 0.
            String parentRecordId = intent.getStringExtra("PARENT_RECORD_ID");
            if (parentRecordId != null) {               
                setParentId(Integer.parseInt(parentRecordId));
            }
            setContentView(R.layout.app_bar_activity_ascat_details_edit);
            mode = 3;
            title = getString(R.string.title_activity_ascat_details_new);
        }
        setActivityType(mode);
        setupToolbar(title, false);
        // loadData has to come after setContentView because bindViews and populateParentSpinner
        // look up views in that layout.
        loadData();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed(screenMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_details, menu);

        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    final void setSelectedAsset(ImageView photo) {
        setImageTarget(photo);
    }

    /**
     * Shows the image choices (add, or edit with delete when a photo is loaded).
     */
    final void refreshDetails() {
        pickImage();
    }

    final void showAction(ImageView photo) {
        // The target ImageView is stored first so the choice dialog opened by pickImage acts on
        // it.
        setSelectedAsset(photo);
        refreshDetails();
    }

    // SaveAscatTask calls this from its worker thread; the task touches views, so it starts on the UI thread.
    void startDetailsTask(final boolean thumbNeeded) {
        runOnUiThread(new Runnable() { public void run() { new ImageLoadTask(ActivityAscatDetails.this, thumbNeeded).execute(); } });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request 100 is the capture/select round trip; the image is reloaded whether or not it
        // was cancelled.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(),
                        "Image Capture / Select cancelled", Toast.LENGTH_SHORT).show();
            }
            startDetailsTask(false);
        } else if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                // Resolves the picked content URI to a file path through MediaStore's DATA column;
                // without a path it is copied from the content stream. The file is copied to this
                // category's image file, named from tableNames[1] and getId().
                Uri path = intent.getData();
                String[] projection = {
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = getContentResolver().query(path, projection, null, null, null);
                assert cursor != null;
                String imgPath = null;
                try {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    // No row, or no DATA column, leaves imgPath null, which sends the copy through
                    // the content-stream overload below.
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        imgPath = cursor.getString(columnIndex);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading the column
                    // throws.
                    cursor.close();
                }
                String file2Name = DatabaseSchema.tableNames[1];
                File copy = storage.getPhotoFile(60, file2Name,
                        getId());
                setImageCategory(file2Name);
                if (imgPath != null) {
                    StorageHelper.copyFile(new File(imgPath), copy);
                } else {
                    StorageHelper.copyFile(this, path, copy);
                }
            }
            // Runs for every result of request 105, so the image view is reloaded even when the
            // pick was not OK.
            startDetailsTask(false);
        } else if (requestCode == 30) {
            // Request 30 reloads the form from the database on any result; only a non-OK result
            // adds the cancel toast.
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            } else {
                loadData();
                Toast.makeText(getApplicationContext(),
                        "Edit cancelled... ", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Caches the three form views; it must run after setContentView and before fillFields or
     * saveRecord read them, so both loadData and saveRecord call it.
     */
    private void bindViews() {
        nameEdit = (EditText) findViewById(R.id.ascat_name);
        descriptionEdit = (EditText) findViewById(R.id.ascat_desc);
        parentSpinner = (Spinner) findViewById(R.id.ascat_ccod);
        
    }

    @Override
    protected final void showChoiceDialog(String[] choices, String title, boolean thumbNeeded) {
        String file2Name = DatabaseSchema.tableNames[1];
        // The photo URI for this category is stored before the dialog opens, so it is already set
        // when a choice is made.
        imageLocation = storage.getPhotoUri(60, file2Name,
                getId());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(choices, new ImagePickDialogListener(this, choices));

        builder.setNegativeButton(
                getString(R.string.action_cancel),
                new ImagePickCancelListener(this));
        builder.show();
    }

    /**
     * Returns false for an empty name or for a name used by another category. With getId() 7, one
     * match with id 7 passes, while one match with id 9, or any two matches, fails.
     */
    private boolean validateName() {
        boolean valid = true;
        // An empty name does not return early; the duplicate lookup below still runs.
        if (nameEdit.length() == 0) {
            Toast.makeText(getApplicationContext(), "This category needs at least a name...",
                    Toast.LENGTH_SHORT).show();
            nameEdit.requestFocus();
            valid = false;
        }
        try {
            // The category being edited is not a duplicate of itself.
            List<Ascat> sameName = ascatDao.findByName(nameEdit.getText().toString());
            if (sameName.size() > 1 || sameName.size() == 1 && sameName.get(0).getId() != getId()) {
                Toast.makeText(getApplicationContext(), "This category already exists. Choose a different one...",
                        Toast.LENGTH_SHORT).show();
                nameEdit.requestFocus();
                return false;
            }
        } catch (AscatException e1) {
            e1.printStackTrace();
        }
        return valid;
    }

    @Override
    protected final void saveRecord() {
        // Views are re-bound first because the lines below read nameEdit and descriptionEdit
        // directly.
        bindViews();
        try {
            nextId = ascatDao.getNextId();
        } catch (AscatException e1) {
            e1.printStackTrace();
        }
        name = nameEdit.getText().toString();
        // The created date is the current time in the schema's date-time format.
        createdDate = DatabaseSchema.dateTimeFormat.format(new Date());
        description = descriptionEdit.getText().toString();

        if (validateName()) {          
            // Nothing starts when validation fails; the user stays on the form with the toast
            // shown.
            ProgressDialog progressDialog = new ProgressDialog(this);
            new SaveAscatTask(this, progressDialog).execute();
        }        
    }

    @SuppressLint("UseSparseArrays")
    private void populateParentSpinner() {
        
            try {
                List<Ascat> categories = null;
                categories = ascatDao.getAll();    
                
                List<Ascat> filteredCategories = new ArrayList<Ascat>();
                for (int i = 0; i < categories.size(); i++) {
                    if (screenMode.equals("com.assetmgr.EDIT")) {
                        if (categories.get(i).getId() != getId()) {
                            filteredCategories.add(categories.get(i));
                        }
                    } else {
                        filteredCategories.add(categories.get(i));
                    }
                }
                setRecordList(filteredCategories);
                parentSpinner = (Spinner) findViewById(R.id.ascat_ccod);
                AscatSpinnerAdapter adapter = new AscatSpinnerAdapter(this,
                        R.layout.spin_layout, filteredCategories);
                parentSpinner.setAdapter(adapter);
                parentSpinner
                        .setOnItemSelectedListener(new AscatSpinnerListener(this));                            
                // A parent id of 0 or less leaves the spinner on its first item.
                if (getParentId() > 0) {
                    selectSpinnerItem(parentSpinner, getParentId());
                }           
            } catch (Exception e) {
                info.lanletec.dbutils.StorageHelper.init();
            }
    }

    private void loadData() {
        try {
            // New mode reserves the next id, fills the spinner and copies the cloned record's
            // fields when a clone id above 0 was passed; the image task runs with or without a
            // clone.
            if(screenMode.equals("com.assetmgr.NEW")) {
                setId(ascatDao.getNextId());
                bindViews();
                populateParentSpinner();
                if(getCloningRecordId() > 0) {
                    ascatRecords = ascatDao.findById(getCloningRecordId());
                    if (ascatRecords != null) {
                        fillFields();
                    }
                }
                startDetailsTask(true);
            } else if(screenMode.equals("com.assetmgr.EDIT")) {
                // In edit mode a null result skips all setup, so neither the views nor the image
                // are filled; an empty list throws in fillFields and is caught below.
                ascatRecords = ascatDao.findById(getId());
                if (ascatRecords != null) {
                    bindViews();
                    populateParentSpinner();
                    fillFields();
                    startDetailsTask(true);
                }
            }
        } catch (Exception e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    /**
     * Needs ascatRecords to hold at least one record and needs bindViews and populateParentSpinner
     * to have run, since it writes into those views and selects the parent code among the
     * spinner's items.
     */
    private void fillFields() {
        nameEdit.setText(ascatRecords.get(0).getName());
        descriptionEdit.setText(ascatRecords.get(0).getDesc());
        selectSpinnerItem(parentSpinner,
                                ascatRecords.get(0).getCcod());
    }

    @Override
    protected final void setId(int id) {
        // In new mode the argument is ignored and the id comes from the DAO again; in edit mode it
        // is stored as given, -1 included.
        if (screenMode.equals("com.assetmgr.NEW")) {
            try {
                recordId = ascatDao.getNextId();
            } catch (AscatException e1) {
                // On failure recordId keeps its previous value.
                e1.printStackTrace();
            }
        } else {
            recordId = id;
        }
    }

    /**
     * Result of the last findById, either the edited record or the cloned one; fillFields reads
     * element 0.
     */
    List<Ascat> ascatRecords;
    Uri imageLocation;
    String imageCategory;

    /**
     * Same value as getRecordId, the id last stored by setId.
     */
    int getId() {
        return getRecordId();
    }

    void setImageCategory(String folder) {
        imageCategory = folder;
    }

    /** A new category that clones another takes its image from the cloned record. */
    int getNewRecordId() {
        return getCloningRecordId();
    }

    /** Empties the image cache folder before the stored image is copied into it. */
    void prepareImageFolder(String folder) {
        storage.clearDirectory(storage.getPublicSubDir(folder));
    }

    /** The save task reports RESULT_OK here once the category is written. */
    void setStatus(int resultCode) {
        // The success flag is stored before setResult so refreshAfterSave can read it afterwards.
        setSaveSuccess(resultCode == RESULT_OK);
        setResult(resultCode);
    }

    /** After a save the result is shown; a saved category closes the screen with its id. */
    void refreshAfterSave() {
        // Read before showSaveResult runs, then used to decide whether to finish.
        boolean saved = isSaveSuccess();
        showSaveResult();
        if (saved) {
            finishWithResult(RESULT_OK);
        }
    }

    /** Stores the photo in the saved category's folder for SaveAscatTask. */
    final RecordBackup backupManager = new RecordBackup(this);

    /** Empties the category's folder before the photo is copied into it. */
    void selectTable(String tableName) {
        // The folder is resolved by backupManager from the table name and the current id, so setId
        // must already have run.
        storage.clearDirectory(backupManager.getRecordData(getApplicationContext(), tableName, getId()));
    }

    /**
     * Clears the public sub-folder named by the table, the same step as prepareImageFolder.
     */
    void finishTable(String tableName) {
        prepareImageFolder(tableName);
    }
}
