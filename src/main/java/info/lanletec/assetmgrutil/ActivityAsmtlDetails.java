/*
 * Drives an Android screen that creates, clones or edits one Asmtl record linked to an asset, with
 * cost, date, time, expiry, reminder, description and sixteen optional extra fields. onCreate
 * reads the screen mode and the record, parent or cloning id from the Intent. loadRecord then
 * binds the views, fills the asset and reminder pickers, copies a stored or cloned record into the
 * inputs and hides the extra fields the user switched off. save rebinds the views, converts each
 * input into this activity's fields, checks the required fields and hands the activity to an
 * AsmtlSaveTask. screenMode must be set before setRecordId or loadRecord runs, since both branch
 * on it.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asfld.vo.Asfld;
import info.lanletec.dbutils.asmtl.exception.AsmtlException;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses DAOs, record ids and conversion helpers that it does not declare, so they come from its
 * base classes. Most of the package-private helpers at the end only forward to them.
 */
public class ActivityAsmtlDetails extends BaseActivity{

    /**
     * Inputs for the fixed text fields and for extra fields 0 to F. bindViews reassigns all of
     * them each time it runs.
     */
    private EditText costInput,descriptionInput,ext0Input,ext1Input,ext2Input,ext3Input,
            ext4Input,ext5Input,ext6Input,ext7Input,ext8Input,ext9Input,extAInput,
            extBInput,extCInput,extDInput,extEInput,extFInput;

    /**
     * Image buttons paired with each extra input. setupFieldInput receives the pair when that
     * field is enabled.
     */
    private ImageButton ext0Button,ext1Button,ext2Button,ext3Button,
            ext4Button,ext5Button,ext6Button,ext7Button,
            ext8Button,ext9Button,extAButton,extBButton,extCButton,
            extDButton,extEButton,extFButton;

    /**
     * Row containers for the description and for each extra field. updateExtraFieldVisibility sets
     * each one to GONE or VISIBLE.
     */
    private LinearLayout asmtlDesc_ly,asmtlExt0_ly,asmtlExt1_ly,
            asmtlExt2_ly,asmtlExt3_ly,asmtlExt4_ly,asmtlExt5_ly,
            asmtlExt6_ly,asmtlExt7_ly,asmtlExt8_ly,asmtlExt9_ly,asmtlExtA_ly,
            asmtlExtB_ly,asmtlExtC_ly,asmtlExtD_ly,asmtlExtE_ly,asmtlExtF_ly;

    private Spinner reminderInput;
    private AutoCompleteTextView assetInput;
    /**
     * Set to 18 in both the new and edit branches of onCreate. onActivityResult forwards results
     * other than reload codes to handleActivityResult only when it is 18.
     */
    private int moduleType;
    /**
     * Mode string from the launching Intent. setRecordId, loadRecord and onBackPressed all branch
     * on it or pass it on.
     */
    String screenMode;
    /**
     * Filled in save from asmtlDao.getNextId() on each save attempt, edit mode included.
     */
    int newId;
    /**
     * Zero until an asset comes from the parent id or a loaded record. save treats a non-zero
     * value as the asset being given even when the asset text is empty.
     */
    int assetId;
    String costText;
    /**
     * dateText, timeText and expiryText hold values in stored form. save writes converted input
     * here, and displayRecord writes the record's own values.
     */
    String dateText;
    String timeText;
    String expiryText;
    /**
     * Set from a loaded record in displayRecord, which then selects it in the reminder spinner.
     */
    String reminder;
    String descriptionText;
    /**
     * Extra field values after save has converted them with storeFieldValue.
     */
    String ext0Value;
    String ext1Value;
    String ext2Value;
    String ext3Value;
    String ext4Value;
    String ext5Value;
    String ext6Value;
    String ext7Value;
    String ext8Value;
    String ext9Value;
    String extAValue;
    String extBValue;
    String extCValue;
    String extDValue;
    String extEValue;
    String extFValue;
    /**
     * The date, time and expiry inputs each open a picker through listeners registered in
     * bindViews.
     */
    EditText dateInput,timeInput,expiryInput;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call made later by loadRecord.
        setContentView(R.layout.app_bar_activity_asmtl_details_edit);
        // Field definitions that storeFieldValue, restoreFieldValue and setupFieldInput use for
        // every extra field.
        appContext = loadFieldRows();
        Intent intent = getIntent();
        // The mode must be read here, before setRecordId and loadRecord, because both compare it
        // with the NEW mode string.
        screenMode = intent.getStringExtra("com.assetmgr.SCREEN_MODE");
        String title = getString(R.string.title_activity_asmtl_new);

        // A switch on a null String throws NullPointerException, so the launching Intent must
        // carry SCREEN_MODE. Any other value leaves moduleType at 0 and keeps the new-record
        // title.
        switch (screenMode){
            case "com.assetmgr.NEW":
                // -1 is the default when the extra is absent, so any other value marks a cloning
                // request.
                int cloningRecID = intent.getIntExtra("cloningRecordID", -1);
                if(cloningRecID != -1){
                    //this is a record cloning operation
                    setCloningRecordId(cloningRecID);
                }
                //this is a new record. When creating records for tables like Asmtl,which is a child to one
                //of the parent tables, we need to know the id of the parent record
                String parentString = intent.getStringExtra("PARENT_RECORD_ID");
                // The parent id arrives as a string extra. A non-numeric value makes
                // Integer.parseInt throw out of onCreate.
                if(parentString != null){
                    int parentId = Integer.parseInt(parentString);
                    setParentRecordId(parentId);
                }
                // Both modes use 18 and pass it to initExtraFieldFlags below.
                moduleType = 18;
                break;
            case "com.assetmgr.EDIT":
                // setRecordId keeps this id as given because screenMode is already EDIT. -1 is
                // passed on if the extra is missing.
                int recordId =  intent.getIntExtra("com.assetmgr.ASSET_ID",-1);
                setRecordId(recordId);
                moduleType = 18;
                title = getString(R.string.title_activity_asmtl_edit);
                break;
        }

        initExtraFieldFlags(moduleType);//sets flag (on/off) for extra fields for the table whose id is given

        setupActionBar(title, false);

        // Runs after the record, parent or cloning id has been set above, since the record to show
        // is chosen from those ids.
        loadRecord();

        // Preference key passed to showHint together with the message and the button flag below.
        String msgTitle = "DO_NOT_SHOW_AGAIN_ASSET_MAINTAIN";
        String msg = "<p>Turn on/off extra fields on the Custom Fields screen.</p>";
        boolean showNegativeButton = true;
        showHelpDialog(msgTitle, msg, showNegativeButton, null);

    }

    @Override
    public void onBackPressed() {
        // Delegates to the inherited handleBack with the current screen mode.
        handleBack(screenMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_details, menu);
        // The three menus are inflated into the same Menu in this order, so their items appear
        // together in one action bar.
        getMenuInflater().inflate(R.menu.menu_asset_fields, menu);
        getMenuInflater().inflate(R.menu.settings, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try{
            // Results with these two request codes reload the record from the database. Other
            // codes go to handleActivityResult only when moduleType is 18.
            int LOAD_RECORD = 150;
            int SHOW_LIST_DISPLAY_RECORDS = 160;
            if(requestCode == LOAD_RECORD || requestCode == SHOW_LIST_DISPLAY_RECORDS){
                loadRecord();
            }else if(getModuleType() == 18){
                handleActivityResult(requestCode, resultCode, intent);
            }
        }catch (Exception ex){
            // Any exception while handling the result ends here with StorageHelper.init().
            StorageHelper.init();
        }

    }

    /**
     * Looks up every view, resolves the extra field labels and registers the picker listeners.
     * Both save and loadRecord call it, so it runs again on every save, and setOnClickListener
     * replaces the listeners from the earlier run.
     */
    private void bindViews(){

        //locate ly, they need to be hidden according to user settings
        asmtlDesc_ly = (LinearLayout)findViewById(R.id.asmtl_desc_ly);
        asmtlExt0_ly = (LinearLayout)findViewById(R.id.asmtl_ext0_ly);
        asmtlExt1_ly = (LinearLayout)findViewById(R.id.asmtl_ext1_ly);
        asmtlExt2_ly = (LinearLayout)findViewById(R.id.asmtl_ext2_ly);
        asmtlExt3_ly = (LinearLayout)findViewById(R.id.asmtl_ext3_ly);
        asmtlExt4_ly = (LinearLayout)findViewById(R.id.asmtl_ext4_ly);
        asmtlExt5_ly = (LinearLayout)findViewById(R.id.asmtl_ext5_ly);
        asmtlExt6_ly = (LinearLayout)findViewById(R.id.asmtl_ext6_ly);
        asmtlExt7_ly = (LinearLayout)findViewById(R.id.asmtl_ext7_ly);
        asmtlExt8_ly = (LinearLayout)findViewById(R.id.asmtl_ext8_ly);
        asmtlExt9_ly = (LinearLayout)findViewById(R.id.asmtl_ext9_ly);
        asmtlExtA_ly = (LinearLayout)findViewById(R.id.asmtl_exta_ly);
        asmtlExtB_ly = (LinearLayout)findViewById(R.id.asmtl_extb_ly);
        asmtlExtC_ly = (LinearLayout)findViewById(R.id.asmtl_extc_ly);
        asmtlExtD_ly = (LinearLayout)findViewById(R.id.asmtl_extd_ly);
        asmtlExtE_ly = (LinearLayout)findViewById(R.id.asmtl_exte_ly);
        asmtlExtF_ly = (LinearLayout)findViewById(R.id.asmtl_extf_ly);

        //locate labels that display the names of extra fields and load them with saved values
        TextView ext0Label = (TextView)findViewById(R.id.asmtl_ext0_tv);
        TextView ext1Label = (TextView)findViewById(R.id.asmtl_ext1_tv);
        TextView ext2Label = (TextView)findViewById(R.id.asmtl_ext2_tv);
        TextView ext3Label = (TextView)findViewById(R.id.asmtl_ext3_tv);
        TextView ext4Label = (TextView)findViewById(R.id.asmtl_ext4_tv);
        TextView ext5Label = (TextView)findViewById(R.id.asmtl_ext5_tv);
        TextView ext6Label = (TextView)findViewById(R.id.asmtl_ext6_tv);
        TextView ext7Label = (TextView)findViewById(R.id.asmtl_ext7_tv);
        TextView ext8Label = (TextView)findViewById(R.id.asmtl_ext8_tv);
        TextView ext9Label = (TextView)findViewById(R.id.asmtl_ext9_tv);
        TextView extALabel = (TextView)findViewById(R.id.asmtl_exta_tv);
        TextView extBLabel = (TextView)findViewById(R.id.asmtl_extb_tv);
        TextView extCLabel = (TextView)findViewById(R.id.asmtl_extc_tv);
        TextView extDLabel = (TextView)findViewById(R.id.asmtl_extd_tv);
        TextView extELabel = (TextView)findViewById(R.id.asmtl_exte_tv);
        TextView extFLabel = (TextView)findViewById(R.id.asmtl_extf_tv);
        // Each label's layout text is passed through getCustomLabel, which returns resolvePref's
        // result for it, and that result is shown in its place.
        ext0Label.setText(getCustomLabel(ext0Label.getText().toString()));
        ext1Label.setText(getCustomLabel(ext1Label.getText().toString()));
        ext2Label.setText(getCustomLabel(ext2Label.getText().toString()));
        ext3Label.setText(getCustomLabel(ext3Label.getText().toString()));
        ext4Label.setText(getCustomLabel(ext4Label.getText().toString()));
        ext5Label.setText(getCustomLabel(ext5Label.getText().toString()));
        ext6Label.setText(getCustomLabel(ext6Label.getText().toString()));
        ext7Label.setText(getCustomLabel(ext7Label.getText().toString()));
        ext8Label.setText(getCustomLabel(ext8Label.getText().toString()));
        ext9Label.setText(getCustomLabel(ext9Label.getText().toString()));
        extALabel.setText(getCustomLabel(extALabel.getText().toString()));
        extBLabel.setText(getCustomLabel(extBLabel.getText().toString()));
        extCLabel.setText(getCustomLabel(extCLabel.getText().toString()));
        extDLabel.setText(getCustomLabel(extDLabel.getText().toString()));
        extELabel.setText(getCustomLabel(extELabel.getText().toString()));
        extFLabel.setText(getCustomLabel(extFLabel.getText().toString()));

        //locate input fields in the UI
        assetInput 		= (AutoCompleteTextView)findViewById(R.id.asmtl_asrec_value);
        costInput       = (EditText)findViewById(R.id.asmtl_cost_value);
        dateInput 		= (EditText)findViewById(R.id.asmtl_date_value);
        timeInput 		= (EditText)findViewById(R.id.asmtl_time_value);
        expiryInput     = (EditText)findViewById(R.id.asmtl_expd_value);
        descriptionInput= (EditText)findViewById(R.id.asmtl_desc);
        reminderInput   = (Spinner)findViewById(R.id.asmtl_rmdr_value);

        ext0Input       = (EditText)findViewById(R.id.asmtl_ext0);
        ext1Input       = (EditText)findViewById(R.id.asmtl_ext1);
        ext2Input       = (EditText)findViewById(R.id.asmtl_ext2);
        ext3Input       = (EditText)findViewById(R.id.asmtl_ext3);
        ext4Input       = (EditText)findViewById(R.id.asmtl_ext4);
        ext5Input       = (EditText)findViewById(R.id.asmtl_ext5);
        ext6Input       = (EditText)findViewById(R.id.asmtl_ext6);
        ext7Input       = (EditText)findViewById(R.id.asmtl_ext7);
        ext8Input       = (EditText)findViewById(R.id.asmtl_ext8);
        ext9Input       = (EditText)findViewById(R.id.asmtl_ext9);
        extAInput       = (EditText)findViewById(R.id.asmtl_exta);
        extBInput       = (EditText)findViewById(R.id.asmtl_extb);
        extCInput       = (EditText)findViewById(R.id.asmtl_extc);
        extDInput       = (EditText)findViewById(R.id.asmtl_extd);
        extEInput       = (EditText)findViewById(R.id.asmtl_exte);
        extFInput       = (EditText)findViewById(R.id.asmtl_extf);

        //both the input field and its image button respond to clicks
        OnClickListener datePickerListener = new AsmtlDetailsActionListener(ActivityAsmtlDetails.this);
        dateInput.setOnClickListener(datePickerListener);
        OnClickListener datePickerOnClickListener = new AsmtlDetailsActionOtherListener(ActivityAsmtlDetails.this);
        ImageButton dateOnClickListener = (ImageButton)findViewById(R.id.asmtl_date_image);
        dateOnClickListener.setOnClickListener(datePickerOnClickListener);

        // register time picker
        OnClickListener timePickerListener = new AsmtlDetailsSecondActionListener(ActivityAsmtlDetails.this);
        timeInput.setOnClickListener(timePickerListener);
        OnClickListener timePickerOnClickListener = new AsmtlDetailsSecondActionOtherListener(ActivityAsmtlDetails.this);
        ImageButton timeOnClickListener = (ImageButton)findViewById(R.id.asmtl_time_image);
        timeOnClickListener.setOnClickListener(timePickerOnClickListener);

        // register expiry date picker
        OnClickListener expiryPickerListener = new AsmtlDetailsThirdActionListener(ActivityAsmtlDetails.this);
        expiryInput.setOnClickListener(expiryPickerListener);
        OnClickListener expiryPickerOnClickListener = new AsmtlDetailsThirdActionOtherListener(ActivityAsmtlDetails.this);
        ImageButton expiryOnClickListener = (ImageButton)findViewById(R.id.asmtl_expd_image);
        expiryOnClickListener.setOnClickListener(expiryPickerOnClickListener);

        //buttons used to pick images
        ext0Button  = (ImageButton)findViewById(R.id.asmtl_ext0_img);
        ext1Button  = (ImageButton)findViewById(R.id.asmtl_ext1_img);
        ext2Button  = (ImageButton)findViewById(R.id.asmtl_ext2_img);
        ext3Button  = (ImageButton)findViewById(R.id.asmtl_ext3_img);
        ext4Button  = (ImageButton)findViewById(R.id.asmtl_ext4_img);
        ext5Button  = (ImageButton)findViewById(R.id.asmtl_ext5_img);
        ext6Button  = (ImageButton)findViewById(R.id.asmtl_ext6_img);
        ext7Button  = (ImageButton)findViewById(R.id.asmtl_ext7_img);
        ext8Button  = (ImageButton)findViewById(R.id.asmtl_ext8_img);
        ext9Button  = (ImageButton)findViewById(R.id.asmtl_ext9_img);
        extAButton  = (ImageButton)findViewById(R.id.asmtl_exta_img);
        extBButton  = (ImageButton)findViewById(R.id.asmtl_extb_img);
        extCButton  = (ImageButton)findViewById(R.id.asmtl_extc_img);
        extDButton  = (ImageButton)findViewById(R.id.asmtl_extd_img);
        extEButton  = (ImageButton)findViewById(R.id.asmtl_exte_img);
        extFButton  = (ImageButton)findViewById(R.id.asmtl_extf_img);


    }

    @Override
    protected final void save() {
        // Views are looked up again here so save does not depend on loadRecord having bound them,
        // which it skips when an edited record is not found.
        bindViews();
        // If any conversion below throws, the error is logged and the save stops.
        // Values assigned before the failure are new, and the rest keep whatever they held before.
        try {
            newId         = asmtlDao.getNextId();
            costText        = costInput.getText().toString();
            // Date and time are converted before the required-field checks below, so an empty date
            // or time reaches toStorageDate or toStorageTime first. If a conversion throws, save
            // returns without showing a toast.
            dateText        = toStorageDate(dateInput.getText().toString());
            timeText        = toStorageTime(timeInput.getText().toString());
            descriptionText = descriptionInput.getText().toString();
            String expiryDate = expiryInput.getText().toString();
            // Expiry is optional: blank input is stored as an empty string without conversion, and
            // displayRecord skips conversion for it in the same way.
            expiryText      = isBlank(expiryDate) ? "" : toStorageDate(expiryDate);

            //read extra fields
            String text0  = ext0Input.getText().toString();
            String text1  = ext1Input.getText().toString();
            String text2  = ext2Input.getText().toString();
            String text3  = ext3Input.getText().toString();
            String text4  = ext4Input.getText().toString();
            String text5  = ext5Input.getText().toString();
            String text6  = ext6Input.getText().toString();
            String text7  = ext7Input.getText().toString();
            String text8  = ext8Input.getText().toString();
            String text9  = ext9Input.getText().toString();
            String textA  = extAInput.getText().toString();
            String textB  = extBInput.getText().toString();
            String textC  = extCInput.getText().toString();
            String textD  = extDInput.getText().toString();
            String textE  = extEInput.getText().toString();
            String textF  = extFInput.getText().toString();

            //convert extra field values into the form they are stored in
            ext0Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT0[0], text0);
            ext1Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT1[0], text1);
            ext2Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT2[0], text2);
            ext3Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT3[0], text3);
            ext4Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT4[0], text4);
            ext5Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT5[0], text5);
            ext6Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT6[0], text6);
            ext7Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT7[0], text7);
            ext8Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT8[0], text8);
            ext9Value = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXT9[0], text9);
            extAValue = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXTA[0], textA);
            extBValue = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXTB[0], textB);
            extCValue = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXTC[0], textC);
            extDValue = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXTD[0], textD);
            extEValue = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXTE[0], textE);
            extFValue = storeFieldValue(appContext, DatabaseSchema.ASMTL_EXTF[0], textF);
        }catch(Exception ex){
            ex.printStackTrace();
            return;
        }
        // Starts at 1. The first missing field, checked in the order asset, date, time, sets it to
        // 0, shows one toast and takes focus, and the later checks are skipped.
        int allRequiredFieldsCaptured = 1;
        // The asset counts as given if assetId is non-zero from a parent or loaded record, or if
        // any text was typed. For example, assetId 0 with typed text still passes, while assetId 0
        // with an empty box fails.
        if(assetId == 0 && assetInput.length() == 0){
            //asset is a required field
            allRequiredFieldsCaptured = 0;
            showToast("Asset is required...",Toast.LENGTH_SHORT);
            assetInput.requestFocus();
        }else if(dateInput.length() == 0){
            //make sure that user captures a date
            allRequiredFieldsCaptured = 0;
            showToast("Date is required...",Toast.LENGTH_SHORT);
            dateInput.requestFocus();
        }else if(timeInput.length() == 0){
            //make sure user enters a time
            allRequiredFieldsCaptured = 0;
            showToast("Time is required...",Toast.LENGTH_SHORT);
            timeInput.requestFocus();
        }

        // Only a full set of required fields starts the save task. The activity whose fields were
        // filled above is handed to it along with a new progress dialog.
        if(allRequiredFieldsCaptured == 1){
            ProgressDialog progressDialog = new ProgressDialog(this);
            AsmtlSaveTask asmtlSaveTask = new AsmtlSaveTask(this, progressDialog);
            asmtlSaveTask.execute();
        }
    }


    /**
     * Shows or hides each row according to isFieldEnabled. An enabled extra field also has its
     * input and image button set up from its definition, while the description row is only
     * toggled.
     */
    private void updateExtraFieldVisibility(){
        //turn on/off input fields depending on user preference
        try {

            // All rows share one try, so an exception at any step leaves the remaining rows with
            // their current visibility.
            if(!isFieldEnabled(DatabaseSchema.ASMTL_DESC[0])) {
                asmtlDesc_ly.setVisibility(View.GONE);
            }else{
                asmtlDesc_ly.setVisibility(View.VISIBLE);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT0[0])) {
                asmtlExt0_ly.setVisibility(View.GONE);
            }else{
                asmtlExt0_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT0[0],ext0Input,ext0Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT1[0])) {
                asmtlExt1_ly.setVisibility(View.GONE);
            }else{
                asmtlExt1_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT1[0],ext1Input,ext1Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT2[0])) {
                asmtlExt2_ly.setVisibility(View.GONE);
            }else{
                asmtlExt2_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT2[0],ext2Input,ext2Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT3[0])) {
                asmtlExt3_ly.setVisibility(View.GONE);
            }else{
                asmtlExt3_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT3[0],ext3Input,ext3Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT4[0])) {
                asmtlExt4_ly.setVisibility(View.GONE);
            }else{
                asmtlExt4_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT4[0],ext4Input,ext4Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT5[0])) {
                asmtlExt5_ly.setVisibility(View.GONE);
            }else{
                asmtlExt5_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT5[0],ext5Input,ext5Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT6[0])) {
                asmtlExt6_ly.setVisibility(View.GONE);
            }else{
                asmtlExt6_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT6[0],ext6Input,ext6Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT7[0])) {
                asmtlExt7_ly.setVisibility(View.GONE);
            }else{
                asmtlExt7_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT7[0],ext7Input,ext7Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT8[0])) {
                asmtlExt8_ly.setVisibility(View.GONE);
            }else{
                asmtlExt8_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT8[0],ext8Input,ext8Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXT9[0])) {
                asmtlExt9_ly.setVisibility(View.GONE);
            }else{
                asmtlExt9_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXT9[0],ext9Input,ext9Button);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXTA[0])) {
                asmtlExtA_ly.setVisibility(View.GONE);
            }else{
                asmtlExtA_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXTA[0],extAInput,extAButton);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXTB[0])) {
                asmtlExtB_ly.setVisibility(View.GONE);
            }else{
                asmtlExtB_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXTB[0],extBInput,extBButton);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXTC[0])) {
                asmtlExtC_ly.setVisibility(View.GONE);
            }else{
                asmtlExtC_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXTC[0],extCInput,extCButton);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXTD[0])) {
                asmtlExtD_ly.setVisibility(View.GONE);
            }else{
                asmtlExtD_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXTD[0],extDInput,extDButton);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXTE[0])) {
                asmtlExtE_ly.setVisibility(View.GONE);
            }else{
                asmtlExtE_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXTE[0],extEInput,extEButton);
            }

            if(!isFieldEnabled(DatabaseSchema.ASMTL_EXTF[0])) {
                asmtlExtF_ly.setVisibility(View.GONE);
            }else{
                asmtlExtF_ly.setVisibility(View.VISIBLE);
                setupFieldInput(appContext, DatabaseSchema.ASMTL_EXTF[0],extFInput,extFButton);
            }


        }catch(Exception ex){

        }

    }



    //displays data in this activity, screenMode indicates the screen mode (new/edit)
    private void loadRecord(){
        // Each branch binds views before setupInputs and displayRecord, which write into the view
        // fields, and updates visibility last.
        try {
            if (screenMode.equals("com.assetmgr.NEW")) {
                /**
                 * When adding a new record it is always unique so no need to
                 * query the database for it
                 */
                setRecordId(asmtlDao.getNextId());
                // In NEW mode setRecordId ignores the id passed to it and draws its own from
                // getNextId.
                bindViews();
                setupInputs();
                //if cloning then load the cloned record to display its fields
                if(getCloningRecordId() > 0){
                    // The cloned record is read by its own id and shown, so the new screen starts
                    // with its values. Its asset replaces any parent asset that setupInputs set
                    // just before.
                    asmtlList = asmtlDao.findById(getCloningRecordId());

                    if(asmtlList != null){
                        displayRecord(asmtlList.get(0));
                    }
                }
                updateExtraFieldVisibility();

            }else {
                //existing record can exist or not yet in the database
                 asmtlList = asmtlDao.findById(getRecordId());

                // A null or empty result leaves the views unbound and the inputs empty.
                if(asmtlList != null && !asmtlList.isEmpty()){
                    bindViews();
                    setupInputs();
                    displayRecord(asmtlList.get(0));
                    updateExtraFieldVisibility();
                }
            }
        }catch(Exception ex){

        }
    }

    /**
     * Fills the asset autocomplete from all Asrec rows and the reminder spinner from
     * REMINDER_OPTIONS. The two steps have separate try blocks, so a failure in one still lets the
     * other run.
     */
    private void setupInputs(){
        try {
            //display all assets
            ArrayList<Asrec> assets = (ArrayList)asrecDao.findAll();
            // Looked up again here even though bindViews has already set it.
            assetInput    = (AutoCompleteTextView) findViewById(R.id.asmtl_asrec_value);
            AssetSpinnerAdapter assetArrayAdapter = new AssetSpinnerAdapter(ActivityAsmtlDetails.this,
                    R.layout.spin_layout, assets);
            assetInput.setAdapter(assetArrayAdapter);
            assetInput.setOnItemClickListener(new AsmtlDetailsItemClickListener(ActivityAsmtlDetails.this));
            //if this asmtl record is not related to any of the parent tables records
            //sample Asset,Location then the ids for the parents will be zero else
            //one of the parent will have a valid id other than zero
            if (getParentRecordId() > 0) {
                //if this record is linked to parent then get asset name
                assetId = getParentRecordId();
                // A parent id above zero pre-fills the asset. For example, when opened with parent
                // 7, assetId becomes 7 and the text shows that asset's name, which also satisfies
                // the asset check in save.
                assetInput.setText(getAssetName(assetId));
            }
       }catch(Exception ex){
            // A failure anywhere in the asset setup ends here with StorageHelper.init(), and the
            // reminder setup below still runs.
            StorageHelper.init();
        }

        try{
            //bind data to reminder spinner
            String[] reminder = DatabaseSchema.REMINDER_OPTIONS;
            reminderInput        = (Spinner) findViewById(R.id.asmtl_rmdr_value);
            ArrayAdapter adapter = new ArrayAdapter<>(ActivityAsmtlDetails.this,
                    android.R.layout.simple_spinner_dropdown_item, reminder);
            reminderInput.setAdapter(adapter);


            // The selection listener is built with this activity and attached after the adapter.
            reminderInput.setOnItemSelectedListener(new AsmtlDetailsItemSelectedListener(ActivityAsmtlDetails.this));
        }catch(Exception ex){
            StorageHelper.init();
        }
    }

    /**
     * Copies one stored record into the fields and inputs, converting stored dates, times and
     * extra values to display form, the reverse of what save does.
     */
    private void displayRecord(final Asmtl asmtl) {
        try {
            //the id of the asset of this record
            assetId = asmtl.getAsrecId();
            dateText = asmtl.getDate();
            timeText = asmtl.getTime();
            descriptionText = asmtl.getDescription();
            expiryText =asmtl.getExpiryDate();
            reminder = asmtl.getReminder();

            // The assetId read above overrides any id set from a parent, and the asset text is
            // looked up from it.
            assetInput.setText(getAssetName(assetId));
            costInput.setText(asmtl.getCost());
            dateInput.setText(toDisplayDate(dateText));
            timeInput.setText(toDisplayTime(timeText));
            descriptionInput.setText(descriptionText);
            // A blank stored expiry stays blank instead of going through toDisplayDate.
            expiryInput.setText(isBlank(expiryText) ? "" : toDisplayDate(expiryText));
            // Selects the record's reminder in the spinner that setupInputs built, which is why
            // setupInputs must run first.
            setSpinnerSelection(reminderInput, (Object) reminder);

            // Each extra value is converted back with restoreFieldValue. An exception stops the
            // remaining inputs from being filled, so they keep their previous text.
            String textValue = asmtl.getExt0();
            ext0Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT0[0],textValue));

            textValue = asmtl.getExt1();
            ext1Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT1[0],textValue));

            textValue = asmtl.getExt2();
            ext2Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT2[0],textValue));

            textValue = asmtl.getExt3();
            ext3Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT3[0],textValue));

            textValue = asmtl.getExt4();
            ext4Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT4[0],textValue));

            textValue = asmtl.getExt5();
            ext5Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT5[0],textValue));

            textValue = asmtl.getExt6();
            ext6Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT6[0],textValue));

            textValue = asmtl.getExt7();
            ext7Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT7[0],textValue));

            textValue = asmtl.getExt8();
            ext8Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT8[0],textValue));

            textValue = asmtl.getExt9();
            ext9Input.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXT9[0],textValue));

            textValue = asmtl.getExtA();
            extAInput.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXTA[0],textValue));

            textValue = asmtl.getExtB();
            extBInput.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXTB[0],textValue));

            textValue = asmtl.getExtC();
            extCInput.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXTC[0],textValue));

            textValue = asmtl.getExtD();
            extDInput.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXTD[0],textValue));

            textValue = asmtl.getExtE();
            extEInput.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXTE[0],textValue));

            textValue = asmtl.getExtF();
            extFInput.setText(restoreFieldValue(appContext, DatabaseSchema.ASMTL_EXTF[0],textValue));
        }catch(Exception ex){

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //keep the camera image uri across camera operations
        if(cameraImageUri != null){
            // The Uri is saved as a string and only when it is set, so the key's presence tells
            // onRestoreInstanceState whether there is one.
            outState.putString("cameraImageUri", cameraImageUri.toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        //restore the camera image uri after camera operations
        if(outState.containsKey("cameraImageUri")){
            // Parsed back from the same string key written in onSaveInstanceState.
            cameraImageUri = Uri.parse(outState.getString("cameraImageUri"));
        }
    }

    @Override
    protected final void setRecordId(final int id) {
        // In NEW mode the argument is ignored and the id comes from asmtlDao.getNextId(). If that
        // throws, recordId keeps its previous value. Other modes store the id as given.
        if (screenMode.equals("com.assetmgr.NEW")) {
            /**
             * When adding a new record it is always unique so no need to
             * query the database.
             */
            try{
                this.recordId = asmtlDao.getNextId();
            }catch(AsmtlException ex){
                ex.printStackTrace();
            }

        } else {
            //we have a valid id we use.
            this.recordId = id;
        }

    }

    /** The personalised field definitions the extra inputs are converted and set up with. */
    List<Asfld> appContext;
    /**
     * Result of the last findById in loadRecord; only its first element is displayed.
     */
    List<Asmtl> asmtlList;
    /**
     * Kept across activity recreation by onSaveInstanceState and onRestoreInstanceState.
     */
    Uri cameraImageUri;

    /**
     * onActivityResult reads this to decide whether to forward a result to handleActivityResult.
     */
    int getModuleType() {
        return moduleType;
    }

    /** Loads the field definitions, each with its on/off flag read from the preferences. */
    void initExtraFieldFlags(int moduleType) {
        fieldDefs = loadFieldRows();
    }

    /**
     * Forwards to showHint. onCreate passes its button flag as the third argument and a null
     * title.
     */
    void showHelpDialog(String prefKey, String text, boolean isHtml, String title) {
        showHint(prefKey, text, isHtml, title);
    }

    /**
     * Forwards results that are not reload codes to handleScanResult.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        handleScanResult(requestCode, resultCode, intent);
    }

    /**
     * bindViews uses this to replace each extra field label's layout text with resolvePref's
     * result.
     */
    String getCustomLabel(String label) {
        return resolvePref(label);
    }

    /**
     * Converts typed text to stored form through toStoredValue. save calls it once for each extra
     * field.
     */
    String storeFieldValue(List<Asfld> defs, String fieldName, String val) {
        return toStoredValue(defs, fieldName, val);
    }

    /**
     * The reverse of storeFieldValue, used by displayRecord and delegating to toDisplayValue.
     */
    String restoreFieldValue(List<Asfld> defs, String fieldName, String val) {
        return toDisplayValue(defs, fieldName, val);
    }

    /**
     * Forwards an enabled field's definition list, name, input and image button to bindFieldInput.
     */
    void setupFieldInput(List<Asfld> defs, String fieldName, EditText fieldInput, ImageButton fieldImage) {
        bindFieldInput(defs, fieldName, fieldInput, fieldImage);
    }

    /**
     * Used by save for the date and the non-blank expiry. displayRecord converts back with
     * toDisplayDate.
     */
    String toStorageDate(String date) {
        return toDbDate(date);
    }

    /**
     * Used by save for the time. displayRecord converts back with toDisplayTime.
     */
    String toStorageTime(String time) {
        return toDbTime(time);
    }

    /**
     * Forwards to selectSpinnerItem. displayRecord passes the record's reminder.
     */
    void setSpinnerSelection(Spinner spinner, Object row) {
        selectSpinnerItem(spinner, row);
    }

}
