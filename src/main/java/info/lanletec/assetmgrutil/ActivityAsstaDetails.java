package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.assta.exception.AsstaException;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.List;

/**
 * Screen for creating a new asset status or editing an existing one.
 */
public class ActivityAsstaDetails extends BaseActivity {

	private EditText nameBox;

	private int mode;
	String screenMode;
	String statusName;
	int statusId;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent launchIntent = getIntent();
		// SCREEN_MODE must be present, because a missing extra makes the equals calls below throw.
		screenMode = launchIntent.getStringExtra("com.assetmgr.SCREEN_MODE");
		
		String screenTitle = getString(R.string.title_activity_asloc_details);
		
		if(screenMode.equals("com.assetmgr.EDIT")) {
			// EDIT and NEW both use mode 3 and the same edit layout.
			mode = 3;
			setContentView(R.layout.app_bar_activity_assta_details_edit);
			//get record id
			
			int statusId = launchIntent.getIntExtra("com.assetmgr.ASSET_ID", -1);
			setRecordId(statusId);
			
		}
		else if(screenMode.equals("com.assetmgr.NEW")) {

			// -1 means no clone was requested. loadRecord loads a clone only when the id is above
			// 0.
			int clonedId = launchIntent.getIntExtra("cloningRecordID", -1);
			if(clonedId != -1) {
				setCloneId(clonedId);
			}
			
			mode = 3;
			setContentView(R.layout.app_bar_activity_assta_details_edit);
			screenTitle = getString(R.string.title_activity_assta_details_new);
		}
		
		setActivityMode(mode);
		setupToolbar(screenTitle,false);
		loadRecord();
    }
	
	@Override
	public void onBackPressed() {
		handleBackPressed(screenMode);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit_details, menu);
	    // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
	    return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Request 30 reloads the record whether or not the edit was confirmed; only a cancel shows
        // the toast.
        if (requestCode == 30){
            if(resultCode == RESULT_OK){
            	loadRecord();
            }
            else{
            	loadRecord();
            	Toast.makeText(getApplicationContext(), "Edit cancelled... ", Toast.LENGTH_SHORT).show();
            }
        }
    }
	
	private void bindViews() {
		nameBox = (EditText)findViewById(R.id.assta_name);
	}
	
	/**
	 * An empty name and an existing status with the same name both fail, and each shows its own
	 * toast. A lookup exception is only logged and does not change the result.
	 */
	private boolean isValid() {
		boolean assetValid = true;
		
		if(nameBox.length() == 0) {
			assetValid = false;
			Toast.makeText(getApplicationContext(), "This status needs at least a name...", Toast.LENGTH_SHORT).show();
			nameBox.requestFocus();
		}
		try{
			List<Assta> existingStatus = asstaDao.findByName(nameBox.getText().toString());
			boolean keepsOwnName = screenMode.equals("com.assetmgr.EDIT") && asstaRecords != null
					&& !asstaRecords.isEmpty() && nameBox.getText().toString().equals(asstaRecords.get(0).getName());
			if(existingStatus.size() > 0 && !keepsOwnName) {
				assetValid = false;
				Toast.makeText(getApplicationContext(), "This status already exists. Choose a different one...", Toast.LENGTH_SHORT).show();
				nameBox.requestFocus();
			}
		}
		catch(AsstaException e) {
			e.printStackTrace();
		} 
		
		return assetValid;
	}

	@Override
	protected final void saveRecord() {
		// Views are rebound because loadRecord binds them only on some paths; EDIT binds only when
		// the record is found.
		bindViews();
		try {
			// The next id is taken even in EDIT mode. On failure, statusId keeps its previous
			// value.
			statusId = asstaDao.getNextId();
		} catch (AsstaException e) {
			e.printStackTrace();
		}
		statusName = nameBox.getText().toString();
		if(isValid()) {
			ProgressDialog progress = new ProgressDialog(this);      
			new AssetSaveTask2(this,progress).execute();
		}
	}

	private void loadRecord() {
		
		try {
			// In NEW mode, setRecordId ignores its argument and fetches the next id itself.
			if(screenMode.equals("com.assetmgr.NEW")) {
				
				//in case of a new record, no id, so get the next id
				setRecordId(asstaDao.getNextId());

				bindViews();

				//check if a cloned id was supplied and then load it
				if(getCloneId() > 0) {					
					asstaRecords = asstaDao.findById(getCloneId());
					if(asstaRecords != null) {
						fillForm();
					}
				}

			}
			else if(screenMode.equals("com.assetmgr.EDIT")) {
				asstaRecords = asstaDao.findById(getRecordId());
				
				if(asstaRecords != null) {
					bindViews(); // UI boxes needs to be set for loading

					fillForm();
				}
			}
		}
		catch (Exception e) {
			StorageHelper.init();
		}
	}

	private void fillForm() {
		nameBox.setText(asstaRecords.get(0).getName());
	}
	

	/**
	 * In NEW mode the argument is ignored and recordId is always the DAO's next id. If that call
	 * fails, recordId keeps its previous value.
	 */
	@Override
	protected final void setRecordId(int statusId) {
		
		if (screenMode.equals("com.assetmgr.NEW")) {
			try {
				recordId = asstaDao.getNextId();
			}
			catch (AsstaException e) {
				e.printStackTrace();
			}
		}
		else {
			recordId = statusId;
		}
	}

	List<Assta> asstaRecords;

	/** The record being edited is the status; its id is the record id. */
	@Override
	protected int getAssetId() {
		return getRecordId();
	}

	/** A new status keeps the id it was saved under, for the result sent back. */
	void setStatus(int statusId) {
		recordId = statusId;
	}

	/** Shows whether the save worked and returns the status id to the caller. */
	void finishSave() {
		boolean saved = isSaveSuccess();
		showSaveResult();
		if (saved) {
			finishWithResult(RESULT_OK);
		}
	}
}
