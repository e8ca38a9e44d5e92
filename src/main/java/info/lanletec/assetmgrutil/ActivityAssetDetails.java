/*
 * Shows, edits or creates one asset record, with the screen chosen by the SCREEN_MODE intent
 * extra. View mode runs a search and pages through the results with a ViewPager and floating
 * action buttons. Edit mode loads one record into input fields. New mode takes the next free id
 * and may prefill from a cloned record. reload binds the inputs, loads statuses, fills the fields
 * and applies field visibility in that order; save reads the inputs back, checks the name and
 * barcodes, then starts AssetSaveTask. onActivityResult routes returns from image, category,
 * location and status screens by request code.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asfld.vo.Asfld;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.asrec.exception.AsrecException;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements SelectionListener, whose onCategorySelected and onLocationSelected pass a chosen
 * category or location into the inputs.
 */
public class ActivityAssetDetails extends BaseActivity implements SelectionListener {

	/**
	 * Holds VIEW, EDIT or NEW from the intent. onResume, the options menu, reload and setAssetId
	 * all call equals on it, so it must be set before any of them runs.
	 */
	String screenMode;
	String value;
	String name;
	String description;
	/**
	 * Set by setCategory and setLocation from the chosen record and reset to 0 by setAscatField
	 * and setAslocField; the text inputs only show the names.
	 */
	int categoryId;
	int locationId;
	String barcode1;
	String barcode2;
	String year;
	String isbn;
	String make;
	String brand;
	/**
	 * Parsed by save from the quantity input. A blank input gives 1, and text that is not an
	 * integer makes Integer.parseInt throw out of save before any check runs.
	 */
	int	quantity;
	/**
	 * save sets this to "Y" on every call, whatever the status spinner shows.
	 */
	String stockStatus;
	String price;
	String discount;
	String receiptNo;
	/**
	 * Holds the input text converted by parseDate; a blank input stays empty and is not converted.
	 */
	String purchaseDate;
	String purchaseStr;
	String vatText;
	/**
	 * Looked up by bindViews and null until it has run, so fillFields and save depend on bindViews
	 * having been called on the edit layout first.
	 */
	private EditText nameEdit;
	private EditText descEdit;
	private EditText valueEdit;
	private EditText makeEdit;
	private EditText brandEdit;
	private EditText quantityEdit;
	EditText barcode1Edit;
	EditText barcode2Edit;
	private EditText yearEdit;
	EditText isbnEdit;
	private EditText categoryEdit;
	private EditText locationEdit;
	private EditText priceEdit;
	private EditText discountEdit;
	private EditText receiptNoEdit;
	protected EditText purchaseDateEdit;
	private EditText purchaseStrEdit;
	private EditText vatEdit;
	private EditText netAmountEdit;
	private EditText grossAmountEdit;
	private EditText lifeSpanEdit;
	private EditText standardEdit;
	private EditText qualityEdit;
	private EditText extra0Edit;
	private EditText extra1Edit;
	private EditText extra2Edit;
	private EditText extra3Edit;
	private EditText extra4Edit;
	private EditText extra5Edit;
	private EditText extra6Edit;
	private EditText extra7Edit;
	private EditText extra8Edit;
	private EditText extra9Edit;

	/**
	 * Rows wrapping each optional input; updateRowVisibility shows or hides each one from the
	 * field settings.
	 */
	private LinearLayout	barcode1Row;
	private LinearLayout	barcode2Row;
	private LinearLayout	yearRow;
	private LinearLayout	isbnRow;
	private LinearLayout	makeRow;
	private LinearLayout	brandRow;
	private LinearLayout	quantityRow;
	private LinearLayout	priceRow;
	private LinearLayout	discountRow;
	private LinearLayout	receiptNoRow;
	private LinearLayout	purchaseDateRow;
	private LinearLayout	purchaseStrRow;
	private LinearLayout	vatRow;
	private LinearLayout netAmountRow;
	private LinearLayout grossAmountRow;
	private LinearLayout lifeSpanRow;
	private LinearLayout standardRow;
	private LinearLayout qualityRow;
	private LinearLayout	extra0Row;
	private LinearLayout	extra1Row;
	private LinearLayout	extra2Row;
	private LinearLayout	extra3Row;
	private LinearLayout	extra4Row;
	private LinearLayout	extra5Row;
	private LinearLayout	extra6Row;
	private LinearLayout	extra7Row;
	private LinearLayout	extra8Row;
	private LinearLayout	extra9Row;

	/**
	 * Filled by loadStatuses; fillFields and the status branch of onActivityResult select an item
	 * in it through selectSpinnerItem.
	 */
	private Spinner statusSpinner;

	/**
	 * 2 for view and 3 for edit or new, passed to applyMode in onCreate; onActivityResult forwards
	 * request codes it does not recognise only when getMode() reports 3.
	 */
	private int mode;

	LinearLayout imagesLayout;
	/**
	 * Wrap-content parameters that refreshImages rebuilds each time it clears the image strip.
	 */
	LinearLayout.LayoutParams imageLayoutParams;
	int imageIndex = 0;
	/**
	 * Set through setDialogMode or setImageAction. showImageDialog compares it with NEW to choose
	 * the offered actions, and refreshImages compares it with EDIT before deleting the selected
	 * image's file.
	 */
	private String dialogMode;
	/**
	 * Maps an image view in the strip to its file on disk; refreshImages looks up the selected
	 * image view's file here.
	 */
	HashMap<ImageView,File> imageFiles;

	/**
	 * Each one is paired with the extra input of the same number and handed to bindFieldInput when
	 * that extra row is visible.
	 */
	private ImageView extra0Image;
	private ImageView extra1Image;
	private ImageView extra2Image;
	private ImageView extra3Image;
	private ImageView extra4Image;
	private ImageView extra5Image;
	private ImageView extra6Image;
	private ImageView extra7Image;
	private ImageView extra8Image;
	private ImageView extra9Image;

	/**
	 * Together with the fields above, these hold the values save copies from the inputs before
	 * starting AssetSaveTask, which is given this activity.
	 */
	String netAmount;
	String grossAmount;
	String lifeSpan;
	int statusId;
	String standard;
	String quality;
	/**
	 * Taken from asrecDao.nextId() at the start of every save; a failing call leaves the previous
	 * value.
	 */
	int newAssetId;
	/**
	 * The moment save ran, formatted with DatabaseSchema.compactTimestampFormat.
	 */
	String timestamp;
	/**
	 * Extra values after encodeField has converted the input text using the loaded field
	 * definitions.
	 */
	String extra0Value;
	String extra1Value;
	String extra2Value;
	String extra3Value;
	String extra4Value;
	String extra5Value;
	String extra6Value;
	String extra7Value;
	String extra8Value;
	String extra9Value;
	AsrecPagerAdapter pagerAdapter;
	private Intent intent;
    /**
     * Reset to an empty string in save before the duplicate checks. hasDuplicateBarcode then
     * appends one line for each column in which it finds another asset holding the value.
     */
    private String duplicateText;
	/**
	 * The three floating buttons are looked up and wired in reload only in view mode.
	 * setFabVisible dereferences all three, so it can only run after that lookup.
	 */
	private FloatingActionButton printFab;
	private FloatingActionButton barcodeFab;
	private FloatingActionButton maintenanceFab;
	/**
	 * Photo location built by showImageChoices before its dialog opens, and kept across rotation
	 * through onSaveInstanceState and onRestoreInstanceState.
	 */
	Uri cameraImageUri;

	/**
	 * Chooses the layout, context mode and title from SCREEN_MODE and reads the extras that mode
	 * needs, then applies the mode, sets up the toolbar and reloads. View reads the asset id, page
	 * position, request code, search text and barcode filter. Edit reads only the asset id, and
	 * new reads an optional clone id. A mode outside these cases sets no layout, keeps the default
	 * title and leaves mode at 0.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Field definitions are loaded first because reload passes them to decodeField through
		// fillFields, and save passes them to encodeField.
		assetFields = asfldDao.loadFields();
		intent = getIntent();
		screenMode = intent.getStringExtra("com.assetmgr.SCREEN_MODE");
		String title = getString(R.string.title_activity_asrec_details);
		// getStringExtra gives null when the extra is absent, and a switch on a null String throws
		// NullPointerException.
		switch (screenMode) {
		case "com.assetmgr.VIEW":
			setContentView(R.layout.activity_asset_details_view);
			mode = 2;
			// The id and page position both default to -1 when their extras are missing; a page
			// position of -1 leaves the pager on its first page.
			setAssetId(intent.getIntExtra("com.assetmgr.ASSET_ID",-1));
			setPagePosition(intent.getIntExtra("com.assetmgr.EXTRA_CURRENT_PAGE_POSITION",-1));
			setRequestCode(intent.getIntExtra("com.assetmgr.PASSED_IN_REQUEST_CODE",0));
			setSearchText(intent.getStringExtra("com.assetmgr.EXTRA_SEARCH_TEXT"));
			setBarcodeText(intent.getStringExtra("com.assetmgr.EXTRA_BARCODE_TEXT"));
			// The hint is keyed by the preference doNotShowAgainImageView, passed as HTML and
			// given no title.
			showHelp("doNotShowAgainImageView", "<p>Long-press an image to open it in Image Viewer</p>",true,null);
			break;
		case "com.assetmgr.EDIT":
			setContentView(R.layout.app_bar_activity_asset_details_edit);
			setAssetId(intent.getIntExtra("com.assetmgr.ASSET_ID",-1));
			mode = 3;
			title = getString(R.string.title_activity_asrec_details_edit);
			break;
		case "com.assetmgr.NEW":
			int cloneAssetId = intent.getIntExtra("cloningRecordID",-1);
			// -1 is the default when cloningRecordID is absent, so only a real id is set; reload
			// fills the inputs from that record only when the clone id is above 0.
			if (cloneAssetId != -1)	{
				setCloneId(cloneAssetId);
			}
			setContentView(R.layout.app_bar_activity_asset_details_edit);
			mode = 3;
			title = getString(R.string.title_activity_asrec_details_new);
			break;
		}
		// setContextMode records the value that getMode() later returns in onActivityResult.
		applyMode(mode);
		setupToolbar(title,false);

		// In new mode the asset id comes from asrecDao.nextId() here. The intent's ASSET_ID is ignored,
		// because setAssetId discards its argument in that mode.
		reload();
		if (screenMode.equals("com.assetmgr.VIEW")) {
			showHint(this,(View) null);
			refreshViewMode();
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		if (screenMode.equals("com.assetmgr.VIEW")) {
			refreshViewMode();
		}
	}

	/**
	 * The back press is handed to handleBack together with the screen mode string.
	 */
	@Override
	public void onBackPressed() {

		handleBack(screenMode);
	}

	/**
	 * Every mode except EDIT, NEW and CLONE gets the view menu, and those three get the edit menu.
	 * The fields and settings menus are added in all cases.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (!screenMode.equals("com.assetmgr.EDIT") && !screenMode.equals("com.assetmgr.NEW") && !screenMode.equals("com.assetmgr.CLONE")) {
			getMenuInflater().inflate(R.menu.menu_asset_view, menu);
		} else {
			getMenuInflater().inflate(R.menu.menu_edit_details, menu);
		}
		getMenuInflater().inflate(R.menu.menu_asset_fields, menu);
		getMenuInflater().inflate(R.menu.settings, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Hides the fields item on tablets. On a phone where isViewOnly() is true, the maintenance,
	 * print and barcode items are hidden; otherwise they are shown. Example: on a phone with
	 * floating buttons on, the three items are hidden while reload makes the buttons visible; on a
	 * tablet the items show and reload hides the buttons. findItem returns null for items the
	 * inflated menus lack, hence the null checks.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		MenuItem item = menu.findItem(R.id.ic_action_content_fields);
		MenuItem item1 = menu.findItem(R.id.ic_action_content_maintain_asset);
		MenuItem item2 = menu.findItem(R.id.ic_action_content_print_asset);
		MenuItem item3 = menu.findItem(R.id.ic_action_content_print_generate_barcode);
		if (isTablet() && item != null)	{
			item.setVisible(false);
		}
		if (!isTablet() && isViewOnly()) {
			if (item1 != null) {
				item1.setVisible(false);
			}
			if (item2 != null) {
				item2.setVisible(false);
			}
			if (item3 != null) {
				item3.setVisible(false);
			}
		} else {
			if (item1 != null) {
				item1.setVisible(true);
			}
			if (item2 != null) {
				item2.setVisible(true);
			}
			if (item3 != null) {
				item3.setVisible(true);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Dispatches on the request code. Image codes refresh either the image strip (100, 105) or the
	 * per-field thumbnails (155, 165). Category, location and status codes apply the returned
	 * choice, and 70, 150, 160 and 30 reload the record.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// The parameter intent hides the field of the same name, so every extra read below comes
		// from the returned data, not from the intent that started this screen.
		try {
			if (requestCode == 100)	{
				if (resultCode == RESULT_CANCELED) {
	
					Toast.makeText(getApplicationContext(),"Image Capture / Select cancelled",Toast.LENGTH_SHORT).show();
				}
				// The strip is refreshed whatever the result. With deleteFlag false, refreshImages
				// first deletes the selected image's file when the image dialog mode is EDIT.
				refreshImages(false);
			} else if (requestCode == 105)	{

				if (resultCode == RESULT_OK) {

					// A picked image (105) is copied into the file storage.buildPhotoFile returns under the
					// asset table folder, keyed by the current asset id.
					File imageFile = storage.buildPhotoFile(60, DatabaseSchema.assetsTable[1], getAssetId(),true);
					StorageHelper.copyFile(getImageUriFrom(intent),imageFile);
				}
				refreshImages(false);
			} else if (requestCode == 155)	{
				
				if (resultCode == RESULT_CANCELED) {
		
					Toast.makeText(getApplicationContext(),"Image Capture / Select cancelled",Toast.LENGTH_SHORT).show();
				}
				// Thumbnails are reloaded for the image asset id, the selected field tag and the
				// selected image view, whether or not the capture was cancelled.
				loadThumbnails(false);
			} else if (requestCode == 165)	{

				if (resultCode == RESULT_OK)	{
							
						// The folder path comes from getImageAssetId() and the field tag, so a new
						// record cloning another uses the cloned record's folder. The folder is
						// recorded in storageFolder before the copy.
						String imagePath = getImageFolder(getImageAssetId(), getImageTag());
						File imageFile = storage.buildPhotoFile(60, imagePath, getAssetId(),false);
						setStorageFolder(imagePath);
						StorageHelper.copyFile(getImageUriFrom(intent),imageFile);		
				}
				loadThumbnails(false);
			} else if (requestCode == 80)	{

				// handle response to new Category
				if (resultCode == RESULT_OK) {

					// The returned id defaults to 0. If findById finds no match, get(0) throws
					// into the outer catch and the category stays unchanged.
					int ascatNo = intent.getIntExtra("com.assetmgr.ASSET_ID", 0);
					List<Ascat> list = ascatDao.findById(ascatNo);
					Ascat ascat = list.get(0);
					setCategory(ascat);
				}
			} else if (requestCode == 85)	{

				// handle response to new Location
				if (resultCode == RESULT_OK) {

					// Same pattern as the category branch, for the returned location id.
					int asrecNo = intent.getIntExtra("com.assetmgr.ASSET_ID", 0);
					List<Asloc> list = aslocDao.findById(asrecNo);
					Asloc asloc = list.get(0);
					setLocation(asloc);
				}
			} else if (requestCode == 90)	{

				// handle response to new Status
				if (resultCode == RESULT_OK) {

					// Statuses are reloaded before the selection so the spinner includes the one
					// just added; the returned id defaults to -1.
					loadStatuses();	
					int statusNo = intent.getIntExtra("com.assetmgr.ASSET_ID", -1);
					selectSpinnerItem(statusSpinner, statusNo);
					statusSpinner.requestFocus();
				}
			} else if (requestCode == 70)	{

				// Request codes 70, 150 and 160 reload the record whatever the result code.
				reload();
			} else if (requestCode == 150)	{

				reload();
			} else if (requestCode == 160)	{

				reload();
			} else if (requestCode == 30)	{

				// Both outcomes reload. A cancelled return also resets storageFolder to the asset
				// table folder and shows a toast.
				if (resultCode == RESULT_OK) {

					reload();
				} else {

					reload();
					setStorageFolder(DatabaseSchema.assetsTable[1]);
					Toast.makeText(getApplicationContext(),"Edit cancelled... ",Toast.LENGTH_SHORT).show();
				}
			} else {

				// Any other request code reaches handleScanResult only in context mode 3 (edit or
				// new); view mode ignores it.
				if (getMode() == 3)	{
					handleOtherResult(requestCode,resultCode,intent);
				}
			}
		} catch (Exception e)		{

			// A failure in any branch ends here, with only StorageHelper.init() run.
			StorageHelper.init();
		}
	}

	/**
	 * Bind the field views in the layout to my member variables
	 */
	private void bindViews() {

		// Runs from reload in edit and new modes and again at the start of save. A missing view or
		// a failing call stops the binding at that point and ends in StorageHelper.init(), so the
		// views after it keep their earlier values.
		try	{
			barcode1Row = (LinearLayout) findViewById(R.id.asrec_brc1_ly);
			barcode2Row = (LinearLayout) findViewById(R.id.asrec_brc2_ly);
			yearRow = (LinearLayout) findViewById(R.id.asrec_year_ly);
			isbnRow = (LinearLayout) findViewById(R.id.asrec_isbn_ly);
			makeRow = (LinearLayout) findViewById(R.id.asrec_make_ly);
			brandRow = (LinearLayout) findViewById(R.id.asrec_brnd_ly);
			quantityRow = (LinearLayout) findViewById(R.id.asrec_qtty_ly);
			priceRow = (LinearLayout) findViewById(R.id.asrec_pric_ly);
			discountRow = (LinearLayout) findViewById(R.id.asrec_disc_ly);
			receiptNoRow = (LinearLayout) findViewById(R.id.asrec_rcno_ly);
			purchaseDateRow = (LinearLayout) findViewById(R.id.asrec_pdat_ly);
			purchaseStrRow = (LinearLayout) findViewById(R.id.asrec_pstr_ly);
			vatRow = (LinearLayout) findViewById(R.id.asrec_vatx_ly);
			netAmountRow = (LinearLayout) findViewById(R.id.asrec_namt_ly);
			grossAmountRow = (LinearLayout) findViewById(R.id.asrec_gamt_ly);
			lifeSpanRow = (LinearLayout) findViewById(R.id.asrec_life_ly);
			standardRow = (LinearLayout) findViewById(R.id.asrec_stan_ly);
			qualityRow = (LinearLayout) findViewById(R.id.asrec_qlty_ly);
			extra0Row = (LinearLayout) findViewById(R.id.asrec_ext0_ly);
			extra1Row = (LinearLayout) findViewById(R.id.asrec_ext1_ly);
			extra2Row = (LinearLayout) findViewById(R.id.asrec_ext2_ly);
			extra3Row = (LinearLayout) findViewById(R.id.asrec_ext3_ly);
			extra4Row = (LinearLayout) findViewById(R.id.asrec_ext4_ly);
			extra5Row = (LinearLayout) findViewById(R.id.asrec_ext5_ly);
			extra6Row = (LinearLayout) findViewById(R.id.asrec_ext6_ly);
			extra7Row = (LinearLayout) findViewById(R.id.asrec_ext7_ly);
			extra8Row = (LinearLayout) findViewById(R.id.asrec_ext8_ly);
			extra9Row = (LinearLayout) findViewById(R.id.asrec_ext9_ly);
	
			TextView lifeSpanTextView = (TextView) findViewById(R.id.asrec_life_tv);
			TextView extra0textView = (TextView) findViewById(R.id.asrec_ext0_tv);
			TextView extra1textView = (TextView) findViewById(R.id.asrec_ext1_tv);
			TextView extra2textView = (TextView) findViewById(R.id.asrec_ext2_tv);
			TextView extra3textView = (TextView) findViewById(R.id.asrec_ext3_tv);
			TextView extra4textView = (TextView) findViewById(R.id.asrec_ext4_tv);
			TextView extra5textView = (TextView) findViewById(R.id.asrec_ext5_tv);
			TextView extra6textView = (TextView) findViewById(R.id.asrec_ext6_tv);
			TextView extra7textView = (TextView) findViewById(R.id.asrec_ext7_tv);
			TextView extra8textView = (TextView) findViewById(R.id.asrec_ext8_tv);
			TextView extra9textView = (TextView) findViewById(R.id.asrec_ext9_tv);
	
			// Each extra label's layout text is passed through formatForDisplay and replaced with
			// the result.
			extra0textView.setText(formatForDisplay(extra0textView.getText().toString()));
			extra1textView.setText(formatForDisplay(extra1textView.getText().toString()));
			extra2textView.setText(formatForDisplay(extra2textView.getText().toString()));
			extra3textView.setText(formatForDisplay(extra3textView.getText().toString()));
			extra4textView.setText(formatForDisplay(extra4textView.getText().toString()));
			extra5textView.setText(formatForDisplay(extra5textView.getText().toString()));
			extra6textView.setText(formatForDisplay(extra6textView.getText().toString()));
			extra7textView.setText(formatForDisplay(extra7textView.getText().toString()));
			extra8textView.setText(formatForDisplay(extra8textView.getText().toString()));
			extra9textView.setText(formatForDisplay(extra9textView.getText().toString()));
	
			nameEdit = (EditText) findViewById(R.id.asrec_name);
			descEdit = (EditText) findViewById(R.id.asrec_desc);
			valueEdit  = (EditText) findViewById(R.id.asrec_valu);
			makeEdit  = (EditText) findViewById(R.id.asrec_make);
			brandEdit  = (EditText) findViewById(R.id.asrec_brnd);
			quantityEdit  = (EditText) findViewById(R.id.asrec_qtty);
			barcode1Edit  = (EditText) findViewById(R.id.asrec_brc1);
			barcode2Edit  = (EditText) findViewById(R.id.asrec_brc2);
			yearEdit  = (EditText) findViewById(R.id.asrec_year);
			isbnEdit  = (EditText) findViewById(R.id.asrec_isbn);
			priceEdit  = (EditText) findViewById(R.id.asrec_pric);
			discountEdit  = (EditText) findViewById(R.id.asrec_disc);
			receiptNoEdit  = (EditText) findViewById(R.id.asrec_rcno);
			purchaseDateEdit  = (EditText) findViewById(R.id.asrec_pdat);
			purchaseStrEdit  = (EditText) findViewById(R.id.asrec_pstr);
			vatEdit  = (EditText) findViewById(R.id.asrec_vatx);
			netAmountEdit  = (EditText) findViewById(R.id.asrec_namt);
			grossAmountEdit  = (EditText) findViewById(R.id.asrec_gamt);
			lifeSpanEdit  = (EditText) findViewById(R.id.asrec_life);
			standardEdit  = (EditText) findViewById(R.id.asrec_stan);
			qualityEdit  = (EditText) findViewById(R.id.asrec_qlty);
			extra0Edit  = (EditText) findViewById(R.id.asrec_ext0);
			extra1Edit  = (EditText) findViewById(R.id.asrec_ext1);
			extra2Edit  = (EditText) findViewById(R.id.asrec_ext2);
			extra3Edit  = (EditText) findViewById(R.id.asrec_ext3);
			extra4Edit  = (EditText) findViewById(R.id.asrec_ext4);
			extra5Edit  = (EditText) findViewById(R.id.asrec_ext5);
			extra6Edit  = (EditText) findViewById(R.id.asrec_ext6);
			extra7Edit  = (EditText) findViewById(R.id.asrec_ext7);
			extra8Edit  = (EditText) findViewById(R.id.asrec_ext8);
			extra9Edit  = (EditText) findViewById(R.id.asrec_ext9);
			categoryEdit  = (EditText) findViewById(R.id.asrec_ccod);
			locationEdit  = (EditText) findViewById(R.id.asrec_lcod);
	
			statusSpinner = (Spinner) findViewById(R.id.asrec_stac);

			// The three section buttons are optional in the layout; each gets its listener only if
			// the lookup found it.
			ImageView openBySectionButton = (ImageView)findViewById(R.id.asrec_brc1_img);
			if (openBySectionButton != null)	{
	
				openBySectionButton.setOnClickListener(new OpenSecondarySectionClickListener(this));
				
			}
			ImageView openBzSectionButton = (ImageView)findViewById(R.id.asrec_brc2_img);
			if (openBzSectionButton != null)	{
	
				openBzSectionButton.setOnClickListener(new OpenTertiarySectionClickListener(this));
				
			}
			ImageView showPrimarySectionButton = (ImageView)findViewById(R.id.asrec_isbn_img);
			if (showPrimarySectionButton != null)	{
	
				showPrimarySectionButton.setOnClickListener(new ShowPrimarySectionClickListener(this));
				
			}
	
			extra0Image = (ImageView) findViewById(R.id.asrec_ext0_img);
			extra1Image = (ImageView) findViewById(R.id.asrec_ext1_img);
			extra2Image = (ImageView) findViewById(R.id.asrec_ext2_img);
			extra3Image = (ImageView) findViewById(R.id.asrec_ext3_img);
			extra4Image = (ImageView) findViewById(R.id.asrec_ext4_img);
			extra5Image = (ImageView) findViewById(R.id.asrec_ext5_img);
			extra6Image = (ImageView) findViewById(R.id.asrec_ext6_img);
			extra7Image = (ImageView) findViewById(R.id.asrec_ext7_img);
			extra8Image = (ImageView) findViewById(R.id.asrec_ext8_img);
			extra9Image = (ImageView) findViewById(R.id.asrec_ext9_img);
	
			// The category input cannot be typed into. A tap goes to AscatLookupClickListener, and
			// setCategory writes the chosen name into it.
			categoryEdit.setSingleLine();
			categoryEdit.setFocusable(false);
			categoryEdit.setFocusableInTouchMode(false);
			categoryEdit.setClickable(true);
			if (categoryEdit != null)	{
		
				categoryEdit.setOnClickListener(new AscatLookupClickListener(this));
		        
			}
	
	        // The category clear button is wired and then hidden, and the location button below is
	        // handled the same way.
	        ImageView clearCategory = (ImageView)findViewById(R.id.asrec_ccod_img);
	        if (clearCategory != null)	{
				
		        clearCategory.setOnClickListener(new ClearAscatClickListener(this));
				clearCategory.setVisibility(View.GONE);
	
	        }
			locationEdit.setSingleLine();
			locationEdit.setFocusable(false);
			locationEdit.setFocusableInTouchMode(false);
			locationEdit.setClickable(true);
			if (locationEdit != null)	{
				
				locationEdit.setOnClickListener(new LocationLookupClickListener(this));

			}

			ImageView clearLocation = (ImageView)findViewById(R.id.asrec_lcod_img);
			if (clearLocation != null)	{
				
				clearLocation.setOnClickListener(new StartNewAssetListener(this));	
				clearLocation.setVisibility(View.GONE);
			}
			
			ImageView editStatus = (ImageView)findViewById(R.id.asrec_stac_img);
			if (editStatus != null)	{
				
				editStatus.setOnClickListener(new StartNewAssetFromListener(this));

			}
			purchaseDateEdit.setOnClickListener(new SaveAndRefreshClickListener(this));

			ImageView clearPurchaseDate = (ImageView)findViewById(R.id.asrec_pdat_img);
			if (clearPurchaseDate != null)	{
				
				clearPurchaseDate.setOnClickListener(new ReloadAfterSaveClickListener(this));

			}
			
			// The life span input and its label are hidden here even when updateRowVisibility
			// later shows lifeSpanRow.
			lifeSpanEdit.setVisibility(View.GONE);
			assert lifeSpanTextView != null;
			lifeSpanTextView.setVisibility(View.GONE);
		} catch (Exception e) {
		
			StorageHelper.init();
		}
	}

	/*
	 * Return true if the barcode is already used by another asset record as a
	 * Barcode1, Barcode2, ISBN or enabled extra field value
	 */
	private boolean hasDuplicateBarcode(String barcode) {
		
		// Checks barcode1, barcode2 and ISBN, then each enabled extra column. In each list, the
		// first record whose id differs from the current asset sets the result and appends one
		// line naming the column and that record, and the rest of the list is skipped. Example:
		// value 123 held as barcode1 by assets 7 and 9, while editing 7, skips 7, matches 9 and
		// adds one barcode1 line. An exception prints its stack trace and returns what was found
		// so far.
		boolean found = false;
		try{
			Asrec asrec;
			List<Asrec> records1 = asrecDao.findByBarcode1(barcode);
			List<Asrec> records2 = asrecDao.findByBarcode2(barcode);
			List<Asrec> records3 = asrecDao.findByIsbn(barcode);
			new StringBuilder().append(records1.size()).append(" ").append(records2.size()).append(" ").append(records3.size()).append(" ").append(getAssetId());
			if (records1.size() > 0)	{

				for (Iterator<Asrec> it = records1.iterator(); it.hasNext(); )	{

					asrec = it.next();
					if (asrec.getId() != getAssetId()) {

						found = true;
						duplicateText += "\n- "+ DatabaseSchema.assetBarcode1Column[1] + " in " + asrec.getName();
						break;
					}
				}
			}
			if (records2.size() > 0)	{

				for (Iterator<Asrec> it = records2.iterator(); it.hasNext(); )	{

					asrec = it.next();
					if (asrec.getId() != getAssetId()) {

						found = true;
						duplicateText += "\n- "+ DatabaseSchema.assetBarcode2Column[1] + " in " + asrec.getName();
						break;
					}
				}
			}
			if (records3.size() > 0)	{

				for (Iterator<Asrec> it = records3.iterator(); it.hasNext(); )	{

					asrec = it.next();
					if (asrec.getId() != getAssetId()) {
		
						found = true;
						duplicateText += "\n- "+ DatabaseSchema.assetIsbnColumn[1] + " in " + asrec.getName();
						break;
					}
				}
			}
			// Extra columns are searched only when isFieldEnabled accepts the column's key and
			// name pair; their lines use the label from formatForDisplay.
			if(isFieldEnabled(DatabaseSchema.assetExtra0Column[0], DatabaseSchema.assetExtra0Column[1]))	{

				List<Asrec> records = asrecDao.findByExtra0(barcode);
				new StringBuilder().append(records.size()).append(" ");
				if (records.size() > 0)	{
				
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra0Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra1Column[0], DatabaseSchema.assetExtra1Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra1(barcode);
				if (records.size() > 0)	{
				
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra1Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra2Column[0], DatabaseSchema.assetExtra2Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra2(barcode);
				if (records.size() > 0)	{
				
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra2Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra3Column[0], DatabaseSchema.assetExtra3Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra3(barcode);
				if (records.size() > 0)	{
				
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra3Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra4Column[0], DatabaseSchema.assetExtra4Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra4(barcode);
				if (records.size() > 0)	{
				
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra4Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra5Column[0], DatabaseSchema.assetExtra5Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra5(barcode);
				if (records.size() > 0)	{
				
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra5Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra6Column[0], DatabaseSchema.assetExtra6Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra6(barcode);
				if (records.size() > 0)	{
			
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra6Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra7Column[0], DatabaseSchema.assetExtra7Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra7(barcode);
				if (records.size() > 0)	{
			
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra7Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra8Column[0], DatabaseSchema.assetExtra8Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra8(barcode);
				if (records.size() > 0)	{
			
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra8Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
			if(isFieldEnabled(DatabaseSchema.assetExtra9Column[0], DatabaseSchema.assetExtra9Column[1]))	{
	
				List<Asrec> records = asrecDao.findByExtra9(barcode);
				if (records.size() > 0)	{
			
					for (Iterator<Asrec> it = records.iterator(); it.hasNext(); )	{

						asrec = it.next();
						if (asrec.getId() != getAssetId()) {
		
							found = true;
							duplicateText += "\n -"+ formatForDisplay(DatabaseSchema.assetExtra9Column[0]) + " in " + asrec.getName();
							break;
						}
					}
				}
			}
		}
		catch (Exception e){
			
			e.printStackTrace();
		}
		return found;
	}

	/*
	 * Save the asset record according to its current field values
	 * 
	 * @see info.lanletec.assetmgrutil.BaseActivity#save()
	 */
	@Override
	protected final void save() {

		// Reads every input into the fields, then validates. A name is required, and unless
		// duplicate barcodes are allowed, each barcode, the ISBN and each extra value is looked up
		// in other assets. AssetSaveTask starts only when both checks pass. The values are copied
		// before validation, so the fields change even when the save is refused.
		bindViews();
		try {
			// A failing nextId leaves newAssetId at its previous value, and the save carries on.
			newAssetId = asrecDao.nextId();
		} catch (AsrecException e) {
			
			e.printStackTrace();
		}
		value = valueEdit.getText().toString();
		name = nameEdit.getText().toString();
		timestamp = DatabaseSchema.compactTimestampFormat.format(new Date());
		// categoryId and LocationId are set directly
		description = descEdit.getText().toString();
		year = yearEdit.getText().toString();
		make = makeEdit.getText().toString();
		brand = brandEdit.getText().toString();
		barcode1 = barcode1Edit.getText().toString();
		barcode2 = barcode2Edit.getText().toString();
		isbn = isbnEdit.getText().toString();
		String quantityStr = quantityEdit.getText().toString();
		// A blank quantity means 1; for example "" gives 1 and "4" gives 4.
		quantity = (quantityStr.length() > 0) ? Integer.parseInt(quantityStr) : 1;
		stockStatus = "Y";
		price = priceEdit.getText().toString();
		discount = discountEdit.getText().toString();
		receiptNo = receiptNoEdit.getText().toString();
		purchaseDate = purchaseDateEdit.getText().toString();
		if (!purchaseDate.isEmpty()) {
			purchaseDate = parseDate(purchaseDate);
		}
		purchaseStr = purchaseStrEdit.getText().toString();
		vatText = vatEdit.getText().toString();
		netAmount = netAmountEdit.getText().toString();
		grossAmount = grossAmountEdit.getText().toString();
		lifeSpan = lifeSpanEdit.getText().toString();
		standard = standardEdit.getText().toString();
		quality = qualityEdit.getText().toString();
		String asref0 = extra0Edit.getText().toString();
		String asref1 = extra1Edit.getText().toString();
		String asref2 = extra2Edit.getText().toString();
		String asref3 = extra3Edit.getText().toString();
		String asref4 = extra4Edit.getText().toString();
		String asref5 = extra5Edit.getText().toString();
		String asref6 = extra6Edit.getText().toString();
		String asref7 = extra7Edit.getText().toString();
		String asref8 = extra8Edit.getText().toString();
		String asref9 = extra9Edit.getText().toString();
		// fillFields reads these columns back through decodeField with the same definitions.
		extra0Value = encodeField(assetFields,DatabaseSchema.assetExtra0Column[0], asref0);
		extra1Value = encodeField(assetFields, DatabaseSchema.assetExtra1Column[0], asref1);
		extra2Value = encodeField(assetFields,DatabaseSchema.assetExtra2Column[0], asref2);
		extra3Value = encodeField(assetFields, DatabaseSchema.assetExtra3Column[0], asref3);
		extra4Value = encodeField(assetFields,DatabaseSchema.assetExtra4Column[0], asref4);
		extra5Value = encodeField(assetFields, DatabaseSchema.assetExtra5Column[0], asref5);
		extra6Value = encodeField(assetFields,DatabaseSchema.assetExtra6Column[0], asref6);
		extra7Value = encodeField(assetFields, DatabaseSchema.assetExtra7Column[0], asref7);
		extra8Value = encodeField(assetFields,DatabaseSchema.assetExtra8Column[0], asref8);
		extra9Value = encodeField(assetFields, DatabaseSchema.assetExtra9Column[0], asref9);
		boolean ok = true;
		// nameEdit.length() counts the raw text, so a name made only of spaces passes this check.
		if (nameEdit.length() == 0) {
			showMessage("This asset needs at least a name...", Toast.LENGTH_SHORT);
			nameEdit.requestFocus();
			ok = false;
		} else {
			// need to check all barcodes + ISBN for duplicates
			if (!areDuplicateBarcodesAllowed())	{
				// Cleared here so each save's alert lists only the matches found by this save.
				duplicateText ="";
				// Blank inputs, after trimming, are looked up as "====" instead of as empty text.
				// The checks use trimmed text, while the values stored above keep their spaces.
				String b1 = barcode1Edit.getText().toString().trim();	if (b1.length() == 0)	{ b1 = "===="; }
				String b2 = barcode2Edit.getText().toString().trim();	if (b2.length() == 0)	{ b2 = "===="; }
				String il = isbnEdit.getText().toString().trim();		if (il.length() == 0)	{ il = "===="; }
				String e0 = extra0Edit.getText().toString().trim();		if (e0.length() == 0)	{ e0 = "===="; }
				String e1 = extra1Edit.getText().toString().trim();		if (e1.length() == 0)	{ e1 = "===="; }
				String e2 = extra2Edit.getText().toString().trim();		if (e2.length() == 0)	{ e2 = "===="; }
				String e3 = extra3Edit.getText().toString().trim();		if (e3.length() == 0)	{ e3 = "===="; }
				String e4 = extra4Edit.getText().toString().trim();		if (e4.length() == 0)	{ e4 = "===="; }
				String e5 = extra5Edit.getText().toString().trim();		if (e5.length() == 0)	{ e5 = "===="; }
				String e6 = extra6Edit.getText().toString().trim();		if (e6.length() == 0)	{ e6 = "===="; }
				String e7 = extra7Edit.getText().toString().trim();		if (e7.length() == 0)	{ e7 = "===="; }
				String e8 = extra8Edit.getText().toString().trim();		if (e8.length() == 0)	{ e8 = "===="; }
				String e9 = extra9Edit.getText().toString().trim();		if (e9.length() == 0)	{ e9 = "===="; }
				// The || chain stops at the first value that has a duplicate, so duplicateText
				// lists only that value's matches. Example: if barcode2 is held by another asset,
				// b1 is checked, b2 matches, and the ISBN and extras are never queried.
				boolean dupBarc = (hasDuplicateBarcode(b1));
				dupBarc = dupBarc || hasDuplicateBarcode(b2);
				dupBarc = dupBarc || hasDuplicateBarcode(il);
				dupBarc = dupBarc || hasDuplicateBarcode(e0);
				dupBarc = dupBarc || hasDuplicateBarcode(e1);
				dupBarc = dupBarc || hasDuplicateBarcode(e2);
				dupBarc = dupBarc || hasDuplicateBarcode(e3);
				dupBarc = dupBarc || hasDuplicateBarcode(e4);
				dupBarc = dupBarc || hasDuplicateBarcode(e5);
				dupBarc = dupBarc || hasDuplicateBarcode(e6);
				dupBarc = dupBarc || hasDuplicateBarcode(e7);
				dupBarc = dupBarc || hasDuplicateBarcode(e8);
				dupBarc = dupBarc || hasDuplicateBarcode(e9);
	
				if (dupBarc) {
	
					ok = false;
					CharSequence title = "Duplicate Barcodes Not Allowed";
					CharSequence message = "Another asset record has at least one of the barcodes specified for this asset. You can allow duplicates in the app's Settings.\n"+duplicateText;
					showAlert(title, message);
				}
			}
		}
		if (ok) {
			// A fresh ProgressDialog is created for each save and passed to the task together with
			// this activity.
			ProgressDialog dialog = new ProgressDialog(this);
			new AssetSaveTask(this, dialog).execute();
		}
	}

	private void setCategory(Ascat ascat) {

		// Stores the category id and shows its name. A null category throws inside the try, so the
		// id and the text both keep their previous values and StorageHelper.init() runs.
		try {
			categoryId = ascat.getId();
			categoryEdit.setText(ascat.getName());
		} catch (Exception e) {
			
			StorageHelper.init();
		}
	}

	private void setLocation(Asloc asloc) {

		// Same as setCategory, for the location id and name.
		try {
			locationId = asloc.getId();
			locationEdit.setText(asloc.getName());
		} catch (Exception e) {
			
			StorageHelper.init();
		}
	}

	/**
	 * Show the category tree dialog
	 */
	void showCategoryTree(Ascat ascat) {

		// The category and location trees share the fragment tag fragmentDialogTreeView.
		SelectableNodesDialog.newCategoryInstance(ascat, "Category").show(getSupportFragmentManager(), "fragmentDialogTreeView");
	}

	/**
	 * Show the location tree dialog
	 */
	void showLocationTree(Asloc asloc) {

		SelectableNodesDialog.newLocationInstance(asloc, "Location").show(getSupportFragmentManager(), "fragmentDialogTreeView");
	}

	protected void loadStatuses() {

		// Loads every status, stores the list through populateStatuses, and installs a fresh
		// adapter and an ItemIdSpinnerListener. The spinner is looked up again here, so this works
		// before bindViews has bound it. An exception stops at the failing step and calls
		// StorageHelper.init().
		try {
			List<Assta> statusList = asstaDao.findAll();
			populateStatuses(statusList);
			statusSpinner = (Spinner) findViewById(R.id.asrec_stac);
			AssetSpinnerAdapter2 adapter = new AssetSpinnerAdapter2(
					this, R.layout.spin_layout, statusList);
			statusSpinner.setAdapter(adapter);
			statusSpinner.setOnItemSelectedListener(new ItemIdSpinnerListener(this));
		} catch (Exception e) {
			
			StorageHelper.init();
		}
	}

	/**
	 * Show or hide the floating Action Buttons
	 */
	private void setFabVisible(boolean show) {

		// Shows or hides all three buttons together; after this, reload hides the print button
		// again on API levels below 19.
		if (show) {
			maintenanceFab.setVisibility(View.VISIBLE);
			printFab.setVisibility(View.VISIBLE);
			barcodeFab.setVisibility(View.VISIBLE);
		} else {
			maintenanceFab.setVisibility(View.GONE);
			printFab.setVisibility(View.GONE);
			barcodeFab.setVisibility(View.GONE);
		}
	}

	/**
	 * The fields to be shown or hidden should be according to the Settings 
	 */
	private void updateRowVisibility() {

		// Each standard row follows isFieldVisible for its column key. Visible extra rows are also
		// bound by bindFieldInput to their input and image, using field definitions loaded again
		// here. An exception stops at that row and is swallowed, so the rows after it keep their
		// earlier visibility.
		try {
			if (!isFieldVisible(DatabaseSchema.makeColumn[0])) {
				makeRow.setVisibility(View.GONE);
			} else {
				makeRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetBrandColumn[0])) {
				brandRow.setVisibility(View.GONE);
			} else {
				brandRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetQuantityColumn[0])) {
				quantityRow.setVisibility(View.GONE);
			} else {
				quantityRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetBarcode1Column[0])) {
				barcode1Row.setVisibility(View.GONE);
			} else {
				barcode1Row.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetBarcode2Column[0])) {
				barcode2Row.setVisibility(View.GONE);
			} else {
				barcode2Row.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible((DatabaseSchema.assetYearColumn[0]))) {
				yearRow.setVisibility(View.GONE);
			} else {
				yearRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetIsbnColumn[0])) {
				isbnRow.setVisibility(View.GONE);
			} else {
				isbnRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetPriceColumn[0])) {
				priceRow.setVisibility(View.GONE);
			} else {
				priceRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetDiscountColumn[0])) {
				discountRow.setVisibility(View.GONE);
			} else {
				discountRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetReceiptNoColumn[0])) {
				receiptNoRow.setVisibility(View.GONE);
			} else {
				receiptNoRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetPurchaseDateColumn[0])) {
				purchaseDateRow.setVisibility(View.GONE);
			} else {
				purchaseDateRow.setVisibility(View.VISIBLE);
			}

			if (!isFieldVisible(DatabaseSchema.assetPurchasedFromColumn[0])) {
				purchaseStrRow.setVisibility(View.GONE);
			} else {
				purchaseStrRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetTaxColumn[0])) {
				vatRow.setVisibility(View.GONE);
			} else {
				vatRow.setVisibility(View.VISIBLE);
			}

			if (!isFieldVisible(DatabaseSchema.assetNetAmountColumn[0])) {
				netAmountRow.setVisibility(View.GONE);
			} else {
				netAmountRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetGrossAmountColumn[0])) {
				grossAmountRow.setVisibility(View.GONE);
			} else {
				grossAmountRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetLifeSpanColumn[0])) {
				lifeSpanRow.setVisibility(View.GONE);
			} else {
				lifeSpanRow.setVisibility(View.VISIBLE);
			}
			if (!isFieldVisible(DatabaseSchema.assetStatusNoteColumn[0])) {
				standardRow.setVisibility(View.GONE);
			} else {
				standardRow.setVisibility(View.VISIBLE);
			}

			if (!isFieldVisible(DatabaseSchema.assetQualityColumn[0])) {
				qualityRow.setVisibility(View.GONE);
			} else {
				qualityRow.setVisibility(View.VISIBLE);
			}
			// Set up the extra field rows
			List<Asfld> assetFields = asfldDao.loadFields();
			if (!isFieldVisible(DatabaseSchema.assetExtra0Column[0])) {
				extra0Row.setVisibility(View.GONE);
			} else {
				extra0Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra0Column[0], extra0Edit,extra0Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra1Column[0])) {
				extra1Row.setVisibility(View.GONE);
			} else {
				extra1Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra1Column[0],extra1Edit,extra1Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra2Column[0])) {
				extra2Row.setVisibility(View.GONE);
			} else {
				extra2Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra2Column[0],extra2Edit,extra2Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra3Column[0])) {
				extra3Row.setVisibility(View.GONE);
			} else {
				extra3Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra3Column[0], extra3Edit,extra3Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra4Column[0])) {
				extra4Row.setVisibility(View.GONE);
			} else {
				extra4Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra4Column[0],extra4Edit,extra4Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra5Column[0])) {
				extra5Row.setVisibility(View.GONE);
			} else {
				extra5Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra5Column[0],extra5Edit,extra5Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra6Column[0])) {
				extra6Row.setVisibility(View.GONE);
			} else {
				extra6Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra6Column[0],extra6Edit,extra6Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra7Column[0])) {
				extra7Row.setVisibility(View.GONE);
			} else {
				extra7Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra7Column[0],extra7Edit,extra7Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra8Column[0])) {
				extra8Row.setVisibility(View.GONE);
			} else {
				extra8Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra8Column[0],extra8Edit,extra8Image);
			}
			if (!isFieldVisible(DatabaseSchema.assetExtra9Column[0])) {
				extra9Row.setVisibility(View.GONE);
			} else {
				extra9Row.setVisibility(View.VISIBLE);
				bindFieldInput(assetFields,DatabaseSchema.assetExtra9Column[0],extra9Edit,extra9Image);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * If this is a New asset record and a clone record has been specified then
	 * load the fields from that record.
	 * If this is in Edit mode then we must (re-)load the record.
	 * If this is in View mode then (re-)load the record list and the pager.
	 */
	protected void reload() {

		// New mode takes an id, rebuilds the image strip, binds the inputs and loads statuses
		// before filling from a clone, so fillFields has inputs and a filled spinner to write
		// into; row visibility comes last. Edit follows the same order for the stored record. View
		// mode pages through search results instead. Any exception is swallowed.
		try {
			if (screenMode.equals("com.assetmgr.NEW")) {
		
				// setAssetId ignores this argument in new mode and calls asrecDao.nextId() again
				// itself.
				setAssetId(asrecDao.nextId());
				refreshImages(true);
				bindViews();
				loadStatuses();
				// A clone id of 0 or less means a blank new record.
				if (getCloneId() > 0)	{
		
					assetRecords = asrecDao.findById(getCloneId());
					if (assetRecords != null) {
		
						fillFields(assetRecords.get(0));
					}
				}
				updateRowVisibility();
			} else { // Edit or View
	
				assetRecords = asrecDao.findById(getAssetId());
				// A null result from findById skips all loading for edit and view.
				if (assetRecords != null) {
		
					if (screenMode.equals("com.assetmgr.VIEW")) {
		
						// View mode pages through the search results rather than the single record
						// just read, and getPagePosition picks the first page shown.
						assetRecords = loadAssetList(getSearchType(),getSearchText(),getBarcodeFilter(),intent,true);
						setRecords(assetRecords);
						List<Asrec> records = assetRecords;
						int currentPagePosition = getPagePosition();
						printFab = (FloatingActionButton) findViewById(R.id.fab_print);
						printFab.setColorFilter(Color.WHITE);
						printFab.setOnClickListener(new PrintAssetClickListener(this));
						maintenanceFab = (FloatingActionButton) findViewById(R.id.fab_asset_maintenance);
						maintenanceFab.setColorFilter(Color.WHITE);
						maintenanceFab.setOnClickListener(new AssetReportClickListener(this));
			
						barcodeFab = (FloatingActionButton) findViewById(R.id.fab_barcode);
						barcodeFab.setColorFilter(Color.WHITE);
						barcodeFab.setOnClickListener(new GenerateBarcodeClickListener(this));
			
						// The floating buttons show on phones when isViewOnly() is true, which
						// matches the menu items hidden in onPrepareOptionsMenu; in every other
						// case they are hidden.
						if (!isTablet() && isViewOnly()) {
							setFabVisible(true);
							// For example, on API level 18 only the maintenance and barcode
							// buttons show.
							if (Build.VERSION.SDK_INT < 19) {
								printFab.setVisibility(View.GONE);
							}
						} else {
							setFabVisible(false);
						}
						
						ViewPager viewPager = (ViewPager) findViewById(R.id.activity_asset_details_view_pager);
						pagerAdapter = new AsrecPagerAdapter(getSupportFragmentManager(), this, records);
						viewPager.setAdapter(pagerAdapter);
						// The stored position is applied only to a non-empty list and only when it
						// is not -1.
						if (records.size() > 0 && currentPagePosition != -1) {
				
							viewPager.setCurrentItem(currentPagePosition, true);
						}
						viewPager.addOnPageChangeListener(new AssetPagePageChangeListener(this));
					} else if (screenMode.equals("com.assetmgr.EDIT")) {

						refreshImages(true);
						bindViews();
						loadStatuses();
						fillFields(assetRecords.get(0));		
						updateRowVisibility();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param asrec
	 *            The Asrec with the values to show on this screen
	 */
	private void fillFields(Asrec asrec) {

		// Writes each stored value into its input: the quantity as text, the purchase date through
		// formatDate and the extras through decodeField. It then looks up the category and
		// location by code and selects the status. An exception at any step leaves the inputs
		// after it unfilled.
		try {
			nameEdit.setText(asrec.getName());
			valueEdit.setText(asrec.getValue());
			descEdit.setText(asrec.getDescription());
			makeEdit.setText(asrec.getMake());
			brandEdit.setText(asrec.getBrand());
			quantityEdit.setText(String.valueOf(asrec.getQuantity()));
			barcode1Edit.setText(asrec.getBarcode1());
			barcode2Edit.setText(asrec.getBarcode2());
			yearEdit.setText(asrec.getYear());
			isbnEdit.setText(asrec.getIsbn());
			priceEdit.setText(asrec.getPrice());
			discountEdit.setText(asrec.getDiscount());
			receiptNoEdit.setText(asrec.getReceiptNo());
			purchaseDateEdit.setText(formatDate(asrec.getPurchaseDate()));
			purchaseStrEdit.setText(asrec.getPurchaseStr());
			vatEdit.setText(asrec.getVatText());
			netAmountEdit.setText(asrec.getTotalAmount());
			grossAmountEdit.setText(asrec.getGrossAmount());
			lifeSpanEdit.setText(asrec.getLifeSpan());
			standardEdit.setText(asrec.getStandard());
			qualityEdit.setText(asrec.getQuality());
			extra0Edit.setText(decodeField(assetFields, DatabaseSchema.assetExtra0Column[0],asrec.getExtra0()));
			extra1Edit.setText(decodeField(assetFields,DatabaseSchema.assetExtra1Column[0], asrec.getExtra1()));
			extra2Edit.setText(decodeField(assetFields, DatabaseSchema.assetExtra2Column[0],asrec.getExtra2()));
			extra3Edit.setText(decodeField(assetFields,DatabaseSchema.assetExtra3Column[0], asrec.getExtra3()));
			extra4Edit.setText(decodeField(assetFields, DatabaseSchema.assetExtra4Column[0],asrec.getExtra4()));
			extra5Edit.setText(decodeField(assetFields,DatabaseSchema.assetExtra5Column[0], asrec.getExtra5()));
			extra6Edit.setText(decodeField(assetFields, DatabaseSchema.assetExtra6Column[0],asrec.getExtra6()));
			extra7Edit.setText(decodeField(assetFields,DatabaseSchema.assetExtra7Column[0], asrec.getExtra7()));
			extra8Edit.setText(decodeField(assetFields, DatabaseSchema.assetExtra8Column[0],asrec.getExtra8()));
			extra9Edit.setText(decodeField(assetFields,DatabaseSchema.assetExtra9Column[0], asrec.getExtra9()));
	
			// A category or location that is not in its table leaves that field as it is, and the
			// status is still selected.
			List<Ascat> assetCategories = ascatDao.findById(asrec.getCategoryCode());
			Ascat asc = assetCategories.isEmpty() ? null : assetCategories.get(0);
			setCategory(asc);
			List<Asloc> assetLocations = aslocDao.findById(asrec.getLookupCode());
			Asloc asl = assetLocations.isEmpty() ? null : assetLocations.get(0);
			setLocation(asl);
	
			int rawStatus = asrec.getStockStatus();
			// Status values of 0 or less are passed as 0; for example -1 becomes 0 and 4 stays 4.
			if(rawStatus <= 0){
				rawStatus = 0;
			}
			selectSpinnerItem(statusSpinner,rawStatus);
		} catch (Exception e) {
		}
	}

	private void loadThumbnails(boolean deleteFlag) {

		// Runs ThumbnailLoadTask for the image asset id, so a cloned new record shows the source
		// record's thumbnails, along with the selected field tag and image view.
		new ThumbnailLoadTask(this, this
				.getImageAssetId(),deleteFlag, getImageTag(), getImageId()).execute();
	}

	void refreshImages(boolean deleteFlag) {
	
		try {
			// Empties the strip, starts ImageThumbnailLoadTask to refill it and rewires the
			// add-image text to NewAssetClickListener. reload passes true, so loading a record
			// never deletes a file here. A failure in the inner block still leaves the thumbnail
			// task started.
			imagesLayout = (LinearLayout) findViewById(R.id.images_edit);
			imagesLayout.removeAllViews();
	
			imageLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// With deleteFlag false and dialog mode EDIT, the file mapped to the selected image
			// view is deleted before the reload.
			if (!deleteFlag && dialogMode.equals("com.assetmgr.EDIT"))	{
		
				File file = imageFiles.get(getImageId());
				file.delete();
			}
			new ImageThumbnailLoadTask(this, deleteFlag).execute();
			try {
				TextView addImageText = (TextView) findViewById(R.id.btn_new_image);
				addImageText.setOnClickListener(new NewAssetClickListener(this));
			} catch (Exception e)	{
						
				StorageHelper.init();	
			}
		} catch (Exception e)	{
					
			StorageHelper.init();	
		}
	}

	/**
	 * Set the mode, which indicates the purpose of the screen; it may be view, edit, or new
	 *
	 * @param mode String representation of mode
	 */
	protected final void setDialogMode(String mode) {
		
		dialogMode = mode;
	}

	/**
	 * Show the Image options dialog
	 */
	public final void showImageDialog() {
	
		// Storage is prepared before the dialog opens. NEW dialog mode offers take and choose; any
		// other mode adds delete. Both calls pass deleteMode false, so the photo Uri is built
		// under the asset table folder.
		try {
		StorageHelper.prepareStorage("take a picture");
			if (dialogMode.equals("com.assetmgr.NEW")) {
				showImageChoices(new String[] {
						getString(R.string.image_take),
						getString(R.string.image_choose) },getString(R.string.image_title_add),false);
			} else {
				showImageChoices(new String[] {
					getString(R.string.image_take),
					getString(R.string.image_choose),
					getString(R.string.image_delete) },getString(R.string.image_title_edit),false);
			}
		} catch (Exception e)	{
						
			StorageHelper.init();	
		}
	}

	/**
	 * Get the identifier (column name) of the image being handled
	 *
	 * @return the column name
	 */
	protected final String getImageTag() {
		
		// Returns the tag of the selected image's input as text, or null when getEditTarget
		// returns no input.
		EditText currentImgEditText = this.getCurrentImageEdit();	
		
		return (currentImgEditText != null)?(currentImgEditText.getTag().toString()):(null);
	}

	@Override
	protected final void showImageChoices(final String items[], String title,boolean deleteMode) {
		
		// The photo Uri is built before the dialog opens, from the asset table folder normally or
		// from the selected field's folder in delete mode; the last argument to getPhotoUri is the
		// opposite of deleteMode. ImageActionDialogListener receives the same items and
		// deleteMode.
		try {
			String dialogModeStr = DatabaseSchema.assetsTable[1];
			if (deleteMode)	{
				dialogModeStr = this.getImageFolder(getImageAssetId(),getImageTag());
			}
			cameraImageUri = storage.getPhotoUri(60, dialogModeStr, getAssetId(),!deleteMode);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
	
			builder.setItems(items, new ImageActionDialogListener(this,items, deleteMode))
					.setNegativeButton(getString(R.string.action_cancel),new DismissDialogListener2(this));
			builder.show();
		} catch (Exception e)	{
					
			StorageHelper.init();	
		}
	}
	
	/*
	 * Ensure that the photo Uri is not lost on rotation
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
		// Only a Uri that is set is saved, and it is stored as a string.
		if (this.cameraImageUri != null)	{

			savedInstanceState.putString("cameraImageUri", this.cameraImageUri.toString());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		super.onRestoreInstanceState(savedInstanceState);
		 if (savedInstanceState.containsKey("cameraImageUri")) {
			 
			 // The Uri is parsed back only when the key is present, so a state saved without one
			 // leaves the field unchanged.
			 this.cameraImageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
		 } 		
	}

	/**
	 * Set the identifier of the asset record; a new record takes the next free id
	 * @param assetId 
	 */
	@Override
	protected final void setAssetId(int assetId) {

		
		// In new mode the argument is ignored and the id is always taken from asrecDao.nextId(). A
		// failure there leaves the previous id.
		if (screenMode.equals("com.assetmgr.NEW")) {
			try {
				this.recordId = asrecDao.nextId();
			} catch (AsrecException e) {
				StorageHelper.init();
			}
		}	
		else	{
			
			// View and edit take the id from the intent, which is -1 when the extra is absent.
			this.recordId = assetId;
		}
	}

	/**
	 * Pick up the result of choosing a category
	 * @param ascat The chosen category
	 */
	@Override
	public final void onCategorySelected(Ascat ascat) {
		
		// Both selection callbacks go straight to the setters, so a null choice behaves as it does
		// in setCategory and setLocation.
		setCategory(ascat);
	}

	/**
	 * Pick up the result of choosing a location
	 * @param asloc The chosen location
	 */
	@Override
	public final void onLocationSelected(Asloc asloc) {

		setLocation(asloc);
	}
	
	@Override
	protected final int getImageAssetId(){
		
		// Example: a new record cloned from asset 12 reads its images from 12; editing asset 5, or
		// a new record with no clone, uses the current id.
		return (this.screenMode.equals("com.assetmgr.NEW") && this.getCloneId() > 0)?(this.getCloneId()):(this.getAssetId());	
	}

	/**
	 * Field definitions loaded in onCreate and used by fillFields and save; updateRowVisibility
	 * loads its own copy.
	 */
	List<Asfld> assetFields;
	/**
	 * Records from the last reload: the single record in edit mode, the clone source in new mode,
	 * the search results in view mode.
	 */
	List<Asrec> assetRecords;
	/**
	 * Set by onActivityResult to the folder an image was copied into, or back to the asset table
	 * folder after a cancelled edit.
	 */
	String storageFolder;
	View rootLayout;


	/**
	 * The page position and search terms live in inherited state, which reload reads back through
	 * these accessors.
	 */
	void setPagePosition(int position) {
		setCurrentPagePosition(position);
	}

	int getPagePosition() {
		return getCurrentPagePosition();
	}

	void setCurrentPosition(int position) {
		setCurrentPagePosition(position);
	}

	void setSearchText(String searchText) {
		setSearchTerm(searchText);
	}

	void setBarcodeText(String barcodeText) {
		setAltSearchTerm(barcodeText);
	}

	String getBarcodeFilter() {
		return getAltSearchTerm();
	}

	/**
	 * Delegates to runSearch; reload passes this screen's starting intent as results and true for
	 * includedV2.
	 */
	List<Asrec> loadAssetList(int type, String query, String altQuery, Intent results, boolean includedV2) {
		return runSearch(type, query, altQuery, results, includedV2);
	}

	/**
	 * Stores the list in the inherited assets field, which is separate from assetRecords.
	 */
	void setRecords(List<Asrec> records) {
		assets = records;
	}

	void showHelp(String prefKey, String text, boolean isHtml, String title) {
		showHint(prefKey, text, isHtml, title);
	}

	// The mode is the screen's context mode (2 view, 3 edit/new), read back by getMode(); setMode
	// would open the filtered asset list for 2 to 7.
	void applyMode(int mode) {
		setContextMode(mode);
	}

	/** The menu leaves print, barcode and maintenance to the floating buttons when these show. */
	boolean isViewOnly() {
		return showFloatingButtons();
	}

	boolean isTablet() {
		// Masks the screen size bits and compares them with SCREENLAYOUT_SIZE_LARGE; for example a
		// large or xlarge screen counts and a normal one does not.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** View mode re-reads the menu on resume, since the floating-button setting may have changed. */
	void refreshViewMode() {
		supportInvalidateOptionsMenu();
	}

	// The view mode loads the ad banner, as the other screens do with (this, null)
	void showHint(BaseActivity activity, View view) {
		loadAdBanner(activity, view);
	}

	/**
	 * The view argument is ignored; the keyboard is hidden through setKeyboardHidden(true).
	 */
	void hideKeyboard(View view) {
		setKeyboardHidden(true);
	}

	void setSoftInputMode(int mode) {
		getWindow().setSoftInputMode(mode);
	}

	/** The purchase date input and its clear button open the date picker on that input. */
	void saveChanges() {
		setDateTimeInput(purchaseDateEdit);
		showDatePicker();
	}

	/**
	 * Reached only for request codes that onActivityResult does not handle itself, and only in
	 * mode 3.
	 */
	void handleOtherResult(int requestCode, int resultCode, Intent intent) {
		handleScanResult(requestCode, resultCode, intent);
	}

	/**
	 * Returns the File that fileFromIntent derives from the returned data; copyFile uses it as the
	 * source.
	 */
	File getImageUriFrom(Intent intent) {
		return fileFromIntent(intent);
	}

	/**
	 * Folder path for one record and field label; the no-argument form uses the image asset id and
	 * the selected tag.
	 */
	String getImageFolder(int recordId, String label) {
		return photoPath(recordId, label);
	}

	String getImageFolder() {
		return getImageFolder(getImageAssetId(), getImageTag());
	}

	void setStorageFolder(String folder) {
		storageFolder = folder;
	}

	/**
	 * Converts input text to the stored date form; fillFields shows stored dates through
	 * formatDate.
	 */
	String parseDate(String date) {
		return toDbDate(date);
	}

	/**
	 * Used for the extra labels in bindViews and for the column names in the duplicate messages.
	 */
	String formatForDisplay(String label) {
		return resolvePref(label);
	}

	/**
	 * Passes only the column key; hasDuplicateBarcode calls the two-argument isFieldEnabled
	 * instead.
	 */
	boolean isFieldVisible(String key) {
		return isFieldEnabled(key);
	}

	/**
	 * decodeField and encodeField are the pair that fillFields and save use for extra values,
	 * keyed by the field definitions and the column name.
	 */
	String decodeField(List<Asfld> defs, String fieldName, String val) {
		return toDisplayValue(defs, fieldName, val);
	}

	String encodeField(List<Asfld> defs, String fieldName, String val) {
		return toStoredValue(defs, fieldName, val);
	}

	/**
	 * When this returns true, save skips all duplicate lookups.
	 */
	boolean areDuplicateBarcodesAllowed() {
		return allowDuplicateBarcode();
	}

	/**
	 * Stores the status list in the inherited statuses field; loadStatuses calls this before
	 * building the adapter.
	 */
	void populateStatuses(List<Assta> statusList) {
		statuses = statusList;
	}

	/**
	 * The selected image's input, whose tag getImageTag reads.
	 */
	EditText getCurrentImageEdit() {
		return getEditTarget();
	}

	/**
	 * getImageId and getSelectedImageView both return the image target, which refreshImages uses
	 * as the key into imageFiles.
	 */
	ImageView getImageId() {
		return getImageTarget();
	}

	ImageView getSelectedImageView() {
		return getImageTarget();
	}

	void setSelectedImage(ImageView imageView) {
		setImageTarget(imageView);
	}

	/**
	 * Alias for setDialogMode; the value decides the choices in showImageDialog and whether
	 * refreshImages deletes a file.
	 */
	void setImageAction(String action) {
		setDialogMode(action);
	}

	void showImageActionDialog() {
		showImageDialog();
	}

	/**
	 * Calls the inherited loadThumbnails that takes two ints, not the private
	 * loadThumbnails(boolean) above.
	 */
	List<Bitmap> getImageThumbnails(int columnWidth, int columnHeight) {
		return loadThumbnails(columnWidth, columnHeight);
	}

	/**
	 * The index is ignored; the window's indeterminate progress indicator is turned off.
	 */
	void hideImageProgressBar(int index) {
		setProgressBarIndeterminateVisibility(false);
	}

	/** A new record that clones another takes its images from the cloned record. */
	int getSourceAssetId() {
		return getCloneId();
	}

	/**
	 * The three clear methods target different folders: a public subfolder, a folder indexed by
	 * the current asset id, and a pictures subfolder.
	 */
	void clearCacheFolder(String folder) {
		storage.clearDirectory(storage.getPublicSubDir(folder));
	}

	void clearStorageFolder(String folder) {
		storage.clearDirectory(storage.getIndexedDir(getApplicationContext(), folder, getAssetId()));
	}

	void clearPicturesFolder(String folder) {
		storage.clearDirectory(StorageHelper.getPicturesSubDir(getApplicationContext(), folder));
	}

	/**
	 * The record id as text; for example 42 gives "42".
	 */
	String getDisplayName() {
		return String.valueOf(getAssetId());
	}

	/**
	 * The id arrives as text and is parsed, so text that is not an integer throws
	 * NumberFormatException.
	 */
	static String getGalleryFolderName(String recordId, String label) {
		return photoPath(Integer.parseInt(recordId), label);
	}

	/**
	 * Stores the flag that refreshAfterSave reads back through isSaveSuccess.
	 */
	void setSaved(boolean saved) {
		setSaveSuccess(saved);
	}

	/** After a save the result is shown; a saved record closes the screen with its id. */
	void refreshAfterSave() {
		boolean saved = isSaveSuccess();
		showSaveResult();
		if (saved) {
			setRecordId(getAssetId());
			finishWithResult(RESULT_OK);
		}
	}

	/** Every few pages the pager shows the interstitial ad (free edition only). */
	void onSpecialPageSelected() {
		showInterstitial();
	}

	// No category (or none found) clears the field and opens the tree with nothing preselected.
	void setAscatField(Ascat ascat) {
		if (ascat == null) {
			categoryId = 0;
			categoryEdit.setText("");
		}
		showCategoryTree(ascat);
	}

	/**
	 * Mirrors setAscatField for locations: a null location clears the id and the text before the
	 * tree opens.
	 */
	void setAslocField(Asloc asloc) {
		if (asloc == null) {
			locationId = 0;
			locationEdit.setText("");
		}
		showLocationTree(asloc);
	}

	/**
	 * Both methods pass the request code, screen mode and record id straight through, to
	 * openAslocDetails and openAsstaDetails respectively.
	 */
	void startNewAsset(int reqCode, String screenMode, int recordId) {
		openAslocDetails(reqCode, screenMode, recordId);
	}

	void startNewAssetFrom(int reqCode, String screenMode, int recordId) {
		openAsstaDetails(reqCode, screenMode, recordId);
	}

	// Shows a message dialog under the given title
	private void showAlert(CharSequence title, CharSequence message) {
		showMessageDialog(title, message);
	}

}
