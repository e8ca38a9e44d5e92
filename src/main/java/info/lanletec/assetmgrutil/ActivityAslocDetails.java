/*
 * Shows the form for creating or editing one location, choosing NEW or EDIT from the screen-mode
 * extra of the launching intent. onCreate picks the layout and title and records the asset, clone
 * and parent ids. loadData then fills the parent spinner and, for an edit or a clone, copies the
 * stored record into the fields. save reads every text field into the activity's string fields,
 * checks the name through validateName and, only if the name passes, starts an AslocSaveTask on
 * this activity. onSaveComplete shows the outcome and closes the screen with RESULT_OK once the
 * location is saved.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asloc.dao.AslocDaoException;
import info.lanletec.dbutils.asloc.vo.Asloc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityAslocDetails extends BaseActivity {
    /**
     * Bound by bindViews and null until it runs, so fillFields and save depend on bindViews having
     * been called first.
     */
    private EditText nameText, descriptionText, address1Text, address2Text, address3Text, address4Text, zipCodeText, countryText, longitudeText, latitudeText;
    String screenMode;
    /**
     * viewMode is 3 in both NEW and EDIT and is passed to setScreenContext; setAssetId writes
     * super.recordId explicitly, while save assigns this class's own recordId field.
     */
    int recordId, parentId, viewMode;
    /**
     * Snapshot of the form taken by save just before validation; the save task is handed the
     * activity itself.
     */
    String name, description, address1, address2, address3, address4, zipCode, country, createdDate, longitude, latitude;
    private Spinner lcodSpinner;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The mode comes only from this extra; the branches below handle just EDIT and NEW, and
        // every later mode check compares against the same two strings.
        screenMode = intent.getStringExtra("com.assetmgr.SCREEN_MODE");
        String title = getString(R.string.title_activity_asloc_details);

        if (screenMode.equals("com.assetmgr.EDIT")) {
            setContentView(R.layout.app_bar_activity_asloc_details_edit);
            // In EDIT the id comes from the ASSET_ID extra and is -1 when that extra is absent.
            setAssetId(intent.getIntExtra("com.assetmgr.ASSET_ID", -1));
            viewMode = 3;
        } else if (screenMode.equals("com.assetmgr.NEW")) {
            // A clone id of -1 means no clone; any other value is stored, and loadData copies that
            // record's fields into the new form when the id is above 0.
            int clonedId = intent.getIntExtra("cloningRecordID", -1);
            if (clonedId != -1) {
                setCloneRecordId(clonedId);
            }
            // The parent id arrives as a string extra and is parsed; populateParentSpinner
            // preselects it only when it is above 0.
            String parentIdString = intent.getStringExtra("PARENT_RECORD_ID");
            if (parentIdString != null) {
                setParentId(Integer.parseInt(parentIdString));
            }

            setContentView(R.layout.app_bar_activity_asloc_details_edit);
            viewMode = 3;
            title = getString(R.string.title_activity_asloc_details_new);
        }

        setScreenContext(viewMode);
        setupToolbar(title, false);

        // Runs last because loadData branches on screenMode and fills views of the layout chosen
        // above.
        loadData();
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation(screenMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_details, menu);
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 30: the form is reloaded whether the edit was accepted or cancelled, so the
        // fields show the stored record again; only a cancel adds a toast.
        if (requestCode == 30) {
            if (resultCode == RESULT_OK) {
                loadData();
            } else {
                loadData();
                Toast.makeText(getApplicationContext(), "Edit cancelled... ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void bindViews() {
        nameText = findViewById(R.id.asloc_name);
        descriptionText = findViewById(R.id.asloc_desc);
        lcodSpinner = findViewById(R.id.asloc_lcod);
        address1Text = findViewById(R.id.asloc_add1);
        address2Text = findViewById(R.id.asloc_add2);
        address3Text = findViewById(R.id.asloc_add3);
        address4Text = findViewById(R.id.asloc_add4);
        zipCodeText = findViewById(R.id.asloc_zpcd);
        countryText = findViewById(R.id.asloc_cnty);
        longitudeText = findViewById(R.id.asloc_long);
        latitudeText = findViewById(R.id.asloc_latt);
    }

    /**
     * In NEW mode the argument is ignored and the DAO's next free id is used instead. If that
     * lookup fails, the id keeps its previous value.
     */
    @Override
    protected final void setAssetId(int id) {
        if (screenMode.equals("com.assetmgr.NEW")) {
            try {
                super.recordId = aslocDao.getNextId();
            } catch (AslocDaoException e) {
                e.printStackTrace();
            }
        } else {
            super.recordId = id;
        }
    }

    private boolean validateName() {
        boolean valid = true;
        // Both checks always run, even after the first fails; valid can only go from true to
        // false.
        if (nameText.length() == 0) {
            valid = false;
            Toast.makeText(getApplicationContext(), "This location needs at least a name...", Toast.LENGTH_SHORT).show();
            nameText.requestFocus();
        }
        try {
            // The location being edited is not a duplicate of itself.
            List<Asloc> sameName = aslocDao.findByName(nameText.getText().toString());
            // Example: while editing location 7, a lookup returning only record 7 passes, one
            // returning only record 3 fails, and any two matches fail whatever their ids.
            if (sameName.size() > 1 || sameName.size() == 1 && sameName.get(0).getId() != getAssetId()) {
                valid = false;
                Toast.makeText(getApplicationContext(), "This location already exists. Choose a different one...", Toast.LENGTH_SHORT).show();
                nameText.requestFocus();
            }
        } catch (AslocDaoException aslocException) {
            aslocException.printStackTrace();
        }
        return valid;
    }

    @Override
    protected final void save() {
        // Bound here as well, because loadData skips bindViews in EDIT mode when no record is
        // found.
        bindViews();
        try {
            // A failed id lookup leaves recordId at its previous value.
            recordId = aslocDao.getNextId();
        } catch (AslocDaoException e) {
            e.printStackTrace();
        }
        name = nameText.getText().toString();
        // The timestamp is taken at save time in DatabaseSchema.DateTimeFormat, so each save
        // attempt gets a fresh one.
        createdDate = DatabaseSchema.DateTimeFormat.format(new Date());
        description = descriptionText.getText().toString();
        address1 = address1Text.getText().toString();
        address2 = address2Text.getText().toString();
        address3 = address3Text.getText().toString();
        address4 = address4Text.getText().toString();
        zipCode = zipCodeText.getText().toString();
        country = countryText.getText().toString();
        longitude = longitudeText.getText().toString();
        latitude = latitudeText.getText().toString();

        // The task starts only when the name is valid; otherwise nothing is saved and the toasts
        // from validateName explain why.
        if (validateName()) {
            ProgressDialog waitDialog = new ProgressDialog(this);
            AslocSaveTask aslocSaveTask = new AslocSaveTask(this, waitDialog);
            aslocSaveTask.execute();
        }
    }

    @SuppressLint("UseSparseArrays")
    private void populateParentSpinner() {
        try {
            List<Asloc> opts1;
            opts1 = aslocDao.getAll();
            // Every location is a candidate parent in NEW mode; in EDIT mode the edited one is
            // left out, e.g. editing id 4 among 2, 4 and 9 leaves 2 and 9.
            List<Asloc> opts2 = new ArrayList<>();
            for (int i = 0; i < opts1.size(); i++) {
                if (screenMode.equals("com.assetmgr.EDIT")) {
                    // a location cannot be its own parent
                    if (opts1.get(i).getId() != getAssetId()) {
                        opts2.add(opts1.get(i));
                    }
                } else {
                    opts2.add(opts1.get(i));
                }
            }
            // The base class gets the same filtered list that backs the spinner adapter.
            setLocationList(opts2);
            lcodSpinner = findViewById(R.id.asloc_lcod);
            AslocSpinnerAdapter adapter = new AslocSpinnerAdapter(ActivityAslocDetails.this, R.layout.spin_layout, opts2);
            lcodSpinner.setAdapter(adapter);
            lcodSpinner.setOnItemSelectedListener(new LocationItemSelectedListener(ActivityAslocDetails.this));
            // A parent id of 0 or below selects nothing here; fillFields may later change the
            // selection to the stored location code.
            if (getParentId() > 0) {
                selectSpinnerItem(lcodSpinner, getParentId());
            }
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    private void loadData() {
        try {
            if (screenMode.equals("com.assetmgr.NEW")) {
                // In NEW mode setAssetId ignores this argument and asks the DAO for the next id
                // itself.
                setAssetId(aslocDao.getNextId());
                // The spinner is filled before fillFields runs, because fillFields selects the
                // stored parent in it.
                populateParentSpinner();
                bindViews();
                // Only a positive clone id copies a record; fillFields copies field values only,
                // so the new id set above is kept.
                if (getCloneRecordId() > 0) {
                    aslocRecords = aslocDao.getById(getCloneRecordId());
                    if (aslocRecords != null) {
                        fillFields();
                    }
                }
            } else if (screenMode.equals("com.assetmgr.EDIT")) {
                // A null result leaves the form unbound and empty.
                aslocRecords = aslocDao.getById(getAssetId());
                if (aslocRecords != null) {
                    populateParentSpinner();
                    bindViews();
                    fillFields();
                }
            }
        } catch (Exception cnfe) {
            StorageHelper.init();
        }
    }

    /**
     * Reads only the first entry of aslocRecords, so the list must be non-empty; the stored post
     * code goes to the zip field and the county to the country field.
     */
    private void fillFields() {
        nameText.setText(aslocRecords.get(0).getName());
        descriptionText.setText(aslocRecords.get(0).getDescription());
        selectSpinnerItem(lcodSpinner, aslocRecords.get(0).getLocationCode());
        address1Text.setText(aslocRecords.get(0).getAddress1());
        address2Text.setText(aslocRecords.get(0).getAddress2());
        address3Text.setText(aslocRecords.get(0).getAddress3());
        address4Text.setText(aslocRecords.get(0).getAddress4());
        zipCodeText.setText(aslocRecords.get(0).getPostCode());
        countryText.setText(aslocRecords.get(0).getCounty());
        longitudeText.setText(aslocRecords.get(0).getLongitude());
        latitudeText.setText(aslocRecords.get(0).getLatitude());
    }

    /**
     * Set by loadData from getById and holding either the record being edited or the clone source.
     */
    List<Asloc> aslocRecords;

    void handleBackNavigation(String screenMode) {
        // The base class handles back navigation for the mode this screen was opened in.
        handleBackPressed(screenMode);
    }

    /** After a save the result is shown; a saved location closes the screen. */
    void onSaveComplete() {
        boolean saved = isSaveSuccess();
        showSaveResult();
        if (saved) {
            finishWithResult(RESULT_OK);
        }
    }
}
