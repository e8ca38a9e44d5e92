package info.lanletec.assetmgrutil;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.text.SpannedString;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.assetmgr.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import info.lanletec.cloud.CloudAuth;
import info.lanletec.cloud.PackageInfoHelper;
import info.lanletec.dbutils.AppHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.dao.AscatDao;
import info.lanletec.dbutils.ascat.dao.AscatQuery;
import info.lanletec.dbutils.ascat.exception.AscatException;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asfld.vo.Asfld;
import info.lanletec.dbutils.asloc.dao.AslocDao;
import info.lanletec.dbutils.asloc.dao.AslocQuery;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.aslsi.dao.AslsiDao;
import info.lanletec.dbutils.aslsi.dao.AslsiQuery;
import info.lanletec.dbutils.aslsi.exception.AslsiException;
import info.lanletec.dbutils.aslsi.vo.Aslsi;
import info.lanletec.dbutils.aslst.dao.AslstDao;
import info.lanletec.dbutils.aslst.dao.AslstQuery;
import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asmtl.dao.AsmtlDao;
import info.lanletec.dbutils.asmtl.dao.AsmtlQuery;
import info.lanletec.dbutils.asmtl.exception.AsmtlException;
import info.lanletec.dbutils.asmtl.vo.Asmtl;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.dao.AsrecQuery;
import info.lanletec.dbutils.asrec.exception.AsrecException;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.dao.AsstaDao;
import info.lanletec.dbutils.assta.dao.AsstaQuery;
import info.lanletec.dbutils.assta.vo.Assta;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared base for the app's screens. It holds the DAOs, preferences, ad lifecycle,
 * field-definition parsing, date and time conversion and the backup/restore flow. Subclasses
 * override the hooks (save, refreshList, setupGridView, rotateImage, parseAsset, ...) they need; the
 * base entry points (onAccept, onRefresh, onViewChanged, onRotateRequested, ...) call them.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Set by showMoveDialog to the move dialog it builds; each new move dialog overwrites it.
	 */
	protected AlertDialog alertDialog;

	/**
	 * Points at the list inside the move dialog once showMoveDialog has filled it; the item click
	 * listener is attached to it only after the dialog is shown.
	 */
	protected ListView listView;

	/**
	 * Id picked as a move target or selection, set through selectRecord; confirmMove names the
	 * target from it and returnSelection hands it back as the result id.
	 */
	protected int selectedId;

	/**
	 * Files handed to ShareFilesTask by shareImages; cleared to null at the start of each share so
	 * an earlier list is not reused.
	 */
	protected File[] shareFiles;

	/**
	 * Maps each decoded Bitmap back to the File it came from, so captureCurrentPhoto can find the
	 * file behind the picture on screen. loadPhotoBitmaps and loadThumbnails replace the whole map
	 * on each call, so bitmaps from an earlier load no longer resolve.
	 */
	protected HashMap<Bitmap, File> bitmapFiles;

	/**
	 * Source of the version code and name, the package name and the free-edition flag that gates
	 * ads and the paid features throughout this class.
	 */
	protected PackageInfoHelper packageInfo;

	/**
	 * Target of showStatusMessage, which does nothing while this stays null.
	 */
	protected TextView titleView;

	protected BackupRestoreTask backupTask;

	protected LocalDriveClient localClient;

	/**
	 * Created anew by startCloudTask for each Google Drive task, with the saved account name.
	 */
	protected GoogleDriveClient driveClient;

	/**
	 * Created anew by startCloudTask for each Dropbox task, from dropboxApi.
	 */
	protected DropboxTask dropboxTask;

	/**
	 * Built in onCreate from packageInfo.getPackageInfo2().versionCode; versionCode 42 gives
	 * "com.assetmgr.EULA_42". A new versionCode gives a fresh key, so hasAcceptedEula and
	 * hasSeenWhatsNew read false again after an update.
	 */
	protected String eulaKey;

	protected boolean pendingFlag;

	/**
	 * Session handle filled by checkDropboxSession through cloudAuth; checkDropboxLink and each
	 * new DropboxTask read it, and checkDropboxLink does nothing while it is null.
	 */
	protected com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> dropboxApi;

	protected CloudAuth cloudAuth;

	/**
	 * Copy of the "DROPBOX_RESOLVING_ERROR_KEY" preference taken in checkDropboxLink; when true,
	 * the cloud task is started again there.
	 */
	protected boolean dropboxError;

	/**
	 * Holds the dialog from showMessageDialog; the other confirm dialogs in this class use local
	 * variables of the same name and leave this field alone.
	 */
	protected AlertDialog confirmDialog;

	/**
	 * Pixel sizes read from dimension resources in onCreate; the int cast drops any fraction, so
	 * 15.75 px becomes 15.
	 */
	protected int padding0;

	protected int padding5;

	protected int padding10;

	protected int padding15;

	protected int padding20;

	protected int padding250;

	/**
	 * Set by setLoading; true between showLoading and hideLoading.
	 */
	protected boolean actionPending;

	// Toolbar and CAB
	protected ActionMode actionMode;

	protected Uri defaultRingtone;

	/**
	 * Set true by startCloudTask once a task has been handed off; showSaveResult shows the success
	 * toast and clears it, so a second call without a new task shows the failure toast.
	 */
	private boolean saveSuccess;

	/**
	 * Thumbnail height; with padding100 as the width it sizes the image-field thumbnails in
	 * bindFieldInput and bindAssetField.
	 */
	private int padding80;

	private int padding100;

	/**
	 * Menu item a screen keeps between callbacks through setSavedMenuItem and getSavedMenuItem.
	 */
	private MenuItem savedMenuItem;

	/**
	 * Pull-to-refresh layout found by setupSwipeRefresh; stopRefreshing skips it while null.
	 */
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Image view whose tag tells pickImage whether a picture is already attached: a null tag
	 * offers take or choose, any tag adds a delete choice.
	 */
	private ImageView imageTarget;

	/**
	 * Sent to asset details under "com.assetmgr.GROUP_RECORD_ID" by openAssetDetails.
	 */
	private int groupRecordId;

	/**
	 * Adapter over colorPairs, created in buildColorSpinner and refreshed by applyColorSelection.
	 */
	ColorSpinnerAdapter colorAdapter;

	/**
	 * Sorted colour choices from buildColorSpinner; applyColorSelection skips all work while this
	 * is null.
	 */
	private List<_VONameValuePair> colorPairs;

	/**
	 * Action text saved by requestPermission and matched in onRequestPermissionsResult to resume
	 * the flow that needed the permission.
	 */
	private String pendingAction;

	/**
	 * The text field the date and time pickers read their start value from; setDateTimeInput must
	 * run before showDatePicker or showTimePicker, or they fail into their silent catch.
	 */
	private EditText dateTimeInput;

	/**
	 * Field that receives the scanned text in handleScanResult; startScan sets it before launching
	 * the scanner.
	 */
	private EditText scanTarget;

	/**
	 * Field kept for the barcode and clear actions; reloadWithParent scans into it.
	 */
	private EditText editTarget;

	protected ViewPager viewPager;

	// Spinner for Asset List colour codes
	protected Spinner colorSpinner;

	protected String versionLabel;

	/**
	 * Parent record id sent as text under "PARENT_RECORD_ID" by the category and location openers
	 * and by the new-maintenance menu item.
	 */
	private int parentId;

	/**
	 * Appended after " - " to the backup and restore confirm title.
	 */
	private String titleSuffix;

	private int selectedCount;

	/**
	 * Which list or screen mode is active; the code here reads 1, 2, 4, 6, 8, 10, 17, -1 and 21 to
	 * choose dialog texts, tables, the backup scope and delete or move behaviour.
	 */
	private int contextMode;

	private File pendingFile;

	/**
	 * Name of the source group shown in the move dialog and the move confirmation; in mode 1 it is
	 * the placeholder "--the selected--".
	 */
	String chosenName;

	/**
	 * Name of the destination group, looked up by confirmMove from selectedId.
	 */
	String targetName;

	/**
	 * Kind word and preposition ("in", "at", "for") that showMoveDialog picks and confirmMove
	 * reuses in its question.
	 */
	private String itemKind;

	private String preposition;

	/**
	 * File of the photo on screen, found by captureCurrentPhoto; getShareFile returns it.
	 */
	private File currentPhoto;

	/**
	 * Footer bar found by findFooter; showFooter and hideFooter need it set first.
	 */
	private LinearLayout footerLayout;

	/**
	 * Group type being moved: "Category", "Location", "Asset Status" or "Asset List", compared
	 * without regard to case by showMoveDialog and confirmMove.
	 */
	private String moveType;

	String shareTitle;

	private int requestCode;

	/**
	 * Banner view found by loadAdBanner; the lifecycle methods resume, pause and destroy it when
	 * present.
	 */
	AdView adView;

	LinearLayout adContainer;

	/**
	 * Interstitial created by loadInterstitial in the free edition only.
	 */
	private InterstitialAd interstitialAd;

	private int lastOpenedId;

	/**
	 * Last search inputs, saved by runSearch so a screen can read them back through the getters.
	 */
	private int searchType;

	private String searchTerm;

	private String altSearchTerm;

	/**
	 * Chosen storage: 100001 local, 100002 Google Drive, 100003 Dropbox, 100004 OneDrive, 100005
	 * Box, as getStorageName maps them.
	 */
	private int storageType;

	/**
	 * Which image set a cloud task covers: "Asset images only", "Category images only" or "Asset
	 * field images only"; runDriveTask and runDropboxTask switch on it and start nothing for any
	 * other text.
	 */
	private String backupScope;

	protected Toolbar toolbar;

	protected CharSequence pageTitle;

	protected String pageName;

	protected int selectedPosition;

	protected AssetListAdapter listAdapter;

	/**
	 * Current action code: 500 backup, 600 restore, 30 delete from a details screen, 8 and 10
	 * share modes; several dialogs word themselves from it.
	 */
	protected int operation;

	/**
	 * Id of the record the screen shows; finishWithResult returns it under
	 * "com.assetmgr.ASSET_ID".
	 */
	protected int recordId;

	protected List<Asrec> assets;

	protected List<Ascat> categories;

	protected List<Asloc> locations;

	protected List<Assta> statuses;

	protected List<Asmtl> maintLogs;

	/**
	 * Data access objects built once in onCreate with this activity as context; each is also
	 * reachable through alias fields declared further down.
	 */
	protected AsrecDao assetDao;

	protected AscatDao categoryDao;

	protected AslocDao locationDao;

	protected AsstaDao statusDao;

	protected AsmtlDao maintDao;

	protected AslstDao listDao;

	protected AslsiDao listItemDao;

	/**
	 * Query helper; runSearch takes the all-assets count from it.
	 */
	protected AsrecQuery assetQuery;

	/**
	 * Source of the field definition rows that loadFieldRows and openRecord read.
	 */
	protected FieldRepository fieldRepo;

	/**
	 * Field definitions read by the type checks inside buildImageHtml and bindAssetField; a screen
	 * must set it before those run.
	 */
	protected List<Asfld> fieldDefs;

	/**
	 * Folder helper for the per-record picture folders, the public copy folders and the backup
	 * folders.
	 */
	protected StorageHelper storage;

	/**
	 * Default shared preferences, read by nearly every setting helper below.
	 */
	protected SharedPreferences prefs;

	protected SharedPreferences.Editor prefsEditor;

	/**
	 * Sends the WebView's document adapter to the system print service with default attributes,
	 * naming the job after the app name plus " Document".
	 */
	static void printWebView(BaseActivity activity, WebView webView) {

		try {
			PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);

			String jobName = activity.getString(R.string.app_name) + " Document";

			PrintJob printJob = printManager.print(jobName, webView.createPrintDocumentAdapter(), new PrintAttributes.Builder().build());

			printManager.getPrintJobs().add(printJob);
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	static void showDropDownPicker(BaseActivity activity, String options, String title, EditText fieldInput) {

		try {
			// The picker opens only when options hold at least one comma, so a single option
			// without a comma shows nothing.
			if ((options != null) && (options.length() > 0) && options.contains(",")) {
				// The -1 limit keeps empty trailing entries: "A,B," gives three items, the last
				// one empty.
				String[] items = options.split(",", -1);

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				// ChoiceSetTextListener receives the same items array, so the tapped index maps to
				// the text put into fieldInput.
				builder.setItems(items, new ChoiceSetTextListener(activity, fieldInput, items));
				builder.setNegativeButton("Cancel", new DismissDialogListener5(activity));
				builder.create().show();
			}
		} catch (Exception e) {
		}
	}

	static boolean shareFiles(BaseActivity activity, String title, File[] files) {

		if (files.length > 0) {
			ArrayList<Uri> uris = new ArrayList<Uri>();

			for (File file : files) {
				uris.add(Uri.fromFile(file));
			}

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			intent.setType("image/*");

			activity.startActivity(Intent.createChooser(intent, title));

			return true;
		}

		return false;
	}

	static WebView clearWebView(BaseActivity activity, WebView webView) {
		return null;
	}

	/**
	 * Sets up what every other helper here depends on: padding sizes, preferences, DAOs, storage,
	 * cloud auth, the progress dialog and the EULA key, so no helper may run before this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Runs before any layout work so the status bar flag is in place when setupToolbar pads
		// the toolbar below it.
		applyTranslucentStatus();

		// Listview padding
		Resources resources = getResources();

		padding0 = (int) resources.getDimension(R.dimen.listview_custom_padding_all_sides_0dp);
		padding5 = (int) resources.getDimension(R.dimen.listview_custom_padding_all_sides_5dp);
		padding10 = (int) resources.getDimension(R.dimen.listview_custom_padding_all_sides_10dp);
		padding15 = (int) resources.getDimension(R.dimen.listview_custom_padding_all_sides_15dp);
		padding20 = (int) resources.getDimension(R.dimen.listview_custom_padding_all_sides_20dp);

		resources.getDimension(R.dimen.listview_custom_padding_all_sides_50dp);

		padding80 = (int) resources.getDimension(R.dimen.listview_custom_padding_all_sides_80dp);

		padding100 = (int) resources.getDimension(R.dimen.listview_custom_padding_all_sides_100dp);

		resources.getDimension(R.dimen.listview_custom_padding_all_sides_150dp);

		resources.getDimension(R.dimen.listview_custom_padding_all_sides_200dp);

		padding250 = (int) resources.getDimension(R.dimen.listview_custom_padding_all_sides_250dp);

		// The alias fields copy the padding values once; later changes to padding20 and the rest
		// do not reach them.
		basePadding = padding20;
		verticalPadding = padding10;
		sideMargin = padding0;
		sidePadding = padding20;
		paddingSmall = padding5;
		paddingLarge = padding15;
		defaultPadding = padding10;

		// Shared Preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor shared by every preference write in this class; each write calls apply
		// itself.
		prefsEditor = prefs.edit();

		packageInfo = new PackageInfoHelper(this);

		assetDao = new AsrecDao(this);
		categoryDao = new AscatDao(this);
		locationDao = new AslocDao(this);
		statusDao = new AsstaDao(this);
		maintDao = new AsmtlDao(this);
		listDao = new AslstDao(this);
		listItemDao = new AslsiDao(this);
		assetQuery = new AsrecQuery(this);
		new AscatQuery(this);
		new AslocQuery(this);
		new AsstaQuery(this);
		new AsmtlQuery(this);
		new AslstQuery(this);
		new AslsiQuery(this);
		fieldRepo = new FieldRepository(this);

		storage = new StorageHelper(this);
		cloudAuth = new CloudAuth(this);

		// The alias fields point at the same objects as prefs, storage, fieldRepo and the DAOs;
		// reassigning an original later, as loadDisplayPreferences does with prefs, leaves its
		// alias on the old object.
		preferences = prefs;
		preferencesEditor = prefsEditor;
		prefEditor = prefsEditor;
		assetQueries = assetQuery;
		storageHelper = storage;
		fieldHelper = fieldRepo;
		fieldDao = fieldRepo;
		asfldDao = fieldRepo;
		asfldHandler = fieldRepo;
		configDao = fieldRepo;
		asrecDao = assetDao;
		asrecStore = assetDao;
		ascatDao = categoryDao;
		aslocDao = locationDao;
		asstaDao = statusDao;
		asmtlDao = maintDao;
		maintenanceDao = maintDao;
		recordDao = maintDao;
		aslstDao = listDao;
		listHeaderDao = listDao;
		aslsiDao = listItemDao;
		assetListDao = listItemDao;
		packageHelper = packageInfo;
		// The single dialog used by showLoading and hideLoading.
		progressDialog = new ProgressDialog(this);

		findViewById(R.id.action_bar_title);

		// Identifier for EULA-related indicators
		eulaKey = "com.assetmgr.EULA_" + packageInfo.getPackageInfo2().versionCode;
	}

	/**
	 * Prefixes the version name, so "2.1" becomes "v2.1".
	 */
	protected final String getVersionText() {
		return "v" + packageInfo.getPackageInfo2().versionName;
	}

	/**
	 * On API 19 and up the status bar is made translucent, so the window draws under it;
	 * setupToolbar adds matching top padding on the same API levels.
	 */
	protected final void applyTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Installs the toolbar as the action bar with the given title and also keeps it in
	 * contentView; screens that are not home get a back arrow wired to BackPressListener.
	 */
	@SuppressLint("PrivateResource")
	protected final void setupToolbar(String title, boolean isHome) {

		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			contentView = toolbar;

			toolbar.setTitle(title);

			setSupportActionBar(toolbar);

			if (!isHome) {
				toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
				toolbar.setNavigationOnClickListener(new BackPressListener(this));
			}

			if (Build.VERSION.SDK_INT >= 19) {

				int statusBarHeight = 0;

				// The platform "status_bar_height" dimension is looked up by name; an id of 0
				// means it was not found and the padding stays 0.
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				}

				// Only the top padding changes, so the title sits below the translucent status
				// bar; a status bar 72 px high gives 72 px of top padding.
				toolbar.setPadding(0, statusBarHeight, 0, 0);
			}

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Makes the toolbar visible again when setupToolbar found one.
	 */
	protected final void showToolbar(boolean isHome) {
		if (toolbar != null) {
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ends the contextual bar and shows the toolbar that setAddButtonVisible(false) hid; the
	 * actionMode field itself keeps its old reference.
	 */
	protected final void dismissActionMode() {
		if (actionMode != null) {
			actionMode.finish();
			showToolbar(true);
		}
	}

	/**
	 * Reads the toolbar's private title view by reflection on a field named "mTitleTextView" in
	 * the toolbar's own class; when that field cannot be found or read the result is null, so
	 * callers must check it.
	 */
	protected final TextView getToolbarTitleView() {

		TextView mTitleTextView = null;
		try {
			Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			mTitleTextView = (TextView) f.get(toolbar);
		} catch (NoSuchFieldException e) {
			StorageHelper.init();
		} catch (IllegalAccessException e) {
			StorageHelper.init();
		}

		return mTitleTextView;
	}

	/**
	 * Builds display-ready field rows from fieldRepo: each row gets its visibility flag and, where
	 * its chgn is "Y", the label, type and options stored in preferences. The row objects returned
	 * by loadFields are changed in place. Any exception makes the whole result null rather than a
	 * partial list, so callers must check for null.
	 */
	protected final List<Asfld> loadFieldRows() {

		List<Asfld> fieldDefs = null;

		try {

			List<Asfld> results = fieldRepo.loadFields();

			fieldDefs = new ArrayList<Asfld>();

			for (int i = 0; i < results.size(); i++) {

				Asfld asfld_vo = results.get(i);

				// enabled?
				String defVal = isFieldEnabled(asfld_vo.getCode()) ? "Y" : "N";

				// Replaces the value with "Y" or "N" from isFieldEnabled(getCode()) before the key is
				// built from the same row.
				asfld_vo.setIuse(defVal);

				// The key has the same "code\tname" shape that combineKey builds, so parseExt2 and
				// parseExt3 read the same stored preference the other field checks read.
				String key = BaseActivity.combineKey(asfld_vo.getCode(), asfld_vo.getName());

				// Rows whose getChgn() is "Y" get their label, type and options from preferences. All
				// others get "NA" in all three, except the "prefrc" row, which carries the company
				// details.
				if (asfld_vo.getChgn().equalsIgnoreCase("Y")) {

					// Personalise
					asfld_vo.setExt1(resolvePref(asfld_vo.getName()));

					// Types
					asfld_vo.setExt2(parseExt2(key));
					asfld_vo.setExt3(parseExt3(key));

				} else {
					asfld_vo.setExt1("NA");
					asfld_vo.setExt2("NA");
					asfld_vo.setExt3("NA");

					if (asfld_vo.getTabl().equalsIgnoreCase("prefrc")) {
						// getCompanyDetails gives null when no company details were saved, so ext1
						// of that row can be null.
						asfld_vo.setExt1(getCompanyDetails());
					}
				}

				fieldDefs.add(asfld_vo);
			}
		} catch (Exception e) {
			fieldDefs = null;
		}

		return fieldDefs;
	}

	/**
	 * Banner setup for the free edition: dv, when given, is searched for the ad views; otherwise
	 * the activity's own layout is. AdLoader is called with 0 here and with 1 for the
	 * interstitial.
	 */
	protected final void loadAdBanner(BaseActivity activity, View dv) {

		// Ads load only while packageInfo.isFreeVersion() is true.
		if (packageInfo.isFreeVersion()) {
			try {

				if (dv != null) {
					adContainer = (LinearLayout) dv.findViewById(R.id.ad_container);

					adView = (AdView) dv.findViewById(R.id.ad);
				} else {
					adContainer = (LinearLayout) activity.findViewById(R.id.ad_container);

					adView = (AdView) findViewById(R.id.ad);
				}

				AdVisibilityListener adListener = new AdVisibilityListener(this);

				// Assertions are off by default on Android, so a missing ad view shows up as an
				// exception at the next line and ends in the catch.
				assert adView != null;
				adView.setAdListener(adListener);

				AdLoader adLoader = new AdLoader(this, adView);
				adLoader.loadAd(0);

			} catch (Exception e) {
				StorageHelper.init();
			}
		}
	}

	/**
	 * Must run before showInterstitial whenever packageInfo.isFreeVersion() is true, because showInterstitial
	 * reads interstitialAd without a null check.
	 */
	protected final void loadInterstitial() {

		if (packageInfo.isFreeVersion()) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_id));

			AdBannerListener interstitialListener = new AdBannerListener(this);

			interstitialAd.setAdListener(interstitialListener);

			AdLoader adLoader = new AdLoader(this, interstitialAd);
			adLoader.loadAd(1);
		}

	}

	/**
	 * Shows the interstitial only when it has finished loading; one that is still loading is
	 * skipped here, with no retry.
	 */
	protected final void showInterstitial() {

		if (packageInfo.isFreeVersion()) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				StorageHelper.init();
			}
		}
	}

	protected final void showToast(String mess, int duration) {
		Toast toast = Toast.makeText(this, mess, duration);
		toast.show();
	}

	/**
	 * Every item handled here returns true; ids not listed go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();

		// An ActivityMainn screen uses request code 12, which openNewItem turns into an "Add a
		// new..." chooser; every other screen uses 15 and goes straight to a new asset.
		if (itemId == R.id.ic_action_content_new) {
			if (this instanceof ActivityMainn) {
				openNewItem(12, "com.assetmgr.NEW", -1);
			} else {
				openNewItem(15, "com.assetmgr.NEW", -1);
			}

			return true;
		} else if (itemId == R.id.ic_action_sort_by) {
			showSortDialog();

			return true;
		} else if (itemId == R.id.ic_action_collections_category_new) {
			openAscatDetails(15, "com.assetmgr.NEW", -1);

			return true;
		} else if (itemId == R.id.ic_action_collections_location_new) {
			openAslocDetails(15, "com.assetmgr.NEW", -1);

			return true;
		} else if (itemId == R.id.ic_action_collections_status_new) {
			showStatusEditor((Assta) null, "com.assetmgr.NEW");

			return true;
		} else if (itemId == R.id.ic_action_collections_list_new) {
			showListEditor((Aslst) null, "com.assetmgr.NEW");

			return true;
		} else if (itemId == R.id.ic_action_asset_maintenance_new) {
			// Passes the current parent id as text so the new maintenance record is tied to that
			// asset; openAsmtlDetailsInternal shows the premium notice instead in the free
			// edition.
			openAsmtlDetailsInternal(15, "com.assetmgr.NEW", -1, String.valueOf(parentId));

			return true;
		} else if (itemId == R.id.ic_action_content_edit) {
			// Request 30 with the current record opens the asset for editing.
			openNewItem(30, "com.assetmgr.EDIT", recordId);

			return true;
		} else if (itemId == R.id.ic_action_action_search) {

			// ActivityMainn opens search with code 10. ActivityAssetList opens it with 25 unless
			// the "isSearchActivityStillRunning" preference is true, in which case this screen
			// finishes; other screens do nothing here but still report the item as handled.
			if (this instanceof ActivityMainn) {
				openAssetSearch(10);
			} else {
				if (this instanceof ActivityAssetList) {

					if (!prefs.getBoolean("isSearchActivityStillRunning", false)) {
						openAssetSearch(25);
					} else {
						finish();
					}
				}
			}

			return true;
		} else if (itemId == R.id.ic_action_content_maintain_asset) {
			// Opens maintenance for the current asset: its id goes as the parent id, with no
			// report filter.
			openMaintList(String.valueOf(recordId), (_VOReportsItem) null);

			return true;
		} else if (itemId == R.id.ic_action_content_print_asset) {
			printAssets();

			return true;
		} else if (itemId == R.id.ic_action_content_print_generate_barcode) {
			generateBarcodes();

			return true;
		} else if (itemId == R.id.ic_action_navigation_accept) {
			onAccept();

			return true;
		} else if (itemId == R.id.ic_action_navigation_cancel) {
			showCancelConfirm();

			return true;
		} else if (itemId == R.id.ic_action_content_discard) {
			// Operation 30 makes deleteAsset finish this screen with RESULT_OK after the delete; a
			// localCount of 0 makes confirmDelete name the single record.
			operation = 30;

			confirmDelete(0, (ActionMode) null);

			return true;
		} else if (itemId == R.id.ic_action_social_share_dark) {
			// shareImages picks its path from contextMode and operation.
			shareImages();

			return true;
		} else if (itemId == R.id.menu_rename_image) {

			onRenameImage();

			return true;
		} else if (itemId == R.id.ic_action_content_fields) {
			openFieldsScreen();

			return true;
		} else if (itemId == R.id.ic_action_list_view) {

			// The three view-style items flip their own check mark, store their style name and
			// rebuild through onViewChanged, which calls setupGridView.
			if (item.isChecked()) {
				item.setChecked(false);
			} else {
				item.setChecked(true);
			}

			prefsEditor.putString("com.assetmgr.PREF_GRIDVIEW_STYLE_KEY", "LISTVIEW").apply();
			onViewChanged();

			return true;
		} else if (itemId == R.id.ic_action_grid_view) {

			if (item.isChecked()) {
				item.setChecked(false);
			} else {
				item.setChecked(true);
			}

			prefsEditor.putString("com.assetmgr.PREF_GRIDVIEW_STYLE_KEY", "GRIDVIEW").apply();
			onViewChanged();

			return true;
		} else if (itemId == R.id.ic_action_grid_view2) {

			if (item.isChecked()) {
				item.setChecked(false);
			} else {
				item.setChecked(true);
			}

			prefsEditor.putString("com.assetmgr.PREF_GRIDVIEW_STYLE_KEY", "GRIDVIEW2").apply();
			onViewChanged();

			return true;
		} else if (itemId == R.id.ic_action_show_asset_ids) {

			// The preference key here is the text of the action_show_asset_ids string resource,
			// which showAssetIds reads back under the same key.
			String pref = getString(R.string.action_show_asset_ids);

			if (item.isChecked()) {
				item.setChecked(false);

				prefsEditor.putBoolean(pref, false).apply();
			} else {
				item.setChecked(true);

				prefsEditor.putBoolean(pref, true).apply();
			}

			onViewChanged();

			return true;
		} else if (itemId == R.id.menu_more_image_options) {

			// The popup anchors on the toolbar; forceMenuIcons must run before show so the items
			// carry icons.
			PopupMenu popup = new PopupMenu(this, toolbar);

			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.image_viewer_more, popup.getMenu());

			ShareRenameMenuListener menuListener = new ShareRenameMenuListener(this);

			popup.setOnMenuItemClickListener(menuListener);

			forceMenuIcons(popup);

			// Showing the popup menu
			popup.show();

			return true;
		} else if (itemId == R.id.ic_action_image_viewer_rotate_left) {

			// Rotate and crop show the premium notice while packageInfo.isFreeVersion() is true. Otherwise
			// they call the hooks, with direction 0 for left and 1 for right.
			if (packageInfo.isFreeVersion()) {
				showPremiumNotice();
			} else {
				onRotateRequested(0);
			}

			return true;
		} else if (itemId == R.id.ic_action_image_viewer_rotate_right) {

			if (packageInfo.isFreeVersion()) {
				showPremiumNotice();
			} else {
				onRotateRequested(1);
			}

			return true;
		} else if (itemId == R.id.ic_action_image_viewer_crop) {

			if (packageInfo.isFreeVersion()) {
				showPremiumNotice();
			} else {
				onCropRequested();
			}

			return true;
		} else if (itemId == R.id.menu_settings) {
			openSettings();
			return true;
		} else if (itemId == R.id.menu_help) {
			openHelp();
			return true;
		} else {

			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Default crop handling calls the saveImage hook, which is empty here.
	 */
	protected void onCropRequested() {

		saveImage();
	}

	/**
	 * Passes 0 for left or 1 for right to the rotateImage hook, which is empty here.
	 */
	protected void onRotateRequested(int direction) {

		rotateImage(direction);
	}

	/**
	 * Settings open with request code 160.
	 */
	protected final void openSettings() {
		startActivityForResult(new Intent(this, ActivitySettings.class), 160);
	}

	/**
	 * View intent for this package's store listing, built from packageInfo.getPackageName().
	 */
	protected final Intent buildPlayStoreIntent() {

		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);

		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageInfo.getPackageName());
		intent.setData(uri);

		return intent;
	}

	/**
	 * The share body ends with a fixed store link to the free edition, not to the running package.
	 */
	protected final void shareApp() {
		final String title = getString(R.string.menu_share);

		final String subject = getString(R.string.share_email_subject_tell);
		final String body = getString(R.string.share_email_body) + " https://play.google.com/store/apps/details?id=info.lanletec.assetmgr.free";

		shareText(title, subject, body);
	}

	/**
	 * Builds one ACTION_SEND text intent per app that can take plain text, each pinned to that
	 * app's package; the first becomes the chooser's main intent and the rest go in as
	 * EXTRA_INITIAL_INTENTS. When no app resolves nothing is shown, and any exception is ignored.
	 */
	private void shareText(final String title, final String subject, final String body) {

		try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			Intent shareIntent = new Intent(Intent.ACTION_SEND);

			shareIntent.setType("text/plain");

			List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

			if (!resInfos.isEmpty()) {

				for (ResolveInfo resInfo : resInfos) {

					Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);

					targetedShareIntent.setType("text/plain");

					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, body);

					targetedShareIntent.setPackage(resInfo.activityInfo.packageName);

					targetedShareIntents.add(targetedShareIntent);

				}

				if (targetedShareIntents.size() > 0) {

					// remove(0) takes the first intent out of the list, so it appears once as the
					// main target and not again among the initial intents.
					Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), title);

					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));

					startActivity(chooserIntent);

				} else {
					showToast("No app found for sharing...", Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
		}
	}

	protected final void openHelp() {

		Intent intent = new Intent(this, ActivityWebContent.class);

		startActivity(intent);
	}

	/**
	 * Empty hook that the sort-by menu item calls; a screen with sorting supplies the dialog.
	 */
	protected void showSortDialog() {

	}

	/**
	 * Opens the field list with request code 150 only while packageInfo.isFreeVersion() is false; otherwise
	 * shows the feature list as a premium dialog.
	 */
	protected final void openFieldsScreen() {

		if (packageInfo.isFreeVersion()) {
			showPremiumDialog("Asset and Custom Fields",
					"1. Hide Asset fields you don't need\n2. Enable plenty of custom fields\n3. Customise fields with various types (single-line, multi-line, image, barcode, date, time, drop-down list)");
		} else {
			Intent intent = new Intent(this, ActivityAsfldList.class);

			startActivityForResult(intent, 150);
		}

	}

	/**
	 * Operation 500 words the hint as an export "to" the storage; anything else as an import
	 * "from" it, without the device-switch sentence. With storage 100003 and operation 500 it
	 * reads "Export your entire data ... to Dropbox. If you switch devices, ...". The storage name
	 * is also the dialog title.
	 */
	protected final void showImportExportHint(int operation) {

		boolean isBackup = (operation == 500) ? true : false;

		String location = getStorageName();

		String subject = location;

		String hint = (isBackup ? "Export" : "Import") + " your entire data or data from individual app modules " + (isBackup ? "to " : "from ")
				+ location + ". " + (isBackup ? "If you switch devices, you can import your data from there." : "");

		showPremiumDialog(subject, hint);
	}

	protected final void showPremiumNotice() {
		showPremiumDialog(null, null);
	}

	/**
	 * A blank title leaves the dialog untitled; a blank notice leaves only the fixed premium
	 * footer, otherwise the notice comes first with a blank line before the footer.
	 */
	protected final void showPremiumDialog(String title, String notice) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (!isBlank(title)) {
			builder.setTitle(title);
		}

		String mess = (isBlank(notice)) ? "" : notice + "\n\n";
		String footer = "This feature is only available in the premium version. Please buy it on Google Play. Thanks!";

		builder.setMessage(mess + footer);

		builder.setPositiveButton("Buy Now!", new BuyNowListener(this));

		builder.setNegativeButton("Cancel", new DismissDialogListener9(this));

		builder.create().show();
	}

	/**
	 * Local storage leaves network speed out of the warning.
	 */
	protected final String getSlowWarning() {
		String warning = isLocalStorage() ? "This may take several minutes depending on how many records you have..." : "This may take several minutes depending on your network speed and how many records you have...";

		return warning;
	}

	/**
	 * Edit and new screens either ask first, when the confirm-cancel preference is on, or finish
	 * at once with RESULT_CANCELED and the record id; every other mode gets the default back
	 * behaviour.
	 */
	protected final void handleBackPressed(String screenMode) {

		if (screenMode.equals("com.assetmgr.EDIT") || screenMode.equals("com.assetmgr.NEW")) {
			boolean confirmCancel = prefs.getBoolean(getString(R.string.pref_confirm_cancel_on_edit_screens_key), false);
			if (confirmCancel) {
				showCancelConfirm();
			} else {
				finishWithResult(RESULT_CANCELED);
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The positive button, "Don't cancel", gets DismissDialogListener13; "Yes, cancel" sits on the
	 * negative button with CancelDialogListener2. The local dialog leaves the confirmDialog field
	 * alone.
	 */
	private void showCancelConfirm() {

		AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);

		confirmBuilder.setTitle("Confirm Cancel");
		confirmBuilder.setMessage("Are you sure you want to cancel? ");

		confirmBuilder.setPositiveButton("Don't cancel", new DismissDialogListener13(this));

		confirmBuilder.setNegativeButton("Yes, cancel", new CancelDialogListener2(this));

		AlertDialog confirmDialog = confirmBuilder.create();
		confirmDialog.show();

	}

	/**
	 * Posts the title change through runOnUiThread, so background tasks can call it; on the UI
	 * thread the runnable runs at once.
	 */
	@Override
	public void setTitle(CharSequence title) {
		Runnable setTitleOnUIThread = new SetTextRunnable2(this, title);
		runOnUiThread(setTitleOnUIThread);

	}

	/**
	 * Resumes the banner, when one exists, along with the activity.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		if (adView != null) {
			adView.resume();
		}

	}

	/**
	 * The banner is paused before the superclass pauses the activity.
	 */
	@Override
	protected void onPause() {

		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	/**
	 * The banner is destroyed before the superclass tears the activity down.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected final void setLastOpenedId(int lastOpenedId) {
		this.lastOpenedId = lastOpenedId;
	}

	protected final int getLastOpenedId() {
		return lastOpenedId;
	}

	protected final void setContextMode(int contextMode) {
		this.contextMode = contextMode;
	}

	protected final int getContextMode() {
		return contextMode;
	}

	protected final void setSavedMenuItem(MenuItem item) {
		this.savedMenuItem = item;
	}

	protected final MenuItem getSavedMenuItem() {
		return savedMenuItem;
	}

	protected final void setGroupRecordId(int groupRecordId) {
		this.groupRecordId = groupRecordId;
	}

	/**
	 * Not final, so a screen can extend it; setId goes through it, while setAssetId writes the
	 * field directly.
	 */
	protected void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	protected final int getRecordId() {
		return recordId;
	}

	protected final void setTitleSuffix(String titleSuffix) {
		this.titleSuffix = titleSuffix;
	}

	protected final String getTitleSuffix() {
		return titleSuffix;
	}

	protected final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	protected final int getParentId() {
		return parentId;
	}

	protected final void setOperation(int operation) {
		this.operation = operation;
	}

	protected final String getOperation() {
		return backupScope;
	}

	protected final void setSaveSuccess(boolean success) {
		this.saveSuccess = success;
	}

	protected final boolean isSaveSuccess() {
		return saveSuccess;
	}

	protected final void setPendingFile(File pendingFile) {
		this.pendingFile = pendingFile;
	}

	protected final File getPendingFile() {
		return pendingFile;
	}

	protected final void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	protected final int getSelectedCount() {
		return selectedCount;
	}

	protected final boolean showCategoryImages() {
		String pref = getString(R.string.pref_show_category_image_key);

		return prefs.getBoolean(pref, false);
	}

	/**
	 * Defaults to true when the floating-button preference was never saved; the category-image
	 * setting above defaults to false.
	 */
	protected final boolean showFloatingButtons() {
		String pref = getString(R.string.pref_show_floating_buttons_key);

		return prefs.getBoolean(pref, true);
	}

	protected final boolean hasAcceptedEula() {
		return prefs.getBoolean(eulaKey, false);
	}

	protected final boolean hasSeenWhatsNew() {

		return prefs.getBoolean(whatsNewKey(), false);

	}

	/**
	 * Prefixes eulaKey, so versionCode 42 gives "PREF_WHATS_NEWcom.assetmgr.EULA_42".
	 */
	protected final String whatsNewKey() {
		return "PREF_WHATS_NEW" + eulaKey;
	}

	protected final boolean hasReadBluetoothDesc() {
		return prefs.getBoolean("com.assetmgr.PREF_HAS_READ_BLUTOOTH_DESC_KEY", false);
	}

	protected final String getCurrencySymbol() {
		return prefs.getString(getString(R.string.pref_currency_symbol_key), getString(R.string.pref_currency_symbol_default));
	}

	protected final String getCurrencyFormat() {
		return prefs.getString(getString(R.string.pref_currency_format_key), getString(R.string.pref_currency_format_default));
	}

	/**
	 * The preference is stored as text and parsed here; text that is not a whole number throws
	 * NumberFormatException to the caller.
	 */
	protected final int getItemsPerPage() {
		return Integer.valueOf(prefs.getString(getString(R.string.pref_items_per_page_key), getString(R.string.pref_items_per_page_default)));
	}

	/**
	 * Puts the stored currency symbol straight before the number AppHelper.formatNumber produces
	 * with the stored format. The symbols migrateCurrencySymbol handles are HTML character
	 * references, and they stay in the result as they are.
	 */
	protected final String formatCurrency(double value) {

		String ret = "";

		ret = getCurrencySymbol() + AppHelper.formatNumber(this, getCurrencyFormat(), value);

		return ret;
	}

	/**
	 * A key containing "_ext" defaults to hidden and any other key to shown, so custom fields stay
	 * off until switched on while built-in ones start visible.
	 */
	protected final boolean isFieldEnabled(String key) {
		return prefs.getBoolean(key, !key.contains("_ext") ? true : false);
	}

	/**
	 * Packs five tab-separated "asfld_extN=" pairs in order 1 to 5; label "Serial" and type "Text"
	 * with the rest empty give
	 * "asfld_ext1=Serial\tasfld_ext2=Text\tasfld_ext3=\tasfld_ext4=\tasfld_ext5=".
	 */
	protected static String buildAsfldValue(String label, String type, String e3, String e4, String e5) {
		return "asfld_ext1=" + label + "\tasfld_ext2=" + type + "\tasfld_ext3=" + e3
				+ "\tasfld_ext4=" + e4 + "\tasfld_ext5=" + e5;
	}

	// Get value of different types from string in preference
	private String[] splitStoredPref(String key) {
		String[] ret = null;

		try {

			String[] temp = key.split("\t");

			// The default label is the part after the first tab, or the whole key when there is
			// none; the stored text is looked up under the full key.
			String defText = buildAsfldValue(temp.length > 1 ? temp[1] : temp[0], "Text", "", "", "");

			String text = prefs.getString(key, defText);

			// The -1 limit keeps empty trailing values, so a default entry still splits into five
			// pairs, the last three ending in "=".
			ret = text.split("\t", -1);

		} catch (Exception e) {
			StorageHelper.init();
		}

		return ret;
	}

	/**
	 * Returns the display label for a "code\tname" key. A preference saved under the bare name
	 * wins; otherwise the stored asfld_ext1 value is used, and "" when there is no such pair. Any
	 * exception inside returns the name itself.
	 */
	protected final String parseExt1(String key) {
		String ret = null;

		try {
			// key must contain a tab: without one this throws inside the try, and the same split
			// after the catch then throws out of the method.
			String title = key.split("\t")[1];

			ret = resolvePref(title);

			if (!title.equals(ret)) {

				// It's a preference

				return ret;
			} else {
				String[] pairs = splitStoredPref(key);

				if (pairs != null) {

					ret = "";

					for (String pair : pairs) {

						if (pair.startsWith("asfld_ext1=")) {
							// split("=")[1] takes the text between the first and second "="; an
							// empty value throws here, lands in the catch and the name is returned
							// instead.
							return pair.split("=")[1];
						}
					}

					return ret;

				}
			}

		} catch (Exception e) {

		}

		return key.split("\t")[1];
	}

	/**
	 * Returns the stored type for a "code\tname" key: the asfld_ext2 value, "Text" from the
	 * default entry when nothing is stored, "" when the stored text has no such pair, and "Text"
	 * again when the value is empty, because that split throws into the catch.
	 */
	protected final String parseExt2(String key) {
		String ret = null;

		try {
			String[] pairs = splitStoredPref(key);

			if (pairs != null) {

				ret = "";

				for (String pair : pairs) {

					if (pair.startsWith("asfld_ext2=")) {
						return pair.split("=")[1];
					}
				}

				return ret;

			}

		} catch (Exception e) {

		}

		return "Text";
	}

	/**
	 * Returns the stored asfld_ext3 value, which drop-down fields use as their comma-separated
	 * options; "" when it is missing, empty or unreadable.
	 */
	protected final String parseExt3(String key) {
		String ret = null;

		try {

			String[] pairs = splitStoredPref(key);

			if (pairs != null) {

				ret = "";

				for (String pair : pairs) {

					if (pair.startsWith("asfld_ext3=")) {
						String[] temp = pair.split("=");

						// "asfld_ext3=" is 11 characters, so only a pair with at least one
						// character after "=" is returned; "asfld_ext3=A,B" gives "A,B", while a
						// bare "asfld_ext3=" is skipped and the loop goes on.
						if (pair.length() > 11) {
							return temp[1];
						}

					}
				}

				return ret;
			}
		} catch (Exception e) {

		}

		return "";
	}

	/**
	 * Returns the text stored under key, or key itself when nothing is stored; field labels are
	 * renamed this way.
	 */
	protected final String resolvePref(String key) {
		return prefs.getString(key, key);
	}

	private String getGridStyle() {
		return prefs.getString("com.assetmgr.PREF_GRIDVIEW_STYLE_KEY", "LISTVIEW");
	}

	/**
	 * The three view styles compare against the text the view-style menu items store; an unset
	 * preference counts as the list view.
	 */
	protected final boolean isListView() {
		return getGridStyle().equals("LISTVIEW");
	}

	protected final boolean isGridView() {
		return getGridStyle().equals("GRIDVIEW");
	}

	protected final boolean isGridView2() {
		return getGridStyle().equals("GRIDVIEW2");
	}

	protected final boolean showAssetIds() {
		String pref = getString(R.string.action_show_asset_ids);

		return prefs.getBoolean(pref, false);
	}

	protected final boolean showBarcodeValue() {
		String pref = getString(R.string.pref_show_barcode_value_key);
		return prefs.getBoolean(pref, false);
	}

	/**
	 * The default and the stored values must match the case labels in sortAssets exactly, or
	 * sortAssets leaves the list as it was.
	 */
	protected final String getSortOption() {
		return prefs.getString("com.assetmgr.PREF_SORT_BY_OPTION", "Name - Ascending");

	}

	protected final void setSortOption(String sortOption) {
		prefsEditor.putString("com.assetmgr.PREF_SORT_BY_OPTION", sortOption).apply();

	}

	/**
	 * Defaults to allowing duplicates when the preference was never saved.
	 */
	protected final boolean allowDuplicateBarcode() {

		String pref = getString(R.string.pref_allow_duplicate_barcode_key);

		return prefs.getBoolean(pref, true);

	}

	protected final boolean useCompanyDetails() {

		String pref = getString(R.string.pref_print_use_company_details_key);

		return prefs.getBoolean(pref, true);

	}

	/**
	 * null when no company details were saved; getCompanyLine1 and getCompanyLine2 split this text
	 * without a null check, so they need it set.
	 */
	protected final String getCompanyDetails() {

		String pref = getString(R.string.pref_print_company_details_key);

		return prefs.getString(pref, null);

	}

	protected final String getCompanyLine1() {

		String[] details = getCompanyDetails().split("\t");

		return (details.length > 0) ? details[0] : "";

	}

	protected final String getCompanyLine2() {

		String[] details = getCompanyDetails().split("\t");

		return (details.length > 1) ? details[1] : "";

	}

	protected final boolean showMaintReminders() {

		String pref = getString(R.string.pref_asset_maint_reminders_show_on_home_key);

		return prefs.getBoolean(pref, false);
	}

	/**
	 * The system default notification sound; null when RingtoneManager fails.
	 */
	private static Uri defaultToneUri() {

		Uri ringtone = null;

		try {
			ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		} catch (Exception e) {
			StorageHelper.init();
		}

		return ringtone;

	}

	/**
	 * The stored tone URI text, or the system default notification sound when none was chosen.
	 */
	protected final String getToneSetting() {

		String pref = getString(R.string.pref_notifications_tone_selected_key);

		return prefs.getString(pref, defaultToneUri().toString());

	}

	/**
	 * Resolves the stored tone to its display title; null when it cannot be loaded.
	 */
	protected final String getToneTitle() {

		Uri ringtone;
		String ret = null;

		try {

			ringtone = Uri.parse(getToneSetting());

			if (ringtone != null) {
				ret = RingtoneManager.getRingtone(this, ringtone).getTitle(this);
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return ret;

	}

	protected final void setCurrentPhoto(File currentPhoto) {
		this.currentPhoto = currentPhoto;
	}

	protected final File getCurrentPhoto() {
		return currentPhoto;
	}

	protected final void setMoveType(String moveType) {
		this.moveType = moveType;
	}

	protected final String getMoveType() {
		return moveType;
	}

	protected final void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	protected final int getRequestCode() {
		return requestCode;
	}

	protected final void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	protected final int getSearchType() {
		return searchType;
	}

	protected final void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	protected final String getSearchTerm() {
		return searchTerm;
	}

	protected final void setAltSearchTerm(String searchTerm) {
		this.altSearchTerm = searchTerm;
	}

	protected final String getAltSearchTerm() {
		return altSearchTerm;
	}

	protected final void setBackupScope(String backupScope) {
		this.backupScope = backupScope;
	}

	protected final String getBackupScope() {
		return backupScope;
	}

	protected final void setStorageType(int storageType) {
		this.storageType = storageType;
	}

	/**
	 * The storage codes match the names in getStorageName.
	 */
	protected final boolean isLocalStorage() {
		return storageType == 100001;
	}

	protected final boolean isGoogleStorage() {
		return storageType == 100002;
	}

	protected final boolean isDropboxStorage() {
		return storageType == 100003;
	}

	protected final boolean isBoxStorage() {
		return storageType == 100005;
	}

	/**
	 * Saves the chosen account name; storing null, as continueBackupRestore does for an account no
	 * longer on the device, removes the value so getAccount returns null again.
	 */
	private void storeAccount(String email) {
		String pref = getString(R.string.pref_user_account_key);

		prefsEditor.putString(pref, email).apply();
	}

	protected final String getAccount() {
		String pref = getString(R.string.pref_user_account_key);

		return prefs.getString(pref, null);
	}

	// Load and populate Asset pictures
	protected final List<Bitmap> loadPhotoBitmaps(int recordId, final int columnWidth, final int columnHeight) {

		// Decodes every picture in the asset's indexed folder, in FileComparator order, each
		// scaled toward the column size, and records which file each bitmap came from. A null
		// folder gives an empty list.
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		bitmapFiles = new HashMap<Bitmap, File>();

		String table = DatabaseSchema.TABLE_ASSETS[1];

		File dir = storage.getIndexedDir(this, table, recordId);

		if (dir != null) {

			File[] imageFiles = dir.listFiles();

			sortFiles(imageFiles);

			for (File file : imageFiles) {

				Uri uri = Uri.fromFile(file);

				Bitmap bitmap = StorageHelper.decodeSampledBitmap(uri, columnWidth, columnHeight);

				bitmaps.add(bitmap);

				bitmapFiles.put(bitmap, file);
			}
		}

		return bitmaps;
	}

	/**
	 * Decodes the public copy of the asset pictures, the folder prepareBackupFiles fills, at 100
	 * by 100, in the order listFiles gives, which is not fixed.
	 */
	protected final List<Bitmap> loadThumbnails(int columnWidth, int columnHeight) {

		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		bitmapFiles = new HashMap<Bitmap, File>();

		String table = DatabaseSchema.TABLE_ASSETS[1];
		File dir = storage.getPublicSubDir(table);

		if (dir != null) {

			File[] imageFiles = dir.listFiles();

			for (File file : imageFiles) {

				Uri uri = Uri.fromFile(file);

				Bitmap bitmap = StorageHelper.decodeSampledBitmap(uri, 100, 100);

				bitmaps.add(bitmap);

				bitmapFiles.put(bitmap, file);
			}
		}

		return bitmaps;
	}

	/**
	 * Pager pages are tagged "view" plus their index, so index 2 looks up "view2"; the bitmap
	 * shown there is mapped back to its file, and a bitmap not decoded by the last load gives
	 * null.
	 */
	protected final void captureCurrentPhoto(ViewPager viewPager, int viewPagerIdx) {
		ImageView photoView = (ImageView) viewPager.findViewWithTag("view" + viewPagerIdx);

		if (photoView != null) {
			Bitmap bmp = ((BitmapDrawable) photoView.getDrawable()).getBitmap();

			currentPhoto = bitmapFiles.get(bmp);
		}
	}

	/**
	 * Same tag lookup without the file mapping; null when the pager is null or no page carries
	 * that tag.
	 */
	protected static ImageView findPhotoView(ViewPager viewPager, int viewPagerIdx) {
		ImageView ret = null;

		if (viewPager != null) {
			try {
				String tag = "view" + viewPagerIdx;
				ret = (ImageView) viewPager.findViewWithTag(tag);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return ret;
	}

	/**
	 * Opens the gallery through LaunchActivityTask with a progress dialog and request code 70; the
	 * asset id travels as text and the tab index under "fileNameString".
	 */
	protected final void openImageGallery(final int requestCode, final String itemId, final int tabIdx) {

		try {
			Intent intent = new Intent(this, ActivityImageGallery.class);
			if (itemId != null) {
				intent.putExtra("com.assetmgr.ASSET_ID", itemId);
			}

			intent.putExtra("fileNameString", tabIdx);

			final ProgressDialog pd = new ProgressDialog(this);

			final LaunchActivityTask task = new LaunchActivityTask(this, pd, intent, 70);

			StorageHelper.executeTask(task, new Void[0]);

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	protected final void openBarcodeGenerator() {

		try {
			Intent intent = new Intent(this, ActivityBarcodeGenerator.class);

			startActivity(intent);

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	protected final void openReminders() {

		try {
			startActivity(new Intent(this, ActivityReminders.class));

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Runs StartActivityTask directly with execute, not through StorageHelper.executeTask like the
	 * other openers.
	 */
	protected final void openAslstList() {

		try {
			Intent intent = new Intent(this, ActivityAslstList.class);

			ProgressDialog pd = new ProgressDialog(this);

			StartActivityTask task = new StartActivityTask(pd, null, this, intent, 0);

			task.execute(new Void[0]);
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Adds 10 years to a date in DatabaseSchema.FORMAT_DATE_COMPACT form. Unparsable input gives today's date
	 * instead of failing.
	 */
	private static String addTenYears(String dateStr) {

		String newDate;
		try {
			Calendar c = Calendar.getInstance();

			Date d = DatabaseSchema.FORMAT_DATE_COMPACT.parse(dateStr);

			c.setTime(d);

			// Calendar.add keeps the day of month where it exists; a 29 February moves to 28
			// February when the year ten on is not a leap year.
			c.add(Calendar.YEAR, 10);

			newDate = DatabaseSchema.FORMAT_DATE_COMPACT.format(c.getTime());

		} catch (ParseException e) {
			StorageHelper.init();

			newDate = DatabaseSchema.FORMAT_DATE_COMPACT.format(new Date());
		}

		return newDate;

	}

	/**
	 * The report title names the unit and getRepeatInterval the amount: "1 year+" finds logs whose
	 * expiry date falls between that date and ten years later, any other title finds logs expiring
	 * on exactly that date. An AsmtlException gives null.
	 */
	protected final List<Asmtl> loadMaintForReport(_VOReportsItem rpi_vo) {

		List<Asmtl> maint = null;

		try {
			String period = rpi_vo.getTitle();
			// addPeriod turns title and interval into today plus that amount, in the compact
			// database date form.
			String newDate = addPeriod(period, rpi_vo.getRepeatInterval());

			if (period.equals("1 year+")) {
				maint = maintDao.findBetween(DatabaseSchema.MAINT_LOG_EXPIRY_DATE[0], newDate, addTenYears(newDate));
			} else {
				maint = maintDao.findByExpd(newDate);
			}
		} catch (AsmtlException e) {
			StorageHelper.init();
		}

		return maint;
	}

	/**
	 * Opens the maintenance list only when the report holds at least one log; otherwise a toast
	 * says there is none.
	 */
	protected final void openMaintReport(_VOReportsItem rpi_vo) {

		try {
			List<Asmtl> maint = loadMaintForReport(rpi_vo);

			if ((maint == null) || maint.isEmpty()) {
				showToast(getString(R.string.no_asset_maint), Toast.LENGTH_SHORT);
			} else {
				openMaintList((String) null, rpi_vo);
			}

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Each filter is sent only when given: the parent id under "PARENT_RECORD_ID" and the report
	 * item under the MAINT_LOG_EXPIRY_DATE name; the list opens with request code 0.
	 */
	protected final void openMaintList(String parentId, _VOReportsItem rpi_vo) {

		try {
			Intent intent = new Intent(this, ActivityAsmtlList.class);

			if (parentId != null) {
				intent.putExtra("PARENT_RECORD_ID", parentId);
			}

			if (rpi_vo != null) {
				intent.putExtra(DatabaseSchema.MAINT_LOG_EXPIRY_DATE[1], rpi_vo);
			}

			startActivityForResult(intent, 0);
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * recordId -1 means a new record, so no id extras are sent; otherwise the id goes under both
	 * "com.assetmgr.ASSET_ID" and "cloningRecordID". The launch runs through LaunchActivityTask
	 * with reqCode.
	 */
	protected final void openAscatDetails(int reqCode, String screenMode, int recordId) {

		try {
			Intent intent = new Intent(this, ActivityAscatDetails.class);

			if (recordId != -1) {
				intent.putExtra("com.assetmgr.ASSET_ID", recordId);
				intent.putExtra("cloningRecordID", recordId);
			}

			intent.putExtra("PARENT_RECORD_ID", String.valueOf(parentId));
			intent.putExtra("com.assetmgr.SCREEN_MODE", screenMode);

			final ProgressDialog pd = new ProgressDialog(this);

			final LaunchActivityTask task = new LaunchActivityTask(this, pd, intent, reqCode);

			StorageHelper.executeTask(task, new Void[0]);

		} catch (Exception e) {
			StorageHelper.init();
		}

	}

	protected final void openAslocDetails(int reqCode, String screenMode, int recordId) {

		try {
			Intent intent = new Intent(this, ActivityAslocDetails.class);

			if (recordId != -1) {
				intent.putExtra("com.assetmgr.ASSET_ID", recordId);
				intent.putExtra("cloningRecordID", recordId);
			}

			// The current parentId field goes along as text for locations too.
			intent.putExtra("PARENT_RECORD_ID", String.valueOf(parentId));
			intent.putExtra("com.assetmgr.SCREEN_MODE", screenMode);

			final ProgressDialog pd = new ProgressDialog(this);

			final LaunchActivityTask task = new LaunchActivityTask(this, pd, intent, reqCode);

			StorageHelper.executeTask(task, new Void[0]);

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	protected final void openAsstaDetails(int reqCode, String screenMode, int recordId) {

		try {
			Intent intent = new Intent(this, ActivityAsstaDetails.class);

			if (recordId != -1) {
				intent.putExtra("com.assetmgr.ASSET_ID", recordId);
				intent.putExtra("cloningRecordID", recordId);
			}

			// Statuses take no parent id.
			intent.putExtra("com.assetmgr.SCREEN_MODE", screenMode);

			final ProgressDialog pd = new ProgressDialog(this);

			final LaunchActivityTask task = new LaunchActivityTask(this, pd, intent, reqCode);

			StorageHelper.executeTask(task, new Void[0]);

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	// Inline edit controls
	protected final void showStatusEditor(Assta asta_vo, String screenMode) {

		try {
			// A null status with "com.assetmgr.NEW" opens the dialog for a new status, as the menu
			// does.
			StatusEditDialog.newInstance(asta_vo, screenMode).show(getSupportFragmentManager(), "fragmentDialogDetailsAssta");
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	protected final void showListEditor(Aslst aslst_vo, String screenMode) {

		try {
			ListEditDialog.newInstance(aslst_vo, screenMode).show(getSupportFragmentManager(), "fragmentDialogDetailsAslst");
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Opens maintenance details without a parent asset.
	 */
	protected final void openAsmtlDetails(int reqCode, String screenMode, int recordId) {
		openAsmtlDetailsInternal(reqCode, screenMode, recordId, null);
	}

	private void openAsmtlDetailsInternal(int reqCode, String screenMode, int recordId, String parentId) {

		// Opens the log screen only while packageInfo.isFreeVersion() is false; otherwise shows the premium
		// notice.
		if (!packageInfo.isFreeVersion()) {

			try {
				Intent intent = new Intent(this, ActivityAsmtlDetails.class);

				if (recordId != -1) {
					intent.putExtra("com.assetmgr.ASSET_ID", recordId);
					intent.putExtra("cloningRecordID", recordId);
				}

				if (parentId != null) {
					// The parent id is sent only when given, as the menu's new-maintenance item
					// does.
					intent.putExtra("PARENT_RECORD_ID", parentId);
				}

				intent.putExtra("com.assetmgr.SCREEN_MODE", screenMode);

				final ProgressDialog pd = new ProgressDialog(this);

				final LaunchActivityTask task = new LaunchActivityTask(this, pd, intent, reqCode);

				StorageHelper.executeTask(task, new Void[0]);

			} catch (Exception e) {
				StorageHelper.init();
			}

		} else {
			showPremiumNotice();
		}
	}

	/**
	 * Unlike the other openers the id is always sent, -1 included, along with groupRecordId.
	 */
	final void openAssetDetails(int reqCode, String screenMode, int recordId) {

		try {
			Intent intent = new Intent(this, ActivityAssetDetails.class);

			StorageHelper.prepareStorage("Item id 3: " + recordId);
			StorageHelper.prepareStorage("Item id 3a: " + recordId);

			intent.putExtra("com.assetmgr.ASSET_ID", recordId);
			intent.putExtra("cloningRecordID", recordId);
			intent.putExtra("com.assetmgr.SCREEN_MODE", screenMode);
			intent.putExtra("com.assetmgr.GROUP_RECORD_ID", groupRecordId);

			final ProgressDialog pd = new ProgressDialog(this);

			final LaunchActivityTask task = new LaunchActivityTask(this, pd, intent, reqCode);

			StorageHelper.executeTask(task, new Void[0]);

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	protected final void openNewItem(int reqCode, String screenMode, int recordId) {

		// 12 shows the type chooser handled by ExportTypeClickListener; every other request code opens
		// asset details directly.
		if (reqCode == 12) {

			// The order of these labels is the order ExportTypeClickListener receives, so the
			// tapped index picks the record type.
			CharSequence[] colors = new CharSequence[] { "Asset", "Category", "Location", "Asset Status", "Asset Maintenance Record" };

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Add a new...");
			builder.setItems(colors, new ExportTypeClickListener(this, colors, reqCode, screenMode, recordId));
			builder.show();
		} else {
			openAssetDetails(reqCode, screenMode, recordId);
		}

	}

	/**
	 * Hands LaunchActivityTask no intent, only code 8.
	 */
	protected final void launchDefaultTask() {

		final ProgressDialog pd = new ProgressDialog(this);

		final LaunchActivityTask task = new LaunchActivityTask(this, pd, null, 8);

		StorageHelper.executeTask(task, new Void[0]);
	}

	/**
	 * The code given becomes LaunchActivityTask's request code, again with no intent.
	 */
	protected final void launchTask(int position) {

		final ProgressDialog pd = new ProgressDialog(this);

		final LaunchActivityTask task = new LaunchActivityTask(this, pd, null, position);

		StorageHelper.executeTask(task, new Void[0]);
	}

	/**
	 * Shows the text for Toast.LENGTH_LONG.
	 */
	protected final void showShortToast(String mess) {
		Toast toast = Toast.makeText(this, mess, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Default accept runs the save chain save, saveRecord, startBackgroundTask, confirmSelection;
	 * each link can be overridden and the last is empty here.
	 */
	protected void onAccept() {

		save();
	}

	protected final void shareImages() {

		try {
			shareTitle = "";

			shareFiles = null;

			// Context mode 10 first asks whether to share one image or all of the asset's; the
			// dialog is titled with the asset's name, and a missing asset throws into the catch.
			if (contextMode == 10) {
				final String CHOICES[] = { "Share only this image...", "Share all images for this asset", "Cancel" };

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(((Asrec) assetDao.findById(recordId).get(0)).getName());
				builder.setItems(CHOICES, new ShareChoiceClickListener(this, CHOICES));
				builder.show();
			} else if (operation == 8) {
				// Asset images are copied into the folder from storage.getPublicSubDir(table) first, and the
				// copies are what get shared.
				shareTitle = "Share asset images via...";

				// Prepare files

				shareFiles = getShareFiles();

				ShareFilesTask task = new ShareFilesTask(this, shareTitle, shareFiles, (byte) 0);
				task.execute(new Void[0]);

			} else if (operation == 10) {

				// Operation 10 shares every file in the "db" then "6" backup subfolder.
				shareTitle = "Share backup files via...";

				shareFiles = storage.getBackupSubDir("db" + File.separator + "6").listFiles();

				ShareFilesTask task = new ShareFilesTask(this, shareTitle, shareFiles, (byte) 0);
				task.execute(new Void[0]);

			}
		} catch (Exception e) {
			StorageHelper.init();
		}

	}

	/**
	 * listFiles returns null when the folder does not exist or is not a directory.
	 */
	protected final File[] getPhotoFiles(int recordId) {
		String table = DatabaseSchema.TABLE_ASSETS[1];
		File folder = storage.getIndexedDir(this, table, recordId);
		return folder.listFiles();
	}

	/**
	 * Empties the public asset folder first, so pictures left from an earlier record are not
	 * shared along with this one, then copies this record's pictures there and lists the copies.
	 */
	private File[] prepareBackupFiles(int recordId) {

		String table = DatabaseSchema.TABLE_ASSETS[1];

		clearPublicImages(table);

		File origFolder = storage.getIndexedDir(this, table, recordId);

		File backupFolder = storage.getPublicSubDir(table);

		storage.copyFileOrDir(origFolder, backupFolder);

		return backupFolder.listFiles();
	}

	protected final File[] getShareFiles() {
		return prepareBackupFiles(recordId);
	}

	/**
	 * Same copy step for category pictures.
	 */
	private File[] prepareAssetFiles(int recordId) {

		String table = DatabaseSchema.TABLE_CATEGORIES[1];

		clearPublicImages(table);

		File origFolder = storage.getIndexedDir(this, table, recordId);

		File assetFolder = storage.getPublicSubDir(table);

		storage.copyFileOrDir(origFolder, assetFolder);

		return assetFolder.listFiles();
	}

	protected final File[] getAssetFiles() {
		return prepareAssetFiles(recordId);
	}

	/**
	 * Searches in stages and stops at the first that finds anything: name, then description, then,
	 * in the paid edition only, the barcode fields. Any exception returns what was found so far.
	 */
	protected final List<Asrec> searchAssets(String searchTerm) {

		List<Asrec> ret = new ArrayList<Asrec>();

		try {
			// The finders receive the term wrapped in percent signs, so "lamp" becomes "%lamp%",
			// and the wrapped text is what searchAllTables gets too.
			searchTerm = "%" + searchTerm + "%";

			List<Asrec> tagResults = assetDao.findByName(searchTerm);
			// The description query runs even when names match, but its rows are used only when no
			// name matched.
			List<Asrec> searchResults = assetDao.findByDescription(searchTerm);

			for (Asrec tag : tagResults) {
				ret.add(tag);
			}

			if (ret.size() == 0) {
				for (Asrec result : searchResults) {
					ret.add(result);
				}
			}

			boolean isFullLoad = packageInfo.isFreeVersion();

			// The wider field search runs only when nothing has matched yet and packageInfo.isFreeVersion() is
			// false.
			if (!isFullLoad && ret.size() == 0) {
				for (Asrec result : searchAllTables(searchTerm)) {
					ret.add(result);
				}
			}

		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Collects matches from the two barcode columns and the ISBN column, then from every custom
	 * field whose type is "Barcode". An asset matching several fields appears once per match.
	 * runSearch calls this with its alternate term unwrapped.
	 */
	private List<Asrec> searchAllTables(String searchTerm) {

		List<Asrec> ret = new ArrayList<Asrec>();

		try {
			List<Asrec> brandResults = assetDao.findByBarcode1(searchTerm);
			List<Asrec> modelResults = assetDao.findByBarcode2(searchTerm);
			List<Asrec> orderResults = assetDao.findByIsbn(searchTerm);

			for (Asrec brand : brandResults) {
				ret.add(brand);
			}

			for (Asrec model : modelResults) {
				ret.add(model);
			}

			for (Asrec order : orderResults) {
				ret.add(order);
			}

			String field0 = DatabaseSchema.ASSET_EXTRA0[0];
			String field0Label = DatabaseSchema.ASSET_EXTRA0[1];

			// Custom fields are searched only when their stored type is "Barcode", checked through
			// the same "code\tname" key the field settings use.
			if (isBarcodeField(field0, field0Label)) {
				for (Asrec field0Result : assetDao.findByExtra0(searchTerm)) {
					ret.add(field0Result);
				}
			}

			String field1 = DatabaseSchema.ASSET_EXTRA1[0];
			String field1Label = DatabaseSchema.ASSET_EXTRA1[1];

			if (isBarcodeField(field1, field1Label)) {
				for (Asrec field1Result : assetDao.findByExtra1(searchTerm)) {
					ret.add(field1Result);
				}
			}

			String field2 = DatabaseSchema.ASSET_EXTRA2[0];
			String field2Label = DatabaseSchema.ASSET_EXTRA2[1];

			if (isBarcodeField(field2, field2Label)) {
				for (Asrec field2Result : assetDao.findByExtra2(searchTerm)) {
					ret.add(field2Result);
				}
			}

			String field3 = DatabaseSchema.ASSET_EXTRA3[0];
			String field3Label = DatabaseSchema.ASSET_EXTRA3[1];

			if (isBarcodeField(field3, field3Label)) {
				for (Asrec field3Result : assetDao.findByExtra3(searchTerm)) {
					ret.add(field3Result);
				}
			}

			String field4 = DatabaseSchema.ASSET_EXTRA4[0];
			String field4Label = DatabaseSchema.ASSET_EXTRA4[1];

			if (isBarcodeField(field4, field4Label)) {
				for (Asrec field4Result : assetDao.findByExtra4(searchTerm)) {
					ret.add(field4Result);
				}
			}

			String field5 = DatabaseSchema.ASSET_EXTRA5[0];
			String field5Label = DatabaseSchema.ASSET_EXTRA5[1];

			if (isBarcodeField(field5, field5Label)) {
				for (Asrec field5Result : assetDao.findByExtra5(searchTerm)) {
					ret.add(field5Result);
				}
			}

			String field6 = DatabaseSchema.ASSET_EXTRA6[0];
			String field6Label = DatabaseSchema.ASSET_EXTRA6[1];

			if (isBarcodeField(field6, field6Label)) {
				for (Asrec field6Result : assetDao.findByExtra6(searchTerm)) {
					ret.add(field6Result);
				}
			}

			String field7 = DatabaseSchema.ASSET_EXTRA7[0];
			String field7Label = DatabaseSchema.ASSET_EXTRA7[1];

			if (isBarcodeField(field7, field7Label)) {
				for (Asrec field7Result : assetDao.findByExtra7(searchTerm)) {
					ret.add(field7Result);
				}
			}

			String field8 = DatabaseSchema.ASSET_EXTRA8[0];
			String field8Label = DatabaseSchema.ASSET_EXTRA8[1];

			if (isBarcodeField(field8, field8Label)) {
				for (Asrec field8Result : assetDao.findByExtra8(searchTerm)) {
					ret.add(field8Result);
				}
			}

			String field9 = DatabaseSchema.ASSET_EXTRA9[0];
			String field9Label = DatabaseSchema.ASSET_EXTRA9[1];

			if (isBarcodeField(field9, field9Label)) {
				for (Asrec field9Result : assetDao.findByExtra9(searchTerm)) {
					ret.add(field9Result);
				}
			}

		} catch (Exception e) {
			StorageHelper.init();
		}

		return ret;

	}

	/**
	 * Returns the count clearDirectory reports.
	 */
	protected final int clearPublicImages(String table) {

		File dir = storage.getPublicSubDir(table);
		return storage.clearDirectory(dir);
	}

	protected final int clearRecordImages(String table) {

		File dir = storage.getIndexedDir(this, table, recordId);
		return storage.clearDirectory(dir);
	}

	protected final int clearPictures(String table) {

		File dir = StorageHelper.getPicturesSubDir(this, table);
		return storage.clearDirectory(dir);
	}

	/**
	 * Deletes the asset and, only when the row delete reports at least one row, its picture folder
	 * and list memberships. The count toast appears in context mode 2 only; in operation 30 the
	 * screen finishes with RESULT_OK whatever the count.
	 */
	protected final void deleteAsset(int assetId) {

		try {
			// Delete asset record
			assets = assetDao.findById(assetId);

			// An empty result throws here and the catch ends the method, so nothing is deleted for
			// an unknown id.
			Asrec asrec_vo = assets.get(0);

			if (asrec_vo != null) {
				int count = assetDao.delete(asrec_vo);

				if (count > 0) {

					// Delete attached image(s)
					File dir = storage.getIndexedDir(this, DatabaseSchema.TABLE_ASSETS[1], assetId);

					int imageCount = storage.clearDirectory(dir);

					// Delete list membership
					List<Aslsi> membership = listItemDao.findByAscd(assetId);

					// Each list link of the asset is deleted one by one.
					for (Aslsi aslsi_vo : membership) {
						listItemDao.delete(aslsi_vo);
					}

					if (contextMode == 2) {
						Toast.makeText(this, count + " asset and " + imageCount + " attached image(s) deleted ", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "Asset NOT deleted... Try again ", Toast.LENGTH_SHORT).show();
				}

				if (operation == 30) {

					finishWithResult(RESULT_OK);
				}
			}

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Default refresh runs refreshList, reloadList, reload and reloadRecords, which is empty here.
	 */
	protected void onRefresh() {

		refreshList();
	}

	/**
	 * Returns the current recordId under "com.assetmgr.ASSET_ID" whatever the result code.
	 */
	protected final void finishWithResult(int result) {

		Intent data = new Intent();

		data.putExtra("com.assetmgr.ASSET_ID", recordId);

		setResult(result, data);
		finish();
	}

	protected void onItemsChanged(List<String> selectedIds) {

	}

	/**
	 * These lookups hand the row to the parse hooks; the base parse hooks return null.
	 */
	protected Asrec findAsset(List<String> list) {
		return parseAsset(list);
	}

	protected Asmtl findMaint(List<String> list) {
		return parseMaint(list);
	}

	protected Ascat findCategory(List<String> list) {
		return parseCategory(list);
	}

	protected Asloc findLocation(List<String> list) {
		return parseLocation(list);
	}

	protected Assta findStatus(List<String> list) {
		return parseStatus(list);
	}

	protected Aslst findList(List<String> list) {
		return parseList(list);
	}

	protected Aslsi findListItem(List<String> list) {
		return parseListItem(list);
	}

	protected void onMenuItemChecked(MenuItem menuItem, boolean isChecked) {

	}

	/**
	 * After storage permission, runCurrentTask opens the backup dialog for operations 500 and 600
	 * only.
	 */
	protected void onStorageGranted() {

		runCurrentTask();
	}

	protected final boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Request code 1 for storage and 2 for accounts; onRequestPermissionsResult tells them apart
	 * by these codes.
	 */
	protected final void requestStoragePermission(final String action) {

		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		int reqCode = 1;
		String mess = getString(R.string.permissions_required_storage);

		requestPermission(permission, reqCode, mess, action);

	}

	protected final void requestAccountPermission(final String action) {

		String permission = Manifest.permission.GET_ACCOUNTS;

		int reqCode = 2;

		String mess = getString(R.string.permissions_required_account);

		requestPermission(permission, reqCode, mess, action);

	}

	/**
	 * Saves the action to resume, then asks; when the permission is already granted nothing
	 * happens here, so the caller must carry on itself. When the system wants a rationale it is
	 * shown as a long toast just before the same request.
	 */
	private void requestPermission(String permission, int reqCode, String mess, final String action) {

		try {
			// Storing info about current permission operation
			pendingAction = action;

			if (!hasPermission(permission)) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
					showToast(mess, Toast.LENGTH_LONG);

					requestPermissionNow(permission, reqCode);
				} else {
					requestPermissionNow(permission, reqCode);
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	private void requestPermissionNow(String permission, int reqCode) {
		ActivityCompat.requestPermissions(this, new String[] { permission }, reqCode);
	}

	/**
	 * Both request codes map the saved action text to 0 (storage continue), 1 (accounts continue)
	 * or 2 (share backup file); an unknown action leaves -1 and nothing runs. A denial shows a
	 * dialog with the storage or account explanation.
	 */
	@Override
	public void onRequestPermissionsResult(final int reqCode, final String[] permissions, final int[] grantResults) {

		int intAction = -1;

		switch (reqCode) {

		case 1: {

			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

				if (pendingAction != null) {

					// Retrieve pending action and continue
					switch (pendingAction) {

					case "PERMISSIONS_STORAGE_CONTINUE_BACKUP_RESTORE": {
						intAction = 0;
						break;
					}
					case "PERMISSIONS_ACCOUNTS_CONTINUE_BACKUP_RESTORE": {
						intAction = 1;
						break;
					}
					case "PERMISSIONS_CONTINUE_SHARE_BACKUP_FILE": {
						intAction = 2;
						break;
					}
					}

					switch (intAction) {
					case 0: {
						onStorageGranted();
						break;
					}
					case 1: {
						continueBackupRestore();
						break;
					}
					case 2: {
						shareImages();
						break;
					}
					}
				}
			} else {
				String title = getString(R.string.permissions_required_title);
				String mess = getString(R.string.permissions_required_storage);
				showMessageDialog(title, mess);
			}

			break;
		}

		case 2: {

			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

				// This switch on a String needs pendingAction set; a null value throws here.
				switch (pendingAction) {

				case "PERMISSIONS_STORAGE_CONTINUE_BACKUP_RESTORE": {
					intAction = 0;
					break;
				}
				case "PERMISSIONS_ACCOUNTS_CONTINUE_BACKUP_RESTORE": {
					intAction = 1;
					break;
				}
				case "PERMISSIONS_CONTINUE_SHARE_BACKUP_FILE": {
					intAction = 2;
					break;
				}
				}

				switch (intAction) {
				case 0: {
					onStorageGranted();
					break;
				}
				case 1: {
					continueBackupRestore();
					break;
				}
				case 2: {
					shareImages();
					break;
				}
				}

			} else {
				String title = getString(R.string.permissions_required_title);
				String mess = getString(R.string.permissions_required_account);
				showMessageDialog(title, mess);
			}

			break;
		}

		default: {
		}
		}
	}

	// Barcode scan result
	protected final void handleScanResult(int requestCode, int resultCode, Intent intent) {

		try {

			// IntentIntegrator returns null when the result is not from its scan request, so other
			// results leave the field alone; scanTarget must have been set by startScan.
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

			if (scanResult != null) {
				// handle scan result
				scanTarget.setText(scanResult.getContents());
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	public final EditText getEditTarget() {
		return editTarget;
	}

	public final void setEditTarget(EditText editTarget) {
		this.editTarget = editTarget;
	}

	/**
	 * Follows each link row of the list to its asset, in link order, skipping links whose asset no
	 * longer exists; an error returns the assets gathered so far.
	 */
	public final List<Asrec> loadListAssets(int listId) {

		List<Asrec> _assets = new ArrayList<Asrec>();

		try {

			List<Aslsi> _links = listItemDao.findByLscd(listId);

			if (!_links.isEmpty()) {
				for (Aslsi link_vo : _links) {
					int targetId = link_vo.getAscd();
					List<Asrec> targetAssets = assetDao.findById(targetId);

					if (!targetAssets.isEmpty()) {
						_assets.add(targetAssets.get(0));
					}
				}
			}

		} catch (Exception e) {

			StorageHelper.init();
		}

		return _assets;
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	protected final void setImageTarget(ImageView imageTarget) {
		this.imageTarget = imageTarget;
	}

	protected final ImageView getImageTarget() {
		return imageTarget;
	}

	/**
	 * Default image choices go to the showChoiceDialog hook, which is empty here.
	 */
	protected void showImageChoices(String[] choices, String title, boolean horz) {

		showChoiceDialog(choices, title, horz);
	}

	/**
	 * imageTarget must be set first; its tag decides whether a delete choice is offered.
	 */
	protected final void pickImage() {

		if (imageTarget.getTag() == null) {
			String[] choices = { getString(R.string.image_take), getString(R.string.image_choose) };
			showImageChoices(choices, getString(R.string.image_title_add), true);

		} else {
			String[] choices = { getString(R.string.image_take), getString(R.string.image_choose), getString(R.string.image_delete) };
			showImageChoices(choices, getString(R.string.image_title_edit), true);
		}
	}

	/**
	 * The request code is also sent as an extra so the search screen can read it.
	 */
	private void openAssetSearch(int requestCode) {

		Intent intent = new Intent(this, ActivityAssetSearch.class);

		// pass in request code
		intent.putExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", requestCode);

		startActivityForResult(intent, requestCode);
	}

	protected final void sortCategories(List<Ascat> categories) {
		Collections.sort(categories, new AscatNameComparator(this));
	}

	/**
	 * Sorts by the stored option; descending orders reverse the second comparator of each pair. An
	 * option that matches no case leaves the list as it was.
	 */
	protected final void sortAssets(List<Asrec> assets) {
		String sort = getSortOption();

		switch (sort) {
		case "Name - Ascending": {
			Collections.sort(assets, new AsrecNameComparator(this));
			break;
		}
		case "Name - Descending": {
			Collections.sort(assets, Collections.reverseOrder(new AsrecNameComparator2(this)));
			break;
		}
		case "ID - Ascending": {
			Collections.sort(assets, new AsrecIdComparator(this));
			break;
		}
		case "ID - Descending": {
			Collections.sort(assets, Collections.reverseOrder(new AsrecIdComparator2(this)));
			break;
		}
		case "Value - Ascending": {
			Collections.sort(assets, new AsrecValueComparator(this));
			break;
		}

		case "Value - Descending": {
			Collections.sort(assets, Collections.reverseOrder(new AsrecValueComparator2(this)));
			break;
		}

		}
	}

	protected final void sortLocations(List<Asloc> locations) {
		Collections.sort(locations, new AslocNameComparator(this));
	}

	protected final void sortStatuses(List<Assta> statuses) {
		Collections.sort(statuses, new AsstaNameComparator(this));
	}

	protected final void sortFields(List<Asfld> fieldDefs) {
		Collections.sort(fieldDefs, new AsfldNameComparator(this));
	}

	protected final void sortMaintenanceDesc(List<Asmtl> maint) {
		Collections.sort(maint, Collections.reverseOrder(new AsmtlComparator(this)));
	}

	protected final void sortMaintenance(List<Asmtl> maint) {
		Collections.sort(maint, new AsmtlKeyComparator(this));
	}

	protected final void sortLists(List<Aslst> lists) {
		Collections.sort(lists, new AslstNameComparator(this));
	}

	protected final void sortFiles(final File[] files) {
		Arrays.sort(files, new FileComparator(this));
	}

	/**
	 * Selects the first row whose item id equals requiredId; no match leaves the selection
	 * unchanged.
	 */
	protected static void selectSpinnerById(Spinner spinner, long requiredId) {

		try {
			long id;

			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {

				id = spinner.getAdapter().getItemId(i);

				if (id == requiredId) {
					spinner.setSelection(i);
					break;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	// An int or long id picks the row by its item id (the callers pass record ids, which no row
	// object equals).
	protected static void selectSpinnerItem(Spinner spinner, long requiredId) {
		selectSpinnerById(spinner, requiredId);
	}

	/**
	 * Selects the first row whose adapter item equals row; populateFormatSpinner uses this with
	 * BarcodeFormat.EAN_13.
	 */
	protected static void selectSpinnerItem(Spinner spinner, Object row) {

		try {
			Object current;

			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
				current = spinner.getAdapter().getItem(i);
				if (current.equals(row)) {
					spinner.setSelection(i);
					break;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Adapter items must be _VONameValuePair; any other type throws into the catch and nothing is
	 * selected.
	 */
	protected static void selectSpinnerName(Spinner spinner, String name) {

		try {
			_VONameValuePair row;

			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
				row = (_VONameValuePair) spinner.getAdapter().getItem(i);
				if (row.getName().equals(name)) {
					spinner.setSelection(i);
					break;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * The label picks only the unit and the amount comes from repeatInterval: "2 weeks" with 14
	 * adds 14 days, "3 months" with 3 adds three months. An unknown label adds nothing, giving
	 * today.
	 */
	private static String addPeriod(String alertIfAsmtlExpiresIn, int repeatInterval) {

		Calendar calendar = Calendar.getInstance();

		try {

			if (alertIfAsmtlExpiresIn.equals("0 day") || alertIfAsmtlExpiresIn.equals("1 day") || alertIfAsmtlExpiresIn.equals("2 days") || alertIfAsmtlExpiresIn.equals("3 days")
					|| alertIfAsmtlExpiresIn.equals("1 week") || alertIfAsmtlExpiresIn.equals("2 weeks")) {
				calendar.add(Calendar.DATE, repeatInterval);
			} else if (alertIfAsmtlExpiresIn.equals("1 month") || alertIfAsmtlExpiresIn.equals("3 months") || alertIfAsmtlExpiresIn.equals("6 months")) {
				calendar.add(Calendar.MONTH, repeatInterval);
			} else if (alertIfAsmtlExpiresIn.equals("1 year+")) {
				calendar.add(Calendar.YEAR, repeatInterval);
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return DatabaseSchema.FORMAT_DATE_COMPACT.format(calendar.getTime());
	}

	/**
	 * Builds the move dialog: a header naming the source group from contextMode, then a list of
	 * the other groups of moveType, sorted by name. The item click listener is attached after
	 * show.
	 */
	protected void showMoveDialog(ActionMode actionMode) {

		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View dialogView = inflater.inflate(R.layout.dialog_data_retore_view_local, null);

			LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.data_restore_dialog);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);

			builder.setNegativeButton(getString(R.string.action_cancel), new DismissDialogListener4(this));

			alertDialog = builder.create();

			// initialise depending on attribute
			if (contextMode == 1) {
				// Mode 1 moves selected assets, so the source is a placeholder; modes 4, 6, 8 and
				// 21 name the current record.
				chosenName = "--the selected--";
				itemKind = moveType.toLowerCase();
				preposition = (moveType.equalsIgnoreCase("Category") || moveType.equalsIgnoreCase("Asset List")) ? "in" : (moveType.equalsIgnoreCase("Location") ? "at"
						: "for");
			} else if (contextMode == 4) {
				chosenName = ((Ascat) categoryDao.findById(recordId).get(0)).getName();
				itemKind = "category";
				preposition = " in ";
			} else if (contextMode == 6) {
				chosenName = ((Asloc) locationDao.findById(recordId).get(0)).getName();
				itemKind = "location";
				preposition = " at ";
			} else if (contextMode == 8) {
				chosenName = getStatusName(recordId);
				itemKind = "status";
				preposition = " for ";
			} else if (contextMode == 21) {
				chosenName = getListName(recordId);
				itemKind = "list";
				preposition = " in ";
			}

			String text = "Move assets " + preposition + " " + itemKind + "\n\n" + chosenName + " \n\nto...";

			TextView titleView = (TextView) dialogView.findViewById(R.id.data_restore_title);
			titleView.setText(text);

			try {
				if (moveType.equalsIgnoreCase("Category")) {

					List<Ascat> list = categoryDao.getAll();

					List<Ascat> filtered = new ArrayList<Ascat>();

					for (int x = 0; x < list.size(); x++) {
						int id = list.get(x).getId();

						// The current record is left out so assets are not offered a move into
						// their own group, and id 0 is left out too, which runSearch treats as
						// "without a category".
						if ((id != recordId) && (id != 0)) {
							filtered.add(list.get(x));
						}
					}
					sortCategories(filtered);

					AscatSpinnerAdapter adapter = new AscatSpinnerAdapter(this, R.layout.spin_layout, filtered);
					listView = (ListView) dialogView.findViewById(R.id.data_restore_list_view);
					listView.setAdapter(adapter);
				}

				else if (moveType.equalsIgnoreCase("Location")) {
					List<Asloc> list = locationDao.getAll();

					List<Asloc> filtered = new ArrayList<Asloc>();

					for (int x = 0; x < list.size(); x++) {
						int id = list.get(x).getId();

						if ((id != recordId) && (id != 0)) {
							filtered.add(list.get(x));
						}
					}

					sortLocations(filtered);

					AslocSpinnerAdapter adapter = new AslocSpinnerAdapter(this, R.layout.spin_layout, filtered);
					listView = (ListView) dialogView.findViewById(R.id.data_restore_list_view);
					listView.setAdapter(adapter);
				}

				else if (moveType.equalsIgnoreCase("Asset Status")) {
					List<Assta> list = statusDao.findAll();

					List<Assta> filtered = new ArrayList<Assta>();

					for (int x = 0; x < list.size(); x++) {
						int id = list.get(x).getId();

						if ((id != recordId) && (id != 0)) {
							filtered.add(list.get(x));
						}
					}

					sortStatuses(filtered);

					AssetSpinnerAdapter2 adapter = new AssetSpinnerAdapter2(this, R.layout.spin_layout, filtered);
					listView = (ListView) dialogView.findViewById(R.id.data_restore_list_view);
					listView.setAdapter(adapter);
				}

				else if (moveType.equalsIgnoreCase("Asset List")) {
					List<Aslst> list = listDao.findAll();

					List<Aslst> filtered = new ArrayList<Aslst>();

					for (Aslst aslst_vo : list) {
						int id = aslst_vo.getAslstId();

						if ((id != recordId) && (id != 0)) {
							filtered.add(aslst_vo);
						}
					}

					sortLists(filtered);

					AslstSpinnerAdapter adapter = new AslstSpinnerAdapter(this, R.layout.spin_layout, filtered);
					listView = (ListView) dialogView.findViewById(R.id.data_restore_list_view);
					listView.setAdapter(adapter);
				}

			} catch (AscatException e) {

			}

			// An AscatException in the list step is swallowed and the dialog still opens; other
			// errors go to the outer catch.
			alertDialog.show();

			listView.setOnItemClickListener(new ItemSelectListener2(this, actionMode));
		} catch (Exception e) {
		}

	}

	/**
	 * Names the target from selectedId by moveType, copies the source name and target id into
	 * sourceName and targetId, and asks before StartMoveAssetsTaskListener runs. In mode 1 with
	 * target "B" the question reads "move all assets in "--the selected--" category to "B"
	 * category? ".
	 */
	protected final void confirmMove(final ActionMode actionMode) {

		try {
			if (moveType.equalsIgnoreCase("Category")) {
				targetName = getCategoryName(selectedId);
			} else if (moveType.equalsIgnoreCase("Location")) {
				targetName = getLocationName(selectedId);
			} else if (moveType.equalsIgnoreCase("Asset Status")) {
				targetName = getStatusName(selectedId);
			} else if (moveType.equalsIgnoreCase("Asset List")) {
				targetName = getListName(selectedId);
			}
		} catch (Exception e) {
		}

		sourceName = chosenName;
		targetId = selectedId;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Confirm Move");
		builder.setMessage("Are you sure you want to move all assets " + preposition + " " + "\"" + chosenName + "\" " + itemKind + " to " + "\"" + targetName + "\" "
				+ itemKind + "? ");

		builder.setPositiveButton("Yes", new StartMoveAssetsTaskListener(this, actionMode));

		builder.setNegativeButton("Cancel", new DismissAndHideDialogListener(this));

		AlertDialog confirmDialog = builder.create();
		confirmDialog.show();
	}

	/**
	 * localCount 0 names the single record from recordId; any other count uses the plural wording.
	 * The context mode picks the wording, and an unknown mode leaves the question without an
	 * object.
	 */
	protected final void confirmDelete(int localCount, ActionMode acm) {

		boolean singleSelection = (localCount == 0) ? true : false;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Confirm Delete");

		try {
			String s;

			switch (contextMode) {

			case 1:
			case 2: {
				s = "the selected asset(s). \n\nAll attached images will also be deleted. You may want to backup your assets before deleting.";
				break;
			}

			case 4: {
				s = singleSelection ? ((Ascat) categoryDao.findById(recordId).get(0)).getName() + "? " : "the selected categories?";
				break;
			}

			case 6: {
				s = singleSelection ? ((Asloc) locationDao.findById(recordId).get(0)).getName() + "? " : "the selected location(s)?";
				break;
			}

			case 8: {
				s = singleSelection ? ((Assta) statusDao.findById(recordId).get(0)).getName() + "? " : "the selected status(es)?";
				break;
			}

			case 17:
			case -1: {
				s = "the selected maintenance log(s)?";
				break;
			}

			case 21: {
				s = singleSelection ? getListName(recordId) + "? " : "the selected List(s)?";
				break;
			}

			default: {
				s = "";
			}
			}

			builder.setMessage("Are you sure you want to delete " + s);
		} catch (Exception e) {
			StorageHelper.init();
		}

		builder.setPositiveButton("Yes", new StartDeleteTaskListener(this, acm));

		builder.setNegativeButton("Cancel", new DismissDialogListener22(this));

		AlertDialog confirmDialog = builder.create();
		confirmDialog.show();
	}

	protected final void setKeyboardHidden(boolean hidden) {

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	protected void onPickerResult(int operation) {

	}

	/**
	 * Shows success and clears the flag, or shows failure.
	 */
	protected final void showSaveResult() {

		if (saveSuccess) {
			Toast.makeText(this, getString(R.string.toast_save_success), Toast.LENGTH_SHORT).show();
			saveSuccess = false;
		} else {
			Toast.makeText(this, getString(R.string.toast_save_failure), Toast.LENGTH_SHORT).show();
		}
	}

	protected final void showHintOnce(String prefKey, String resId) {

		showHint(prefKey, resId, false, null);

	}

	/**
	 * Shows an HTML hint in a WebView unless prefKey is already true. Plain text is first turned
	 * into HTML by Html.toHtml; isHtml passes the text unchanged. The checkbox listener gets
	 * prefKey, and setCancelable(false) blocks back and outside taps, leaving the Close button.
	 */
	protected final void showHint(String prefKey, String resId, boolean isHtml, String title) {

		try {
			boolean doNotShowNexttime = prefs.getBoolean(prefKey, false);

			if (!doNotShowNexttime) {

				View view = View.inflate(this, R.layout.preference_checkbox, null);
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.do_not_show_next_time_container);
				WebView webView = (WebView) view.findViewById(R.id.do_not_show_next_time_mess);

				String css = "       body{" + "padding:15px;" + "font-family:helvetica, arial, sans-serif;" + "font-size:11pt;" + "}" + "       li{" + "padding-top:5px;"
						+ "padding-bottom:5px;" + "}";

				String head = "<html><head>" + "    <style>" + css + "    </style>" + "</head><body>";
				String val = isHtml ? resId : Html.toHtml(SpannedString.valueOf(resId));

				String foot = "</body><html>";

				String html = head + val + foot;

				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

				final CheckBox dontShowAgain = (CheckBox) view.findViewById(R.id.do_not_show_next_time);

				CheckedPreferenceListener checkBoxListener = new CheckedPreferenceListener(this, prefKey);

				dontShowAgain.setOnCheckedChangeListener(checkBoxListener);

				String label = "Do not show again";
				dontShowAgain.setText(label);

				// Text is white below Honeycomb and black from Honeycomb on.
				int textColor = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? Color.WHITE : Color.BLACK;

				dontShowAgain.setTextColor(textColor);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				String hintTitle = isBlank(title) ? "Hints and Tips" : title;
				builder.setTitle(hintTitle);
				builder.setView(layout).setCancelable(false).setPositiveButton("Close", new DismissDialogListener32(this)).show();
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Must run before showFooter or hideFooter.
	 */
	protected final void findFooter() {
		footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
	}

	protected final void showFooter() {
		footerLayout.setVisibility(View.VISIBLE);
	}

	protected final void hideFooter() {
		footerLayout.setVisibility(View.GONE);
	}

	protected void onAfterLoad() {

	}

	protected void onLoaded() {

	}

	protected void onTabChanged(int position) {

	}

	protected void onRowLongClicked(int position) {

	}

	protected void onRowClicked(int position) {

	}

	protected void onListSelected(Aslst list) {

	}

	/**
	 * A null log is ignored.
	 */
	protected final void deleteMaintenance(Asmtl maint) {

		if (maint != null) {
			try {
				maintDao.delete(maint);
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
	}

	public static void resetState() {

	}

	/**
	 * Posts the text through SetTextRunnable on the UI thread; does nothing until titleView is
	 * set.
	 */
	protected final void showStatusMessage(String message) {

		if (titleView != null) {
			Runnable setTextOnUIThread = new SetTextRunnable(this, message);
			runOnUiThread(setTextOnUIThread);
		}
	}

	/**
	 * Records the search inputs, then picks one path: a query searches names and beyond, an
	 * alternate query searches the barcode fields, otherwise type chooses a filter. Each path
	 * writes a result line through showStatusMessage. An exception ends the search with whatever
	 * list was assigned by then.
	 */
	protected final List<Asrec> runSearch(int type, String query, String altQuery, Intent results, boolean includedV2) {

		List<Asrec> assets = new ArrayList<Asrec>();

		String msg = "";

		try {

			searchTerm = query;
			altSearchTerm = altQuery;
			searchType = type;

			// Search and update subtitle

			if (query != null) {

				assets = searchAssets(query);

				// "s" is added from two results on, so 0 reads "found 0 asset" and 3 reads "found
				// 3 assets".
				msg = "\"" + query + "\" -  found " + assets.size() + " asset" + (assets.size() >= 2 ? "s" : "");
				showStatusMessage(msg);

				setTitle("Search Results");

				return assets;
			}

			if (altQuery != null) {

				assets = searchAllTables(altQuery);
				msg = "\"" + altQuery + "\" -  found " + assets.size() + " asset" + (assets.size() >= 2 ? "s" : "");

				showStatusMessage(msg);

				setTitle("Search Results");

				return assets;
			}

			// Type codes: 0 all, 2 without value, 3 without category, 4 without location, 5
			// without status, 6 without barcodes, 7 without images, 51 to 54 one category,
			// location, status or list; any other code returns an empty list.
			if (type == 0) {
				assets = assetDao.findAll();

				// The count comes from a separate query, not from the list size.
				msg = "All my assets (" + assetQuery.countRecords("").getCount() + " results)";

				showStatusMessage(msg);
			} else if (type == 3) {
				assets = assetDao.findByCategory(0);

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " without a category (" + assets.size() + " results)";

				showStatusMessage(msg);
			} else if (type == 4) {
				assets = assetDao.findByLocation(0);

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " without a location (" + assets.size() + " results)";

				showStatusMessage(msg);
			} else if (type == 5) {
				assets = assetDao.findByStatus(0);

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " without a status (" + assets.size() + " results)";

				showStatusMessage(msg);
			} else if (type == 2) {

				assets = assetDao.findByValue("");

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " with no values (" + assets.size() + " results)";

				showStatusMessage(msg);

			} else if (type == 6) {

				List<Asrec> allAssets = assetDao.findAll();

				assets = new ArrayList<Asrec>();

				for (Asrec asset : allAssets) {

					String field1 = asset.getBarcode1();
					String field2 = asset.getBarcode2();
					String field3 = asset.getIsbn();

					// An asset is kept when its two barcodes and ISBN together trim to nothing.
					if (((field1 + field2 + field3).trim().length() <= 0)) {
						assets.add(asset);
					}
				}

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " with no barcodes (" + assets.size() + " results)";

				showStatusMessage(msg);
			} else if (type == 7) {

				assets = new ArrayList<Asrec>();

				try {
					for (Asrec asset : assetDao.findAll()) {

						File photoDir = storage.getIndexedDir(this, DatabaseSchema.TABLE_ASSETS[1], asset.getId());

						// A missing folder and an empty one both count as no image.
						if (photoDir.exists() && (photoDir.list().length != 0)) {
							continue;
						}

						assets.add(asset);
					}
				} catch (Exception e) {
					StorageHelper.init();
				}

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " with no images (" + assets.size() + " results)";

				showStatusMessage(msg);
			} else if (type == 51) {

				// With includedV2 the id comes from "com.assetmgr.GROUP_RECORD_ID" (default -1),
				// otherwise from "com.assetmgr.ASSET_ID" (default 0).
				int categoryId = includedV2 ? results.getIntExtra("com.assetmgr.GROUP_RECORD_ID", -1) : results.getIntExtra("com.assetmgr.ASSET_ID", 0);

				assets = assetDao.findByCategory(categoryId);

				// Only direct child categories are added, not their children; a category with 2
				// assets and one child with 3 gives 5.
				List<Ascat> subcategories = categoryDao.findByCcod(categoryId);

				for (Ascat category : subcategories) {
					List<Asrec> subAssets = assetDao.findByCategory(category.getId());

					for (Asrec asset : subAssets) {
						assets.add(asset);
					}
				}

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " in category: " + ((Ascat) categoryDao.findById(categoryId).get(0)).getName() + " (" + assets.size() + " results)";

				showStatusMessage(msg);
			} else if (type == 52) {

				int locationId = includedV2 ? results.getIntExtra("com.assetmgr.GROUP_RECORD_ID", -1) : results.getIntExtra("com.assetmgr.ASSET_ID", 0);

				assets = assetDao.findByLocation(locationId);

				// Same one-level walk for child locations.
				List<Asloc> sublocations = locationDao.findByLocationCode(locationId);

				for (Asloc location : sublocations) {
					List<Asrec> subAssets = assetDao.findByLocation(location.getId());

					for (Asrec asset : subAssets) {
						assets.add(asset);
					}
				}

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " at location: " + ((Asloc) locationDao.findById(locationId).get(0)).getName() + " (" + assets.size() + " results)";

				showStatusMessage(msg);
			} else if (type == 53) {

				int statusId = includedV2 ? results.getIntExtra("com.assetmgr.GROUP_RECORD_ID", -1) : results.getIntExtra("com.assetmgr.ASSET_ID", 0);

				assets = assetDao.findByStatus(statusId);

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " for status: " + ((Assta) statusDao.findById(statusId).get(0)).getName() + " (" + assets.size() + " results)";

				showStatusMessage(msg);
			} else if (type == 54) {

				int listId = includedV2 ? results.getIntExtra("com.assetmgr.GROUP_RECORD_ID", -1) : results.getIntExtra("com.assetmgr.ASSET_ID", 0);

				assets = loadListAssets(listId);

				msg = "My asset" + ((assets.size() >= 2) ? "s" : "") + " in list: " + getListName(listId) + " (" + assets.size() + " results)";

				showStatusMessage(msg);
			}
		} catch (Exception e) {
		}

		return assets;
	}

	/**
	 * Default view change rebuilds through setupGridView.
	 */
	protected void onViewChanged() {

		setupGridView();
	}

	// Cloud storage task starters
	protected final boolean runDriveTask(int type, String rows) {

		boolean ret = false;

		// backupScope must be set first, as startCloudTask does; a null scope throws, and an
		// unknown one returns false without starting anything. Otherwise the return is what
		// driveClient.startTask reports.
		switch (backupScope) {

		case "Asset images only": {
			ret = driveClient.startTask(type, rows, DatabaseSchema.TABLE_ASSETS[1]);
			break;
		}

		case "Category images only": {
			ret = driveClient.startTask(type, rows, DatabaseSchema.TABLE_CATEGORIES[1]);
			break;
		}

		case "Asset field images only": {
			ret = driveClient.startTask(type, rows, DatabaseSchema.TABLE_FIELDS[1]);
			break;
		}

		}

		return ret;
	}

	protected final boolean runDropboxTask(int type, String rows) {

		boolean ret = false;

		// Same scope dispatch for Dropbox through dropboxTask.startSync.
		switch (backupScope) {

		case "Asset images only": {
			ret = dropboxTask.startSync(type, rows, DatabaseSchema.TABLE_ASSETS[1]);
			break;
		}

		case "Category images only": {
			ret = dropboxTask.startSync(type, rows, DatabaseSchema.TABLE_CATEGORIES[1]);
			break;
		}

		case "Asset field images only": {
			ret = dropboxTask.startSync(type, rows, DatabaseSchema.TABLE_FIELDS[1]);
			break;
		}

		}

		return ret;
	}

	/**
	 * Request 1000 carries a picked account, which is saved and then resumed through
	 * continueBackupRestore; 1001 and 1002 are authorisation results, passed to handleAuthResult
	 * on success and returned from early. Every other path also reaches the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Account picker result
		if (requestCode == 1000) {

			if (resultCode == RESULT_OK) {
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

				storeAccount(accountName);

				continueBackupRestore();
			} else if (resultCode == RESULT_CANCELED) {
				showToast("You must pick an account", Toast.LENGTH_SHORT);
			}
		} else if ((requestCode == 1001) || (requestCode == 1002)) {

			if (resultCode == RESULT_OK) {

				handleAuthResult(resultCode, data);

				return;
			}

			showToast("Cancelling task because you rejected authorisation", Toast.LENGTH_LONG);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resumes a Google Drive backup or restore: asks for the accounts permission first, then for
	 * an account when none is saved, then checks that the saved name still matches a "com.google"
	 * account on the device, ignoring case. An account no longer there is cleared and the picker
	 * shown again; a match goes on to startBackupOrRestore. Failures are ignored.
	 */
	protected final void continueBackupRestore() {

		try {

			if (!hasPermission(Manifest.permission.GET_ACCOUNTS)) {

				requestAccountPermission("PERMISSIONS_ACCOUNTS_CONTINUE_BACKUP_RESTORE");
			} else {
				if (getAccount() == null) {
					AppHelper.chooseAccount(this);
				} else {

					String accountName = getAccount();

					Account account = null;

					if (accountName != null) {
						AccountManager manager = AccountManager.get(this);
						Account[] accounts = manager.getAccountsByType("com.google");
						for (Account candidate : accounts) {
							if (accountName.equalsIgnoreCase(candidate.name)) {
								account = candidate;
								break;
							}
						}
					}

					if (account == null) {

						storeAccount(null);

						AppHelper.chooseAccount(this);

					} else {

						startBackupOrRestore("Google Drive");

					}
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Opens the stored Dropbox session through cloudAuth and goes on to startBackupOrRestore only
	 * when its check returns true; failures are ignored.
	 */
	protected final void checkDropboxSession() {
		try {

			dropboxApi = cloudAuth.openDropboxSession();

			boolean isSuccessful = dropboxApi.a().f();

			if (isSuccessful) {
				startBackupOrRestore("Dropbox");

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Needs a network connection; operation 500 asks "Backup to <location>", 600 asks "Restore
	 * from <location>", and other operations do nothing.
	 */
	protected final void startBackupOrRestore(String location) {

		try {

			boolean isConnected = AppHelper.isOnline(this);

			if (isConnected) {
				if (operation == 500) {

					String msgLoc = "Backup to " + location;

					// confirm user intention
					showOptionsDialog(msgLoc);

				} else if (operation == 600) {

					String msgLoc = "Restore from " + location;

					showOptionsDialog(msgLoc);

				}
			} else {
				showToast(getString(R.string.network_no_connection), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {

		}

	}

	protected void onFieldSelected(Asfld asfld) {

	}

	/**
	 * Joins code and name with a tab, the key shape the field settings use.
	 */
	protected static String combineKey(String prefixStr, String asfieldField) {
		return prefixStr + "\t" + asfieldField;
	}

	// Fields and custom fields
	protected final boolean isBarcodeField(String name, String label) {

		String key = combineKey(name, label);

		// True only when the stored type is exactly "Barcode".
		boolean ret = parseExt2(key).equals("Barcode");

		return ret;
	}

	/**
	 * An unknown storage code gives "".
	 */
	protected final String getStorageName() {

		String ret = null;

		if (storageType == 100001) {
			ret = "Local Drive";
		} else if (storageType == 100002) {
			ret = "Google Drive";
		} else if (storageType == 100003) {
			ret = "Dropbox";
		} else if (storageType == 100004) {
			ret = "OneDrive";
		} else if (storageType == 100005) {
			ret = "Box";
		} else {
			ret = "";
		}

		return ret;
	}

	/**
	 * Operation 500 says backing up; any other says restoring.
	 */
	protected final String getBackupMessage() {

		String local = (operation == 500) ? "Backing up images to " : "Restoring images from ";
		String local2 = local + getStorageName() + ". \n\nThis may take several minutes depending on your network speed and how many records you have...";
		String local3 = local2 + "\n\n";

		return local3;
	}

	/**
	 * Shows the text both as a long toast and as notification 1; reusing id 1 replaces the
	 * previous result notification.
	 */
	protected final void showNotification(BaseActivity activity, String result) {

		try {
			showToast(result, Toast.LENGTH_LONG);

			NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder oversizeIconBuilder = new NotificationCompat.Builder(activity).setSmallIcon(R.drawable.ic_notification_assetmgr)
					.setContentTitle(activity.getString(R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle().bigText(result)).setContentText(result);
			android.app.Notification notif = oversizeIconBuilder.build();

			mNotificationManager.notify(1, notif);
		} catch (Exception e) {
			StorageHelper.init();
		}

	}

	/**
	 * Copies operation into statusCode before posting BackupResultRunnable to the UI thread.
	 */
	protected final void postBackupResult(BaseActivity activity, ProgressDialog pd, boolean success, String result) {

		try {
			statusCode = operation;
			Runnable setTextOnUIThread = new BackupResultRunnable(this, pd, success, activity, result);
			runOnUiThread(setTextOnUIThread);
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	protected final void postRestoreResult(BaseActivity activity, ProgressDialog pd, boolean success) {

		try {
			statusCode = operation;
			Runnable setTextOnUIThread = new RestoreResultRunnable(this, pd, success, activity);
			runOnUiThread(setTextOnUIThread);
		} catch (Exception e) {
			StorageHelper.init();
		}

	}

	/**
	 * Keeps the dialog in confirmDialog.
	 */
	protected final void showMessageDialog(CharSequence title, CharSequence mess) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(mess);

		builder.setPositiveButton("OK", new DismissDialogListener42(this));

		confirmDialog = builder.create();
		confirmDialog.show();
	}

	/**
	 * Looks for the layout under rootView, or in the activity when rootView is null. Colours and
	 * listener sit in separate try blocks, so a colour failure does not stop the listener from
	 * being attached.
	 */
	protected final void setupSwipeRefresh(View rootView) {

		try {
			if (rootView != null) {
				swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.record_swipe_refresh_layout);
			} else {
				swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.record_swipe_refresh_layout);
			}

			assert swipeRefresh != null;
			int orange = ContextCompat.getColor(this, R.color.orange);
			int green = ContextCompat.getColor(this, R.color.green);
			int blue = ContextCompat.getColor(this, R.color.blue);

			swipeRefresh.setColorSchemeColors(orange, green, blue);

		} catch (Exception e) {

		}

		try {
			swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
		} catch (Exception e) {
			StorageHelper.init();
		}

	}

	protected final void stopRefreshing() {
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}
	}

	// -----------------------------------------------------------------------------------
	// Queries -> Displayed
	// -----------------------------------------------------------------------------------
	protected final String toDisplayDate(String date) {
		// Converts DatabaseSchema.FORMAT_DATE_COMPACT text to FORMAT_DISPLAY_LONG_DAY text. Unparsable input shows today's date instead
		// of failing.
		Date d;

		String ret = null;

		try {

			d = DatabaseSchema.FORMAT_DATE_COMPACT.parse(date);

			ret = DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(d);
		} catch (ParseException e) {
			StorageHelper.init();

			// The retry uses today's date, which nowDbDate writes in the same compact form, so the
			// second call parses and the recursion stops there.
			ret = toDisplayDate(nowDbDate());
		}

		return ret;
	}

	/**
	 * Today's date in the compact database form.
	 */
	private static String nowDbDate() {
		java.util.Date utilDate = new java.util.Date();

		String ret = DatabaseSchema.FORMAT_DATE_COMPACT.format(utilDate);

		return ret;
	}

	// -----------------------------------------------------------------------------------
	// Input -> Stored
	// -----------------------------------------------------------------------------------
	protected final String toDbDate(String date) {
		Date d;

		String ret = null;

		try {

			// The inverse of toDisplayDate; text in another form gives today's compact date.
			d = DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.parse(date);

			ret = DatabaseSchema.FORMAT_DATE_COMPACT.format(d);
		} catch (ParseException e) {
			StorageHelper.init();

			ret = nowDbDate();
		}

		return ret;
	}

	private String toWeekdayMonthYear(String date) {
		Date d;

		String ret = null;

		try {

			d = DatabaseSchema.FORMAT_DATE_COMPACT.parse(date);

			ret = DatabaseSchema.FORMAT_DISPLAY_SLASHED.format(d);

		} catch (ParseException e) {
			StorageHelper.init();
			ret = toWeekdayMonthYear(nowDbDate());
		}

		return ret;
	}

	/**
	 * Strips a "T" prefix and colons, then takes the first four digits as hours and minutes:
	 * "T1430" and "14:30:00" both give "14:30". Fewer than four characters throw into the catch,
	 * giving "".
	 */
	protected final String toDisplayTime(String time) {

		String ret = "";

		try {
			time = toggleTimePrefix(time, false);

			if (!isBlank(time)) {
				time = time.replace(":", "");
				ret = time.substring(0, 2) + ":" + time.substring(2, 4);
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
		return ret;
	}

	/**
	 * Drops colons and adds seconds: "14:30" becomes "143000".
	 */
	protected static String toDbTime(String time) {

		return time.replace(":", "") + "00";
	}

	/**
	 * Compact date to the short weekday display form, or today's in that form on failure.
	 */
	protected final String toWeekdayDayMonthYear(String date) {
		Date d;

		String ret = null;

		try {

			d = DatabaseSchema.FORMAT_DATE_COMPACT.parse(date);

			ret = DatabaseSchema.FORMAT_DISPLAY_SHORT_DAY.format(d);

		} catch (ParseException e) {
			StorageHelper.init();

			ret = toWeekdayDayMonthYear(nowDbDate());
		}

		return ret;
	}

	/**
	 * Null or blank counts as 0; other text must parse as a number or NumberFormatException
	 * reaches the caller.
	 */
	protected final String formatCurrencyText(String value) {

		String ret = "";

		double d = 0d;

		if ((value != null) && !value.trim().equals("")) {
			d = Double.parseDouble(value);
		}

		ret = getCurrencySymbol() + AppHelper.formatNumber(this, getCurrencyFormat(), d);

		return ret;
	}

	/**
	 * Blank values count as 0; text that is not a number throws, which the stats methods catch.
	 */
	private static double sumValues(List<Asrec> assets) {

		double total = 0d;

		for (Asrec asset : assets) {

			String value = asset.getValue();

			double d = 0d;

			if ((value != null) && !value.trim().equals("")) {
				d = Double.parseDouble(value);
			}

			total += d;
		}

		return total;
	}

	protected final _VOStatsInfo statsForCategory(Ascat ascat_vo) {

		_VOStatsInfo stats = new _VOStatsInfo();

		try {
			// Category assets

			List<Asrec> assets = assetDao.findByCategory(ascat_vo.getId());

			double subtotal = 0d;

			stats.setAssetCount("" + assets.size());

			subtotal = sumValues(assets);

			stats.setAssetValue(formatCurrencyText("" + subtotal));

			// Category children

			int childrenCount = 0;
			// The String passed to setAssetCount() counts the record's own assets and setAssetValue() gets their value.
			// setTotalAssetCount() and setTotalAssetValue() get totals that also include the assets of every row from categoryDao.findByCcod.
			// Three own assets worth 100 plus one row holding two worth 50 give "5" and the
			// formatted 150.
			List<Ascat> children = categoryDao.findByCcod(ascat_vo.getId());

			// Only direct children are counted and summed.
			stats.setChildCount(children.size());

			// Assets of the child categories

			for (Ascat collection : children) {

				List<Asrec> collectionAssets = assetDao.findByCategory(collection.getId());

				subtotal += sumValues(collectionAssets);

				childrenCount += collectionAssets.size();
			}

			stats.setTotalAssetCount("" + (childrenCount + assets.size()));

			stats.setTotalAssetValue(formatCurrencyText("" + subtotal));

		} catch (Exception e) {
			StorageHelper.init();
		}

		return stats;
	}

	protected final _VOStatsInfo statsForLocation(Asloc asloc_vo) {

		_VOStatsInfo stats = new _VOStatsInfo();

		try {
			// Location assets

			List<Asrec> assets = assetDao.findByLocation(asloc_vo.getId());

			double subtotal = 0d;

			stats.setAssetCount("" + assets.size());

			subtotal = sumValues(assets);

			stats.setAssetValue(formatCurrencyText("" + subtotal));

			// Location children

			int childrenCount = 0;
			// One level of child locations, as in statsForCategory: 1 own asset worth 10 and two
			// child locations holding 2 and 3 assets worth 20 in all give "6" and the formatted
			// 30.
			List<Asloc> children = locationDao.findByLocationCode(asloc_vo.getId());

			stats.setChildCount(children.size());

			// Assets of the child locations

			for (Asloc collection : children) {

				List<Asrec> collectionAssets = assetDao.findByLocation(collection.getId());

				subtotal += sumValues(collectionAssets);

				childrenCount += collectionAssets.size();
			}

			stats.setTotalAssetCount("" + (childrenCount + assets.size()));

			stats.setTotalAssetValue(formatCurrencyText("" + subtotal));

		} catch (Exception e) {
			StorageHelper.init();
		}

		return stats;
	}

	/**
	 * A status has no children, so the totals repeat the own count and value.
	 */
	protected final _VOStatsInfo statsForStatus(Assta assta_vo) {

		_VOStatsInfo stats = new _VOStatsInfo();

		try {
			// Status assets

			List<Asrec> assets = assetDao.findByStatus(assta_vo.getId());

			double subtotal = 0d;

			stats.setAssetCount("" + assets.size());

			subtotal = sumValues(assets);

			stats.setAssetValue(formatCurrencyText("" + subtotal));

			int childrenCount = 0;

			childrenCount = assets.size();

			stats.setTotalAssetCount("" + childrenCount);

			stats.setTotalAssetValue(formatCurrencyText("" + subtotal));

		} catch (Exception e) {
			StorageHelper.init();
		}

		return stats;
	}

	/**
	 * The totals equal the plain count and value of the list given.
	 */
	protected final _VOStatsInfo statsForAssets(List<Asrec> assets) {

		_VOStatsInfo stats = new _VOStatsInfo();

		try {

			double subtotal = 0d;

			stats.setAssetCount("" + assets.size());

			subtotal = sumValues(assets);

			stats.setAssetValue(formatCurrencyText("" + subtotal));

			int childrenCount = 0;

			childrenCount = assets.size();

			stats.setTotalAssetCount("" + childrenCount);

			stats.setTotalAssetValue(formatCurrencyText("" + subtotal));

		} catch (Exception e) {
			StorageHelper.init();
		}

		return stats;
	}

	// -----------------------------------------------------------------------------------
	// Id accessors
	// -----------------------------------------------------------------------------------
	protected final String getAssetName(int assetId) {

		// Ids of 0 or less, unknown ids and errors all give "".
		if (assetId > 0) {
			try {
				List<Asrec> assets = assetDao.findById(assetId);

				if (assets.size() > 0) {
					return assets.get(0).getName();
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
		return "";
	}

	protected final String getCategoryName(int categoryId) {

		if (categoryId > 0) {
			try {
				List<Ascat> categories = categoryDao.findById(categoryId);

				if (categories.size() > 0) {
					return categories.get(0).getName();
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
		return "";
	}

	protected final String getLocationName(int locationId) {

		if (locationId > 0) {
			try {
				List<Asloc> locations = locationDao.findById(locationId);

				if (locations.size() > 0) {
					return locations.get(0).getName();
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
		return "";
	}

	protected final String getStatusName(int statusId) {

		if (statusId > 0) {
			try {
				List<Assta> statuses = statusDao.findById(statusId);

				if (statuses.size() > 0) {
					return statuses.get(0).getName();
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}
		return "";
	}

	protected final String getListName(int listId) {

		if (listId > 0) {
			try {
				List<Aslst> lists = listDao.findById(listId);

				if (lists.size() > 0) {
					return lists.get(0).getAslstName();
				}
			} catch (Exception e) {
				StorageHelper.init();
			}
		}

		return "";
	}

	/**
	 * Takes the picture from the file if given, else from the image view, else the bitmap passed
	 * in; compresses it as JPEG at quality 100 and returns Base64 text with flag 0, the default.
	 * Any failure, including no picture at all, returns null.
	 */
	private static String encodeImage(File file, ImageView imageView, Bitmap bitmap) {

		String ret = null;

		try {

			if (file != null) {

				bitmap = StorageHelper.decodeThumbnail(file);
			} else if (imageView != null) {

				bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			} else if (bitmap == null) {

				bitmap = null;
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			assert bitmap != null;
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			byte[] bitmapdata = bos.toByteArray();

			ret = Base64.encodeToString(bitmapdata, 0);
		} catch (Exception e) {
			ret = null;

			StorageHelper.init();
		}

		return ret;
	}

	protected final String encodeFile(File file) {

		return encodeImage(file, null, null);
	}

	protected final String encodeView(ImageView imageView) {

		return encodeImage(null, imageView, null);
	}

	protected final File findLogoFile() {

		// Takes the first file in the public "logo" folder; listFiles gives no fixed order, so
		// with several files any one may be picked. Null when the folder is empty or cannot be
		// listed.
		File dir = storage.getPublicSubDir("logo");

		File logo = null;

		File[] files = dir.listFiles();

		if ((files != null) && files.length > 0) {
			logo = files[0];
		}

		return logo;
	}

	/**
	 * On KitKat and later loads html into a WebView made only for printing, with
	 * WebPageFinishedClient attached; older versions get a dialog instead.
	 */
	protected final void printHtml(final String html) {

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				// Create a WebView object specifically for printing
				WebView webView = new WebView(this);
				webView.setWebViewClient(new WebPageFinishedClient(this));

				webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);

			} else {
				showMessageDialog("Unsupported Device", "We're sorry, printing from this app is only currently supported on devices running Android KITKAT (version 4.4) or higher. ");
			}

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	// -----------------------------------------------------------------------------------
	// Asset details as HTML table rows
	// -----------------------------------------------------------------------------------
	protected final String buildDetailsHtml(Asrec asrec_vo) {

		// Adds a "<tr><th>label</th><td>value</td></tr>" row for each enabled built-in field;
		// values go in as they are, without escaping. Custom fields use their renamed label and
		// the text buildImageHtml gives for their type.
		String val = "";

		try {

			if (isFieldEnabled(DatabaseSchema.ASSET_YEAR[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_YEAR[1] + "</th><td>" + asrec_vo.getYear() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_MAKER[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_MAKER[1] + "</th><td>" + asrec_vo.getMake() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_BRAND[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_BRAND[1] + "</th><td>" + asrec_vo.getBrand() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_QUANTITY[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_QUANTITY[1] + "</th><td>" + asrec_vo.getQuantity() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_BARCODE1[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_BARCODE1[1] + "</th><td>" + asrec_vo.getBarcode1() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_BARCODE2[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_BARCODE2[1] + "</th><td>" + asrec_vo.getBarcode2() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_ISBN[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_ISBN[1] + "</th><td>" + asrec_vo.getIsbn() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_PRICE[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_PRICE[1] + "</th><td>" + asrec_vo.getPrice() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_DISCOUNT[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_DISCOUNT[1] + "</th><td>" + asrec_vo.getDiscount() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_RECEIPT_NUMBER[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_RECEIPT_NUMBER[1] + "</th><td>" + asrec_vo.getReceiptNo() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_PURCHASE_DATE[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_PURCHASE_DATE[1] + "</th><td>" + asrec_vo.getPurchaseDate() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_PURCHASED_FROM[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_PURCHASED_FROM[1] + "</th><td>" + asrec_vo.getPurchaseStr() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_TAX[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_TAX[1] + "</th><td>" + asrec_vo.getVatText() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_NET_AMOUNT[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_NET_AMOUNT[1] + "</th><td>" + asrec_vo.getTotalAmount() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_GROSS_AMOUNT[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_GROSS_AMOUNT[1] + "</th><td>" + asrec_vo.getGrossAmount() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_LIFE_SPAN[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_LIFE_SPAN[1] + "</th><td>" + asrec_vo.getLifeSpan() + "</td></tr>";
			}

			if (isFieldEnabled(DatabaseSchema.ASSET_QUALITY[0])) {
				val += "<tr><th>" + DatabaseSchema.ASSET_QUALITY[1] + "</th><td>" + asrec_vo.getQuality() + "</td></tr>";
			}

			// --------------------------------------------------
			// Custom fields
			// --------------------------------------------------

			String f0Name = DatabaseSchema.ASSET_EXTRA0[0];
			String f0Value = asrec_vo.getExtra0();
			String f0Label = DatabaseSchema.ASSET_EXTRA0[1];

			if (isFieldEnabled(f0Name)) {

				val += "<tr><th>" + resolvePref(f0Label) + "</th><td>" + buildImageHtml(asrec_vo, f0Name, f0Value) + "</td></tr>";
			}

			String f1Name = DatabaseSchema.ASSET_EXTRA1[0];
			String f1Value = asrec_vo.getExtra1();
			String f1Label = DatabaseSchema.ASSET_EXTRA1[1];

			if (isFieldEnabled(f1Name)) {

				val += "<tr><th>" + resolvePref(f1Label) + "</th><td>" + buildImageHtml(asrec_vo, f1Name, f1Value) + "</td></tr>";
			}

			String f2Name = DatabaseSchema.ASSET_EXTRA2[0];
			String f2Value = asrec_vo.getExtra2();
			String f2Label = DatabaseSchema.ASSET_EXTRA2[1];

			if (isFieldEnabled(f2Name)) {

				val += "<tr><th>" + resolvePref(f2Label) + "</th><td>" + buildImageHtml(asrec_vo, f2Name, f2Value) + "</td></tr>";
			}

			String f3Name = DatabaseSchema.ASSET_EXTRA3[0];
			String f3Value = asrec_vo.getExtra3();
			String f3Label = DatabaseSchema.ASSET_EXTRA3[1];

			if (isFieldEnabled(f3Name)) {

				val += "<tr><th>" + resolvePref(f3Label) + "</th><td>" + buildImageHtml(asrec_vo, f3Name, f3Value) + "</td></tr>";
			}

			String f4Name = DatabaseSchema.ASSET_EXTRA4[0];
			String f4Value = asrec_vo.getExtra4();
			String f4Label = DatabaseSchema.ASSET_EXTRA4[1];

			if (isFieldEnabled(f4Name)) {

				val += "<tr><th>" + resolvePref(f4Label) + "</th><td>" + buildImageHtml(asrec_vo, f4Name, f4Value) + "</td></tr>";
			}

			String f5Name = DatabaseSchema.ASSET_EXTRA5[0];
			String f5Value = asrec_vo.getExtra5();
			String f5Label = DatabaseSchema.ASSET_EXTRA5[1];

			if (isFieldEnabled(f5Name)) {

				val += "<tr><th>" + resolvePref(f5Label) + "</th><td>" + buildImageHtml(asrec_vo, f5Name, f5Value) + "</td></tr>";
			}

			String f6Name = DatabaseSchema.ASSET_EXTRA6[0];
			String f6Value = asrec_vo.getExtra6();
			String f6Label = DatabaseSchema.ASSET_EXTRA6[1];

			if (isFieldEnabled(f6Name)) {

				val += "<tr><th>" + resolvePref(f6Label) + "</th><td>" + buildImageHtml(asrec_vo, f6Name, f6Value) + "</td></tr>";
			}

			String f7Name = DatabaseSchema.ASSET_EXTRA7[0];
			String f7Value = asrec_vo.getExtra7();
			String f7Label = DatabaseSchema.ASSET_EXTRA7[1];

			if (isFieldEnabled(f7Name)) {

				val += "<tr><th>" + resolvePref(f7Label) + "</th><td>" + buildImageHtml(asrec_vo, f7Name, f7Value) + "</td></tr>";
			}

			String f8Name = DatabaseSchema.ASSET_EXTRA8[0];
			String f8Value = asrec_vo.getExtra8();
			String f8Label = DatabaseSchema.ASSET_EXTRA8[1];

			if (isFieldEnabled(f8Name)) {

				val += "<tr><th>" + resolvePref(f8Label) + "</th><td>" + buildImageHtml(asrec_vo, f8Name, f8Value) + "</td></tr>";
			}

			String f9Name = DatabaseSchema.ASSET_EXTRA9[0];
			String f9Value = asrec_vo.getExtra9();
			String f9Label = DatabaseSchema.ASSET_EXTRA9[1];

			if (isFieldEnabled(f9Name)) {

				val += "<tr><th>" + resolvePref(f9Label) + "</th><td>" + buildImageHtml(asrec_vo, f9Name, f9Value) + "</td></tr>";
			}
		} catch (Exception e) {

			StorageHelper.init();
		}

		return val;
	}

	/**
	 * Embeds the bitmap as a JPEG data URI and shows the contents with the format name under it.
	 */
	private String barcodeBlock(String label, String contents, BarcodeFormat barcodeFormat, Bitmap bitmap) {
		String src = "data:image/jpeg;base64," + encodeImage(null, null, bitmap);

		String labelBlock = "<div class='field-name'>" + label + "</div>";

		String valBlock = "<div class='barcode'>" + "<img src='" + src + "' />" + "<br>" + "<div class='barcode-content'>" + contents + " (" + barcodeFormat.toString()
				+ ")</div>" + "</div>";

		return (labelBlock + valBlock);
	}

	/**
	 * Builds a labelled 250 by 75 barcode block for each built-in barcode field that is filled and
	 * shown, then for each custom field that is shown, typed "Barcode" and filled. A value the
	 * format rejects gives no block; a WriterException ends the method with the blocks built so
	 * far.
	 */
	protected final String buildBarcodeHtml(Asrec asset, BarcodeFormat barcodeFormat) {

		String val = "";

		try {

			// Built-in
			if (!isBlank(asset.getBarcode1()) && isFieldEnabled(DatabaseSchema.ASSET_BARCODE1[0])) {
				String code = asset.getBarcode1();

				Bitmap qr1 = encodeBarcode(code, barcodeFormat, 250, 75);

				if (qr1 != null) {
					val += barcodeBlock(DatabaseSchema.ASSET_BARCODE1[1], code, barcodeFormat, qr1);
				}
			}

			if (!isBlank(asset.getBarcode2()) && isFieldEnabled(DatabaseSchema.ASSET_BARCODE2[0])) {
				String code = asset.getBarcode2();

				Bitmap qr2 = encodeBarcode(code, barcodeFormat, 250, 75);

				if (qr2 != null) {
					val += barcodeBlock(DatabaseSchema.ASSET_BARCODE2[1], code, barcodeFormat, qr2);
				}
			}

			if (!isBlank(asset.getIsbn()) && isFieldEnabled(DatabaseSchema.ASSET_ISBN[0])) {
				String code = asset.getIsbn();

				Bitmap qr4 = encodeBarcode(code, barcodeFormat, 250, 75);

				if (qr4 != null) {
					val += barcodeBlock(DatabaseSchema.ASSET_ISBN[1], code, barcodeFormat, qr4);
				}
			}

			// custom
			String f0Name = DatabaseSchema.ASSET_EXTRA0[0];
			String f0Value = asset.getExtra0();
			String f0Label = DatabaseSchema.ASSET_EXTRA0[1];

			if (isFieldEnabled(f0Name) && isBarcodeField(f0Name, f0Label) && !isBlank(f0Value)) {
				Bitmap f0 = encodeBarcode(f0Value, barcodeFormat, 250, 75);

				if (f0 != null) {
					val += barcodeBlock(resolvePref(f0Label), f0Value, barcodeFormat, f0);
				}
			}

			String f1Name = DatabaseSchema.ASSET_EXTRA1[0];
			String f1Value = asset.getExtra1();
			String f1Label = DatabaseSchema.ASSET_EXTRA1[1];

			if (isFieldEnabled(f1Name) && isBarcodeField(f1Name, f1Label) && !isBlank(f1Value)) {
				Bitmap f1 = encodeBarcode(f1Value, barcodeFormat, 250, 75);

				if (f1 != null) {
					val += barcodeBlock(resolvePref(f1Label), f1Value, barcodeFormat, f1);
				}
			}

			String f2Name = DatabaseSchema.ASSET_EXTRA2[0];
			String f2Value = asset.getExtra2();
			String f2Label = DatabaseSchema.ASSET_EXTRA2[1];

			if (isFieldEnabled(f2Name) && isBarcodeField(f2Name, f2Label) && !isBlank(f2Value)) {
				Bitmap f2 = encodeBarcode(f2Value, barcodeFormat, 250, 75);

				if (f2 != null) {
					val += barcodeBlock(resolvePref(f2Label), f2Value, barcodeFormat, f2);
				}
			}

			String f3Name = DatabaseSchema.ASSET_EXTRA3[0];
			String f3Value = asset.getExtra3();
			String f3Label = DatabaseSchema.ASSET_EXTRA3[1];

			if (isFieldEnabled(f3Name) && isBarcodeField(f3Name, f3Label) && !isBlank(f3Value)) {
				Bitmap f3 = encodeBarcode(f3Value, barcodeFormat, 250, 75);

				if (f3 != null) {
					val += barcodeBlock(resolvePref(f3Label), f3Value, barcodeFormat, f3);
				}
			}

			String f4Name = DatabaseSchema.ASSET_EXTRA4[0];
			String f4Value = asset.getExtra4();
			String f4Label = DatabaseSchema.ASSET_EXTRA4[1];

			if (isFieldEnabled(f4Name) && isBarcodeField(f4Name, f4Label) && !isBlank(f4Value)) {
				Bitmap f4 = encodeBarcode(f4Value, barcodeFormat, 250, 75);

				if (f4 != null) {
					val += barcodeBlock(resolvePref(f4Label), f4Value, barcodeFormat, f4);
				}
			}

			String f5Name = DatabaseSchema.ASSET_EXTRA5[0];
			String f5Value = asset.getExtra5();
			String f5Label = DatabaseSchema.ASSET_EXTRA5[1];

			if (isFieldEnabled(f5Name) && isBarcodeField(f5Name, f5Label) && !isBlank(f5Value)) {
				Bitmap f5 = encodeBarcode(f5Value, barcodeFormat, 250, 75);

				if (f5 != null) {
					val += barcodeBlock(resolvePref(f5Label), f5Value, barcodeFormat, f5);
				}
			}

			String f6Name = DatabaseSchema.ASSET_EXTRA6[0];
			String f6Value = asset.getExtra6();
			String f6Label = DatabaseSchema.ASSET_EXTRA6[1];

			if (isFieldEnabled(f6Name) && isBarcodeField(f6Name, f6Label) && !isBlank(f6Value)) {
				Bitmap f6 = encodeBarcode(f6Value, barcodeFormat, 250, 75);

				if (f6 != null) {
					val += barcodeBlock(resolvePref(f6Label), f6Value, barcodeFormat, f6);
				}
			}

			String f7Name = DatabaseSchema.ASSET_EXTRA7[0];
			String f7Value = asset.getExtra7();
			String f7Label = DatabaseSchema.ASSET_EXTRA7[1];

			if (isFieldEnabled(f7Name) && isBarcodeField(f7Name, f7Label) && !isBlank(f7Value)) {
				Bitmap f7 = encodeBarcode(f7Value, barcodeFormat, 250, 75);

				if (f7 != null) {
					val += barcodeBlock(resolvePref(f7Label), f7Value, barcodeFormat, f7);
				}
			}

			String f8Name = DatabaseSchema.ASSET_EXTRA8[0];
			String f8Value = asset.getExtra8();
			String f8Label = DatabaseSchema.ASSET_EXTRA8[1];

			if (isFieldEnabled(f8Name) && isBarcodeField(f8Name, f8Label) && !isBlank(f8Value)) {
				Bitmap f8 = encodeBarcode(f8Value, barcodeFormat, 250, 75);

				if (f8 != null) {
					val += barcodeBlock(resolvePref(f8Label), f8Value, barcodeFormat, f8);
				}
			}

			String f9Name = DatabaseSchema.ASSET_EXTRA9[0];
			String f9Value = asset.getExtra9();
			String f9Label = DatabaseSchema.ASSET_EXTRA9[1];

			if (isFieldEnabled(f9Name) && isBarcodeField(f9Name, f9Label) && !isBlank(f9Value)) {
				Bitmap f9 = encodeBarcode(f9Value, barcodeFormat, 250, 75);

				if (f9 != null) {
					val += barcodeBlock(resolvePref(f9Label), f9Value, barcodeFormat, f9);
				}
			}

		} catch (Exception e) {

			StorageHelper.init();
		}

		return val;
	}

	/**
	 * Lists every ZXing BarcodeFormat and preselects EAN_13.
	 */
	protected final void populateFormatSpinner(Spinner spinner) {

		try {
			BarcodeFormat[] barcodeFormats = BarcodeFormat.values();

			if (barcodeFormats != null) {
				ArrayAdapter<BarcodeFormat> localArrayAdapter = new ArrayAdapter<BarcodeFormat>(this, android.R.layout.simple_spinner_dropdown_item, barcodeFormats);

				spinner.setAdapter(localArrayAdapter);

				selectSpinnerItem(spinner, BarcodeFormat.EAN_13);
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

	}

	/**
	 * Offers barcode generation for the current record only.
	 */
	protected final void generateBarcodes() {

		try {
			List<Asrec> assets = assetDao.findById(recordId);

			showBarcodeDialog(assets, "Asset", "");
		} catch (AsrecException e) {
			StorageHelper.init();
		}
	}

	protected final void showBarcodeDialog(final List<Asrec> assets, final String subject, final String adjective) {

		try {

			ScrollView scrollView = new ScrollView(this);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);

			layout.setPadding(padding20, padding20, padding20, padding20);

			// For a single asset the "in each asset" phrase is left out.
			String mess1 = "This will generate barcode for each field " + (subject.equals("Asset") ? "" : "in each asset") + " that:\n\n" + "1. is a barcode field (app and custom),\n"
					+ "2. is not hidden,\n" + "3. is populated, and\n" + "4. has value in the selected format" + "\n\nSelect a format";

			TextView mess = new TextView(this);
			mess.setText(mess1);

			Spinner spinner = new Spinner(this);
			spinner.setBackgroundResource(R.drawable.custom_card_bg_new);

			populateFormatSpinner(spinner);

			layout.addView(mess);
			layout.addView(spinner);
			scrollView.addView(layout);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.title_activity_barcode_gen));
			builder.setView(scrollView);

			builder.setPositiveButton("Generate", new ExportFormatClickListener(this, spinner, assets, adjective, subject));
			builder.setNegativeButton("Cancel", new DismissDialogListener6(this));
			AlertDialog alertDialog1 = builder.create();

			alertDialog1.show();
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Builds the print preview for the current record through PrintPreviewTask.
	 */
	protected final void printAssets() {

		try {

			List<Asrec> assets = assetDao.findById(recordId);

			PrintPreviewTask task = new PrintPreviewTask(this, assets, "", "Asset");

			task.execute(new Void[0]);
		} catch (AsrecException e) {
			StorageHelper.init();
		}
	}

	/**
	 * Gives a custom field's HTML cell text: date fields in the short weekday form, non-image
	 * fields as stored, and image fields as one inline JPEG per file in the field's picture
	 * folder, each 15% wide. Reads the fieldDefs field; null on failure or when the folder is
	 * null.
	 */
	private String buildImageHtml(Asrec asset, String fieldName, String initialValue) {

		try {

			String pictures = null;

			if (isDateField(fieldDefs, fieldName)) {

				pictures = initialValue;

				if (!isBlank(pictures)) {
					pictures = parseFlexibleWeekday(pictures);
				}

				return pictures;

			}

			if (!isImageField(fieldDefs, fieldName)) {
				return initialValue;
			}

			pictures = "";

			String path = photoPath(asset.getId(), fieldName);

			File folder = StorageHelper.getPicturesSubDir(this, path);

			if (folder != null) {
				File[] files = folder.listFiles();

				for (File file : files) {
					String src = "data:image/jpeg;base64," + encodeImage(file, null, null);
					String contents = "<img src='" + src + "' width='15%' style='padding:0px 0px 0px 0px'/>";
					pictures += contents;
				}

				return pictures;
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return null;
	}

	// -----------------------------------------------------------------------------------
	// Field and custom field type queries
	// -----------------------------------------------------------------------------------

	private String lookupFieldValue(List<Asfld> defs, String targetField) {

		// Builds the "code\tname" key from the definition whose code matches, so the type checks
		// read the same stored preference as keys from combineKey.
		return targetField + "\t" + FieldRepository.findValueByCode(targetField, defs);
	}

	private boolean isDateField(List<Asfld> defs, String fieldName) {

		String key = lookupFieldValue(defs, fieldName);

		boolean ret = parseExt2(key).equals("Date");

		return ret;
	}

	private boolean isTimeField(List<Asfld> defs, String fieldName) {

		String key = lookupFieldValue(defs, fieldName);

		boolean ret = parseExt2(key).equals("Time");

		return ret;
	}

	private boolean isImageField(List<Asfld> defs, String fieldName) {

		String key = lookupFieldValue(defs, fieldName);

		boolean ret = parseExt2(key).equals("Image");

		return ret;
	}

	/**
	 * Converts a value from the form to its stored form: a date in the long display form to the
	 * compact form, "14:30" to "143000"; other types and blank values pass through.
	 */
	protected final String toStoredValue(List<Asfld> defs, String fieldName, String val) {

		if (!isBlank(val) && isDateField(defs, fieldName)) {
			val = toDbDate(val);
		} else if (!isBlank(val) && isTimeField(defs, fieldName)) {
			val = toDbTime(val);
		}

		return val;
	}

	/**
	 * The reverse for display: stored dates through parseFlexibleDate, stored times through
	 * toDisplayTime.
	 */
	protected final String toDisplayValue(List<Asfld> defs, String fieldName, String val) {

		if (!isBlank(val)) {
			if (isDateField(defs, fieldName)) {
				val = parseFlexibleDate(val);
			} else if (isTimeField(defs, fieldName)) {
				val = toDisplayTime(val);
			}
		}

		return val;
	}

	/**
	 * asForm true adds the "T" prefix to a time field's value; false strips it.
	 */
	protected final String formatTimeValue(List<Asfld> defs, String fieldName, String val, boolean asForm) {

		if (!isBlank(val) && isTimeField(defs, fieldName)) {
			val = toggleTimePrefix(val, asForm);
		}

		return val;
	}

	protected final File fileFromIntent(Intent data) {

		File file = null;

		try {
			Uri uri = data.getData();

			// Resolves the picked content URI to a path through the MediaStore DATA column; without
			// a path the content is copied from its stream into the cache. null is returned when
			// that fails.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

			// Assertions are off by default, so a null cursor throws at the next call and the
			// method returns null.
			assert (cursor != null);

			String filePath = null;
			try {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					filePath = cursor.getString(columnIndex);
				}
			} finally {
				cursor.close();
			}

			if (filePath != null) {
				file = new File(filePath);
			} else {
				// No path was found, so the content is copied into one fixed cache file; each such
				// pick overwrites the previous copy.
				file = new File(getCacheDir(), "picked_image");
				StorageHelper.copyFile(this, uri, file);
			}

		} catch (Exception e) {
			StorageHelper.init();
		}

		return file;
	}

	// -----------------------------------------------------------------------------------
	// Field and custom field listeners
	// -----------------------------------------------------------------------------------
	protected final void bindFieldInput(List<Asfld> defs, String targetField, EditText fieldInput, ImageView fieldImage) {

		try {

			// Reads the field's type for each comparison and sets input behaviour by it:
			// multi-line, drop-down, number, date, time, barcode, image or plain text. Date, time,
			// drop-down and image inputs are not focusable, so typing is blocked and taps go to
			// the listeners.
			String defName = FieldRepository.findValueByCode(targetField, defs);

			String key = lookupFieldValue(defs, targetField);

			if (parseExt2(key).equals("TextArea")) {
				fieldInput.setFocusable(true);
				fieldInput.setFocusableInTouchMode(true);
				fieldInput.setClickable(true);
				fieldInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

				fieldImage.setVisibility(View.GONE);
			} else if (parseExt2(key).equals("Drop-down")) {

				// The drop-down options come from the stored asfld_ext3 value.
				String lookupTable = parseExt3(key);

				fieldInput.setSingleLine();
				fieldInput.setFocusable(false);
				fieldInput.setFocusableInTouchMode(false);

				// Add listener

				OpenPickerClickListener fieldListener2 = new OpenPickerClickListener(this, lookupTable, defName, fieldInput);

				fieldInput.setOnClickListener(fieldListener2);

				fieldImage.setVisibility(View.VISIBLE);
				fieldImage.setImageResource(R.mipmap.ic_action_more);

				// Add listener

				OpenPickerClickListener2 fieldListener3 = new OpenPickerClickListener2(this, lookupTable, defName, fieldInput);

				fieldImage.setOnClickListener(fieldListener3);

			} else if (parseExt2(key).equals("Number")) {
				fieldInput.setSingleLine();
				fieldInput.setFocusable(true);
				fieldInput.setFocusableInTouchMode(true);
				fieldInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

				fieldImage.setVisibility(View.GONE);
			} else if (parseExt2(key).equals("Date")) {
				fieldInput.setSingleLine();
				fieldInput.setFocusable(false);
				fieldInput.setFocusableInTouchMode(false);

				// Add listener

				SaveAndCloseClickListener fieldListener = new SaveAndCloseClickListener(this, fieldInput);

				fieldInput.setOnClickListener(fieldListener);

				fieldImage.setVisibility(View.VISIBLE);
				fieldImage.setImageResource(R.drawable.ic_action_calendar_day);

				// Add listener

				SaveAndCloseClickListener2 fieldListener2 = new SaveAndCloseClickListener2(this, fieldInput);

				fieldImage.setOnClickListener(fieldListener2);

			} else if (parseExt2(key).equals("Time")) {
				fieldInput.setSingleLine();
				fieldInput.setFocusable(false);
				fieldInput.setFocusableInTouchMode(false);

				// Add listener

				SaveAndRefreshClickListener2 fieldListener = new SaveAndRefreshClickListener2(this, fieldInput);

				fieldInput.setOnClickListener(fieldListener);

				fieldImage.setVisibility(View.VISIBLE);
				fieldImage.setImageResource(R.drawable.ic_action_time);

				// Add listener

				SaveAndRefreshClickListener22 fieldListener2 = new SaveAndRefreshClickListener22(this, fieldInput);

				fieldImage.setOnClickListener(fieldListener2);

			} else if (parseExt2(key).equals("Barcode")) {
				fieldInput.setSingleLine();
				fieldInput.setFocusable(true);
				fieldInput.setFocusableInTouchMode(true);

				fieldImage.setVisibility(View.VISIBLE);
				fieldImage.setImageResource(R.mipmap.ic_action_barcode_1);

				// Add listener

				ClearAndRefreshClickListener fieldListener3 = new ClearAndRefreshClickListener(this, fieldInput);

				fieldImage.setOnClickListener(fieldListener3);
			} else if (parseExt2(key).equals("Image")) {

				// Width padding0 with weight 1 lets the text take the space the thumbnail leaves.
				LinearLayout.LayoutParams fieldInputParams = new LinearLayout.LayoutParams(padding0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

				fieldInputParams.gravity = Gravity.CENTER_VERTICAL;

				fieldInput.setLayoutParams(fieldInputParams);

				fieldInput.setSingleLine();

				fieldInput.setFocusable(false);
				fieldInput.setFocusableInTouchMode(false);

				// Initial indicator
				fieldInput.setText(getString(R.string.image_field_desc));
				fieldInput.setTextSize(12f);

				LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(padding100, padding80);

				fieldImage.setVisibility(View.VISIBLE);
				fieldImage.setLayoutParams(thumbParams);
				fieldImage.setImageResource(R.drawable.ic_action_insert_photo);

				// Add listener

				TagAndRefreshClickListener context = new TagAndRefreshClickListener(this, fieldInput, targetField, fieldImage);

				// The listener gets the field code and thumbnail view; the load below uses
				// getImageIndex as the record id, which is 0 unless a screen overrides it.
				fieldImage.setOnClickListener(context);

				// Load initial thumbnail if image(s) present
				loadImageThumb(getImageIndex(), targetField, fieldImage);

				StorageHelper.prepareStorage("initial field image " + targetField);
			} else {
				// Generic text field
				fieldInput.setSingleLine();
				fieldInput.setFocusable(true);
				fieldInput.setFocusableInTouchMode(true);
				fieldInput.setClickable(true);
				fieldImage.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	protected final void showDatePicker() {
		try {

			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			int day = now.get(Calendar.DATE);

			String dateVal = dateTimeInput.getText().toString().trim();

			// Text longer than two characters is parsed with DatabaseSchema.FORMAT_DISPLAY_LONG_DAY. A parse failure
			// ends in the silent catch and no dialog opens. dateTimeInput must be set first.
			if (dateVal.length() > 2) {

				now.setTime(DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.parse(dateVal));

				year = now.get(Calendar.YEAR);
				month = now.get(Calendar.MONTH);
				day = now.get(Calendar.DATE);
			}

			DatePicker datePicker = new DatePicker(this);

			datePicker.setCalendarViewShown(false);

			// Calendar months start at 0, the same as DatePicker, so no conversion is needed.
			datePicker.updateDate(year, month, day);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Set date").setView(datePicker);
			builder.setPositiveButton(android.R.string.ok, new DatePickedListener(this, datePicker));
			builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener7(this));
			builder.setNeutralButton("Clear", new ClearTextListener(this));
			Dialog d = builder.create();

			d.show();
		} catch (Exception e) {

		}
	}

	protected final void showTimePicker() {
		try {
			TimePicker timePicker = null;

			Calendar now = Calendar.getInstance();
			int hour = now.get(Calendar.HOUR_OF_DAY);
			int minute = now.get(Calendar.MINUTE);

			String timeVal = dateTimeInput.getText().toString().trim();

			// "HH:MM" text seeds the picker; text with a colon but no numbers throws and no dialog
			// opens.
			if (!isBlank(timeVal) && timeVal.trim().contains(":")) {
				hour = Integer.valueOf(timeVal.split(":")[0]);
				minute = Integer.valueOf(timeVal.split(":")[1]);
			}

			timePicker = new TimePicker(this);

			timePicker.setIs24HourView(true);

			// API 23 added setHour and setMinute; older versions use the current-hour setters.
			if (Build.VERSION.SDK_INT >= 23) {
				timePicker.setHour(hour);
				timePicker.setMinute(minute);
			} else {
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Set time").setView(timePicker);
			builder.setPositiveButton(android.R.string.ok, new TimePickedListener(this, timePicker));
			builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener10(this));
			builder.setNeutralButton("Clear", new ClearTextListener2(this));
			Dialog d = builder.create();

			d.show();
		} catch (Exception e) {

		}
	}

	protected final EditText getDateTimeInput() {
		return dateTimeInput;
	}

	protected final void setDateTimeInput(EditText dateTimeInput) {
		this.dateTimeInput = dateTimeInput;
	}

	/**
	 * Remembers the field, then launches the ZXing scanner; the result comes back through
	 * handleScanResult.
	 */
	protected final void startScan(EditText fieldInput) {

		scanTarget = fieldInput;

		new IntentIntegrator(this).initiateScan();
	}

	/**
	 * Tries five stored date forms in order and writes the first that parses in the long display
	 * form; "" when the input is empty or none parse. DateFormat.parse accepts a leading match and
	 * ignores the rest, so the order of attempts decides which form wins.
	 */
	protected static String parseFlexibleDate(final String dateString) {

		Date date;

		String ret = "";

		if ((dateString != null) && !dateString.isEmpty()) {
			try {
				date = DatabaseSchema.FORMAT_DATE_TIME.parse(dateString);

				ret = DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(date);
			} catch (ParseException e) {

				try {
					date = DatabaseSchema.FORMAT_DATE_DASHED.parse(dateString);

					ret = DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(date);
				} catch (ParseException e2) {
					try {
						date = DatabaseSchema.FORMAT_TIMESTAMP.parse(dateString);

						ret = DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(date);
					} catch (ParseException e3) {
						try {
							date = DatabaseSchema.FORMAT_DATE_SLASHED.parse(dateString);

							ret = DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(date);
						} catch (Exception e4) {
							try {
								date = DatabaseSchema.FORMAT_DATE_COMPACT.parse(dateString);

								ret = DatabaseSchema.FORMAT_DISPLAY_LONG_DAY.format(date);
							} catch (Exception e5) {
								StorageHelper.init();
							}
						}
					}
				}

			}

		}

		return ret;
	}

	/**
	 * Same order of attempts, with output in the short weekday form.
	 */
	protected static String parseFlexibleWeekday(final String dateString) {

		Date date;

		String ret = "";

		if ((dateString != null) && !dateString.isEmpty()) {
			try {
				date = DatabaseSchema.FORMAT_DATE_TIME.parse(dateString);

				ret = DatabaseSchema.FORMAT_DISPLAY_SHORT_DAY.format(date);
			} catch (ParseException e) {

				try {
					date = DatabaseSchema.FORMAT_DATE_DASHED.parse(dateString);

					ret = DatabaseSchema.FORMAT_DISPLAY_SHORT_DAY.format(date);
				} catch (ParseException e2) {
					try {
						date = DatabaseSchema.FORMAT_TIMESTAMP.parse(dateString);

						ret = DatabaseSchema.FORMAT_DISPLAY_SHORT_DAY.format(date);
					} catch (ParseException e3) {
						try {
							date = DatabaseSchema.FORMAT_DATE_SLASHED.parse(dateString);

							ret = DatabaseSchema.FORMAT_DISPLAY_SHORT_DAY.format(date);
						} catch (Exception e4) {
							try {
								date = DatabaseSchema.FORMAT_DATE_COMPACT.parse(dateString);

								ret = DatabaseSchema.FORMAT_DISPLAY_SHORT_DAY.format(date);
							} catch (Exception e5) {
								StorageHelper.init();
							}
						}
					}
				}

			}

		}

		return ret;
	}

	/**
	 * Forms with a time give date and time; dashed and compact date-only input gives the date form
	 * without time.
	 */
	protected static String parseFlexibleDateTime(final String dateString) {

		Date date;

		String ret = "";

		if ((dateString != null) && !dateString.isEmpty()) {
			try {
				date = DatabaseSchema.FORMAT_DATE_TIME.parse(dateString);

				ret = DatabaseSchema.FORMAT_DISPLAY_DATE_TIME.format(date);
			} catch (ParseException e) {
				try {
					date = DatabaseSchema.FORMAT_DATE_TIME_SLASHED.parse(dateString);

					ret = DatabaseSchema.FORMAT_DISPLAY_DATE_TIME.format(date);
				} catch (Exception e5) {
					try {
						date = DatabaseSchema.FORMAT_DATE_DASHED.parse(dateString);

						ret = DatabaseSchema.FORMAT_DISPLAY_DATE.format(date);
					} catch (ParseException e2) {
						try {
							date = DatabaseSchema.FORMAT_TIMESTAMP.parse(dateString);

							ret = DatabaseSchema.FORMAT_DISPLAY_DATE_TIME.format(date);
						} catch (ParseException e3) {
							try {
								date = DatabaseSchema.FORMAT_DATE_COMPACT.parse(dateString);

								ret = DatabaseSchema.FORMAT_DISPLAY_DATE.format(date);
							} catch (Exception e4) {
								StorageHelper.init();
							}
						}
					}
				}

			}

		}

		return ret;
	}

	/**
	 * Tries eight input patterns in turn and always outputs DatabaseSchema.FORMAT_TIMESTAMP text, or "" when
	 * none parse.
	 */
	protected final String parseFlexibleTimestamp(final String dateString) {

		Date date;

		String ret = "";

		// The last attempt reads FORMAT_TIMESTAMP itself, so text already in the output form comes
		// back unchanged.
		if (!isBlank(dateString)) {
			try {
				date = DatabaseSchema.FORMAT_DATE_TIME.parse(dateString);

				ret = DatabaseSchema.FORMAT_TIMESTAMP.format(date);
			} catch (ParseException e) {
				try {
					date = DatabaseSchema.FORMAT_DATE_TIME_SLASHED.parse(dateString);

					ret = DatabaseSchema.FORMAT_TIMESTAMP.format(date);
				} catch (Exception e6) {
					try {

						date = DatabaseSchema.FORMAT_DATE_DASHED.parse(dateString);

						ret = DatabaseSchema.FORMAT_TIMESTAMP.format(date);
					} catch (ParseException e2) {
						try {

							date = DatabaseSchema.FORMAT_DISPLAY_YEAR_FIRST.parse(dateString);

							ret = DatabaseSchema.FORMAT_TIMESTAMP.format(date);
						} catch (ParseException e3) {
							try {

								date = DatabaseSchema.FORMAT_DISPLAY_DATE_TIME.parse(dateString);

								ret = DatabaseSchema.FORMAT_TIMESTAMP.format(date);
							} catch (Exception e4) {

								try {
									date = DatabaseSchema.FORMAT_DATE_SLASHED.parse(dateString);

									ret = DatabaseSchema.FORMAT_TIMESTAMP.format(date);
								} catch (Exception e5) {

									try {
										date = DatabaseSchema.FORMAT_DISPLAY_DATE.parse(dateString);

										ret = DatabaseSchema.FORMAT_TIMESTAMP.format(date);
									} catch (Exception e7) {

										try {
											date = DatabaseSchema.FORMAT_TIMESTAMP.parse(dateString);

											ret = DatabaseSchema.FORMAT_TIMESTAMP.format(date);
										} catch (Exception e8) {

											StorageHelper.init();
										}
									}
								}
							}
						}
					}
				}

			}

		}

		return ret;
	}

	/**
	 * Shows the storage choices as a grid; for operation 500 and type "Assets" the title reads
	 * "Backup images for Assets using...". CloudServiceItemClickListener gets the grid and the
	 * dialog.
	 */
	protected final void showBackupRestoreDialog(String type) {

		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View dialogView = inflater.inflate(R.layout.dialog_data_backup_retore_view_both, null, false);
			LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.data_backup_restore_dialog);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			// "cancel" button in view
			builder.setNegativeButton(getString(R.string.action_cancel), new DismissDialogListener11(this));

			AlertDialog alertDialog3 = builder.create();

			String title = (operation == 500) ? "Backup " : "Restore ";
			alertDialog3.setTitle(title + "images for " + type + " using...");

			GridView gridView = (GridView) dialogView.findViewById(R.id.data_backup_restore_both_listview);

			gridView.setAdapter(new BackupLocationAdapter(this, false));

			gridView.setOnItemClickListener(new CloudServiceItemClickListener(this, gridView, alertDialog3));

			alertDialog3.show();

			dialogView.findViewById(R.id.data_backup_restore_both_title).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	// Google Drive and Dropbox operations

	protected final void startCloudTask() {

		try {
			// Marks the auth error as resolved before the task starts, then takes the image scope
			// from the context mode.
			prefs.edit().putBoolean("PREF_AUTH_ERROR_RESOLVED", true).apply();

			backupScope = getBackupScopeFor();

			if (isGoogleStorage()) {

				// A fresh client each time, with the saved account; saveSuccess is set once the
				// task has been handed off. Local storage matches neither branch and starts
				// nothing here.
				driveClient = new GoogleDriveClient(this, getAccount(), null);

				runDriveTask(operation, String.valueOf(recordId));

				saveSuccess = true;
			} else if (isDropboxStorage()) {

				dropboxTask = new DropboxTask(null, this, dropboxApi);

				runDropboxTask(operation, String.valueOf(recordId));

				saveSuccess = true;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Context mode 4 backs up category images; every other mode asset images.
	 */
	protected final String getBackupScopeFor() {
		String ret = "Asset images only";

		if (contextMode == 4) {
			ret = "Category images only";

		}
		return ret;
	}

	/**
	 * Starts the cloud task on an approved result; null data gives a retry toast and a refusal a
	 * cancel toast.
	 */
	protected void onAuthResult(int resultCode, Intent authResultData) {

		if (authResultData == null) {
			showToast("Unknown error, try again...", Toast.LENGTH_SHORT);
		} else {

			if (resultCode == RESULT_OK) {

				startCloudTask();

			} else {
				showToast("Cancelling task because you rejected authorisation", Toast.LENGTH_LONG);
			}

		}

	}

	/**
	 * The title reads like "Backup to Dropbox - " plus titleSuffix; the message warns that
	 * existing images are replaced and adds the slow-task warning.
	 */
	protected void confirmBackupRestore(String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title + " - " + titleSuffix);

		String action = (operation == 500) ? "backup images to " : "restore images from ";
		String add = (operation == 500) ? "uploaded." : "downloaded.";

		String backupMessage = "Are you sure you want to " + action + getStorageName() + "? Existing images will be replaced with the ones being " + add + "\n\n";

		String warning = getSlowWarning();

		builder.setMessage(backupMessage + warning);

		builder.setPositiveButton("OK", new ConfirmBackupListener(this));

		builder.setNegativeButton("Cancel", new CancelBackupListener(this));

		AlertDialog confirmDialog = builder.create();

		confirmDialog.show();
	}

	/**
	 * When the session check passes, stores the keys through cloudAuth and, if
	 * "DROPBOX_RESOLVING_ERROR_KEY" was set, restarts the cloud task and clears the flag. Nothing
	 * happens while dropboxApi is null.
	 */
	protected final void checkDropboxLink() {

		try {

			if (dropboxApi != null) {
				com.dropbox.client2.android.a_2 session = dropboxApi.a();

				boolean isSuccessful = com.dropbox.client2.android.a_2.a();

				if (isSuccessful) {

					session.b();

					// Store it locally in our app for later use
					cloudAuth.storeDropboxKeys(session);

					// Prefs
					dropboxError = prefs.getBoolean("DROPBOX_RESOLVING_ERROR_KEY", false);

					if (dropboxError) {

						startCloudTask();

						prefs.edit().putBoolean("DROPBOX_RESOLVING_ERROR_KEY", false).apply();

					}
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Below API 16 uses the fullscreen window flag; from 16 on the system UI flag, and the toolbar
	 * is hidden too.
	 */
	protected final void applyFullscreen() {

		try {

			if (Build.VERSION.SDK_INT < 16) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				View decorView = getWindow().getDecorView();

				int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

				decorView.setSystemUiVisibility(uiOptions);

				if (toolbar != null) {
					toolbar.setVisibility(View.GONE);
				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Fills the maintenance details dialog and first sets recordId to the log, so later actions
	 * work on it. Cost, dates and time are formatted for display, and each extension row shows
	 * only when its field is enabled. The positive button carries the action_discard text and the
	 * negative one the menu_clone text.
	 */
	protected final void showMaintDetails(Asmtl asmtl, final List<Asfld> defs) {

		try {

			setRecordId(asmtl.getAsmtlId());

			LayoutInflater inflater = LayoutInflater.from(this);

			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_asmtl_details, null, false);

			ScrollView scrollView = (ScrollView) view.findViewById(R.id.dialog_asmtl_details_container);

			TextView assetView = (TextView) view.findViewById(R.id.dialog_asmtl_details_asrec_value);

			int assetId = asmtl.getAsmtlAscd();

			String assetName = (assetId == 0) ? "" : getAssetName(assetId);

			assetView.setText(assetName);

			// A blank cost shows as 0 in the currency format.
			String cost = isBlank(asmtl.getAsmtlCost()) ? "0" : asmtl.getAsmtlCost();
			cost = formatCurrency(Double.parseDouble(cost));

			TextView costView = (TextView) view.findViewById(R.id.dialog_asmtl_details_cost_value);
			costView.setText(cost);

			String config = asmtl.getAsmtlDate();
			config = toWeekdayDayMonthYear(config);

			TextView configView = (TextView) view.findViewById(R.id.dialog_asmtl_details_date_value);
			configView.setText(config);

			String time = asmtl.getAsmtlTime();
			time = toDisplayTime(time);

			TextView timeView = (TextView) view.findViewById(R.id.dialog_asmtl_details_time_value);
			timeView.setText(time);

			String expd = isBlank(asmtl.getAsmtlExpd()) ? "" : toWeekdayDayMonthYear(asmtl.getAsmtlExpd());

			TextView expdView = (TextView) view.findViewById(R.id.dialog_asmtl_details_expd_value);
			expdView.setText(expd);

			String rmdr = isBlank(asmtl.getAsmtlRmdr()) ? "" : asmtl.getAsmtlRmdr();

			TextView rmdrView = (TextView) view.findViewById(R.id.dialog_asmtl_details_rmdr_value);
			rmdrView.setText(rmdr);

			TextView descView = (TextView) view.findViewById(R.id.dialog_asmtl_details_desc_value);

			descView.setText(asmtl.getAsmtlDesc());

			// Extensions
			TextView ext0Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext0_label);
			TextView ext1Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext1_label);
			TextView ext2Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext2_label);
			TextView ext3Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext3_label);
			TextView ext4Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext4_label);
			TextView ext5Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext5_label);
			TextView ext6Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext6_label);
			TextView ext7Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext7_label);
			TextView ext8Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext8_label);
			TextView ext9Label = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext9_label);

			TextView extaLabel = (TextView) view.findViewById(R.id.dialog_asmtl_details_exta_label);
			TextView extbLabel = (TextView) view.findViewById(R.id.dialog_asmtl_details_extb_label);
			TextView extcLabel = (TextView) view.findViewById(R.id.dialog_asmtl_details_extc_label);
			TextView extdLabel = (TextView) view.findViewById(R.id.dialog_asmtl_details_extd_label);
			TextView exteLabel = (TextView) view.findViewById(R.id.dialog_asmtl_details_exte_label);
			TextView extfLabel = (TextView) view.findViewById(R.id.dialog_asmtl_details_extf_label);

			TextView ext0 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext0_value);
			TextView ext1 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext1_value);
			TextView ext2 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext2_value);
			TextView ext3 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext3_value);
			TextView ext4 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext4_value);
			TextView ext5 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext5_value);
			TextView ext6 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext6_value);
			TextView ext7 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext7_value);
			TextView ext8 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext8_value);
			TextView ext9 = (TextView) view.findViewById(R.id.dialog_asmtl_details_ext9_value);

			TextView exta = (TextView) view.findViewById(R.id.dialog_asmtl_details_exta_value);
			TextView extb = (TextView) view.findViewById(R.id.dialog_asmtl_details_extb_value);
			TextView extc = (TextView) view.findViewById(R.id.dialog_asmtl_details_extc_value);
			TextView extd = (TextView) view.findViewById(R.id.dialog_asmtl_details_extd_value);
			TextView exte = (TextView) view.findViewById(R.id.dialog_asmtl_details_exte_value);
			TextView extf = (TextView) view.findViewById(R.id.dialog_asmtl_details_extf_value);

			// Extension containers
			TableRow ext0Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext0_container);
			TableRow ext1Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext1_container);
			TableRow ext2Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext2_container);
			TableRow ext3Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext3_container);
			TableRow ext4Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext4_container);
			TableRow ext5Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext5_container);
			TableRow ext6Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext6_container);
			TableRow ext7Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext7_container);
			TableRow ext8Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext8_container);
			TableRow ext9Container = (TableRow) view.findViewById(R.id.dialog_asmtl_details_ext9_container);

			TableRow extaContainer = (TableRow) view.findViewById(R.id.dialog_asmtl_details_exta_container);
			TableRow extbContainer = (TableRow) view.findViewById(R.id.dialog_asmtl_details_extb_container);
			TableRow extcContainer = (TableRow) view.findViewById(R.id.dialog_asmtl_details_extc_container);
			TableRow extdContainer = (TableRow) view.findViewById(R.id.dialog_asmtl_details_extd_container);
			TableRow exteContainer = (TableRow) view.findViewById(R.id.dialog_asmtl_details_exte_container);
			TableRow extfContainer = (TableRow) view.findViewById(R.id.dialog_asmtl_details_extf_container);

			// Field names
			ext0Label.setText(resolvePref(ext0Label.getText().toString()));
			// The label text in the layout doubles as the preference key, so a renamed label
			// replaces it and an unrenamed one stays as laid out.
			ext1Label.setText(resolvePref(ext1Label.getText().toString()));
			ext2Label.setText(resolvePref(ext2Label.getText().toString()));
			ext3Label.setText(resolvePref(ext3Label.getText().toString()));
			ext4Label.setText(resolvePref(ext4Label.getText().toString()));
			ext5Label.setText(resolvePref(ext5Label.getText().toString()));
			ext6Label.setText(resolvePref(ext6Label.getText().toString()));
			ext7Label.setText(resolvePref(ext7Label.getText().toString()));
			ext8Label.setText(resolvePref(ext8Label.getText().toString()));
			ext9Label.setText(resolvePref(ext9Label.getText().toString()));

			extaLabel.setText(resolvePref(extaLabel.getText().toString()));
			extbLabel.setText(resolvePref(extbLabel.getText().toString()));
			extcLabel.setText(resolvePref(extcLabel.getText().toString()));
			extdLabel.setText(resolvePref(extdLabel.getText().toString()));
			exteLabel.setText(resolvePref(exteLabel.getText().toString()));
			extfLabel.setText(resolvePref(extfLabel.getText().toString()));

			// Field values
			ext0.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA00[0], asmtl.getAsmtlExt0()));
			// Values go through toDisplayValue, so date and time extensions show in display form.
			ext1.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA01[0], asmtl.getAsmtlExt1()));
			ext2.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA02[0], asmtl.getAsmtlExt2()));
			ext3.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA03[0], asmtl.getAsmtlExt3()));
			ext4.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA04[0], asmtl.getAsmtlExt4()));
			ext5.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA05[0], asmtl.getAsmtlExt5()));
			ext6.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA06[0], asmtl.getAsmtlExt6()));
			ext7.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA07[0], asmtl.getAsmtlExt7()));
			ext8.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA08[0], asmtl.getAsmtlExt8()));
			ext9.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA09[0], asmtl.getAsmtlExt9()));

			exta.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA10[0], asmtl.getAsmtlExta()));
			extb.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA11[0], asmtl.getAsmtlExtb()));
			extc.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA12[0], asmtl.getAsmtlExtc()));
			extd.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA13[0], asmtl.getAsmtlExtd()));
			exte.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA14[0], asmtl.getAsmtlExte()));
			extf.setText(toDisplayValue(defs, DatabaseSchema.MAINT_LOG_EXTRA15[0], asmtl.getAsmtlExtf()));

			// Toggle view
			ext0Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA00[0]) ? View.VISIBLE : View.GONE);
			ext1Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA01[0]) ? View.VISIBLE : View.GONE);
			ext2Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA02[0]) ? View.VISIBLE : View.GONE);
			ext3Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA03[0]) ? View.VISIBLE : View.GONE);
			ext4Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA04[0]) ? View.VISIBLE : View.GONE);
			ext5Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA05[0]) ? View.VISIBLE : View.GONE);
			ext6Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA06[0]) ? View.VISIBLE : View.GONE);
			ext7Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA07[0]) ? View.VISIBLE : View.GONE);
			ext8Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA08[0]) ? View.VISIBLE : View.GONE);
			ext9Container.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA09[0]) ? View.VISIBLE : View.GONE);
			extaContainer.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA10[0]) ? View.VISIBLE : View.GONE);
			extbContainer.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA11[0]) ? View.VISIBLE : View.GONE);
			extcContainer.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA12[0]) ? View.VISIBLE : View.GONE);
			extdContainer.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA13[0]) ? View.VISIBLE : View.GONE);
			exteContainer.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA14[0]) ? View.VISIBLE : View.GONE);
			extfContainer.setVisibility(isFieldEnabled(DatabaseSchema.MAINT_LOG_EXTRA15[0]) ? View.VISIBLE : View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setPositiveButton(getString(R.string.action_discard), new ResetClickListener(this));

			builder.setNegativeButton(getString(R.string.menu_clone), new ApplyAsmtlClickListener(this, asmtl));

			AlertDialog alert = builder.create();

			alert.setCustomTitle(buildMaintTitle(inflater, asmtl, alert));

			alert.setView(scrollView);

			alert.show();

		} catch (Exception e) {

			StorageHelper.init();
		}
	}

	/**
	 * Custom title "Maintenance Log" with an accent-tinted icon wired to
	 * ConfirmAsmtlClickListener; null on failure.
	 */
	private View buildMaintTitle(LayoutInflater inflater, Asmtl asmtl, AlertDialog alert) {

		LinearLayout layout = null;

		try {
			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_custom_title, null, false);

			LinearLayout container = (LinearLayout) view.findViewById(R.id.dialog_custom_title_container);

			TextView textView = (TextView) view.findViewById(R.id.dialog_custom_title_txt);

			String action = "Maintenance Log";

			textView.setText(action);

			ImageView imageView3 = (ImageView) view.findViewById(R.id.dialog_custom_title_img);

			imageView3.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));

			imageView3.setOnClickListener(new ConfirmAsmtlClickListener(this, asmtl, alert));

			layout = container;

		} catch (Exception e1) {
			StorageHelper.init();
			layout = null;
		}

		return layout;
	}

	/**
	 * Custom title "Select a " plus title, with an add icon wired to ChooseCategoryClickListener;
	 * null on failure.
	 */
	protected final View buildSelectTitle(LayoutInflater inflater, String title, AlertDialog alert) {

		LinearLayout layout = null;

		try {
			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_custom_title, null, false);

			LinearLayout container = (LinearLayout) view.findViewById(R.id.dialog_custom_title_container);

			TextView textView = (TextView) view.findViewById(R.id.dialog_custom_title_txt);

			String action = "Select a " + title;

			textView.setText(action);

			ImageView imageView3 = (ImageView) view.findViewById(R.id.dialog_custom_title_img);

			imageView3.setImageResource(R.mipmap.ic_action_add);

			imageView3.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));

			imageView3.setOnClickListener(new ChooseCategoryClickListener(this, title, alert));

			layout = container;

		} catch (Exception e1) {
			StorageHelper.init();
			layout = null;
		}

		return layout;
	}

	/**
	 * reset true opens a new log with request 15; false edits maintId with request 18.
	 */
	protected final void openEditOrNew(boolean reset, int maintId) {

		openAsmtlDetails(reset ? 15 : 18, reset ? "com.assetmgr.NEW" : "com.assetmgr.EDIT", maintId);
	}

	/**
	 * True for null, "" and whitespace-only text.
	 */
	protected static boolean isBlank(String text) {
		return (text == null) || text.trim().isEmpty();
	}

	/**
	 * Runs only while packageInfo.isFreeVersion() is false.
	 */
	protected final void startWakefulService() {

		if (!packageInfo.isFreeVersion()) {

			new WakefulServiceStartTask(this).execute(new Void[0]);
		}
	}

	/**
	 * Loads the thumbnail in the background through ThumbnailLoadTask.
	 */
	private void loadImageThumb(int index, String label, ImageView imageView) {
		ThumbnailLoadTask task = new ThumbnailLoadTask(this, index, true, label, imageView);

		task.execute(new Void[0]);
	}

	protected int getImageIndex() {
		return 0;
	}

	/**
	 * Builds fields table, assets table, record id and label, joined by the platform separator; id
	 * 7 and label "X" give TABLE_FIELDS[1]/TABLE_ASSETS[1]/7/X, and a null label stops at the id.
	 */
	protected static String photoPath(int recordId, String label) {
		String path = DatabaseSchema.TABLE_FIELDS[1];
		path += File.separator + DatabaseSchema.TABLE_ASSETS[1];
		path += File.separator + recordId;

		if (label != null) {
			path += File.separator + label;
		}

		return path;
	}

	// -----------------------------------------------------------------------------------
	// Field and custom field data
	// -----------------------------------------------------------------------------------
	protected final void bindAssetField(Context context, int recordId, String val, String fieldName, TextView tvField, ImageView ivField) {

		// Needs both views or does nothing. Date fields show the short weekday text; image fields
		// show a placeholder, a preview listener and the thumbnail loaded for recordId; other
		// fields show val as it is.
		if ((tvField != null) && (ivField != null)) {
			if (isDateField(fieldDefs, fieldName)) {
				ivField.setVisibility(View.GONE);

				tvField.setVisibility(View.VISIBLE);

				tvField.setText(parseFlexibleWeekday(val));
			} else if (isImageField(fieldDefs, fieldName)) {
				tvField.setVisibility(View.VISIBLE);

				// Clean up
				tvField.setText("");

				// Card size

				LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(padding100, padding80);

				ivField.setVisibility(View.VISIBLE);
				ivField.setLayoutParams(thumbParams);
				ivField.setImageResource(R.drawable.ic_action_insert_photo);

				// Add listener

				ImagePreviewClickListener context2 = new ImagePreviewClickListener(this, ivField, context, val);

				ivField.setOnClickListener(context2);

				loadImageThumb(recordId, fieldName, ivField);

			} else {
				ivField.setVisibility(View.GONE);

				tvField.setVisibility(View.VISIBLE);

				tvField.setText(val);
			}
		}
	}

	// Make the popup menu show its item icons
	private void forceMenuIcons(PopupMenu popupMenu) {
		try {
			// Finds the popup's private "mPopup" field by reflection and calls its
			// setForceShowIcon(true); if anything is missing the menu shows without icons.
			final Field[] fields = popupMenu.getClass().getDeclaredFields();

			for (final Field field : fields) {
				if ("mPopup".equals(field.getName())) {

					field.setAccessible(true);
					final Object menuPopupHelper = field.get(popupMenu);
					final Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
					final Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
					setForceIcons.invoke(menuPopupHelper, true);
					break;
				}
			}
		} catch (Exception ignored) {

		}
	}

	protected void onRenameImage() {

		showRenameDialog();
	}

	/**
	 * Puts the hex form of three decimal character references into prefsEditor; other symbols are
	 * left alone.
	 */
	protected final void migrateCurrencySymbol() {

		String currencySymbol = getCurrencySymbol();

		if (currencySymbol.equals("&#36;")) {
			prefsEditor.putString(getString(R.string.pref_currency_symbol_key), "&#x24;");
		} else if (currencySymbol.equals("&#163;")) {
			prefsEditor.putString(getString(R.string.pref_currency_symbol_key), "&#xa3;");
		} else if (currencySymbol.equals("&#8355;")) {
			prefsEditor.putString(getString(R.string.pref_currency_symbol_key), "&#x20a3;");
		}
	}

	/**
	 * True when the asset belongs to at least one list.
	 */
	protected final boolean hasListMembership(Asrec asset_vo) {

		boolean willDelete = false;

		try {
			List<Aslsi> _links = listItemDao.findByAscd(asset_vo.getId());
			if (!_links.isEmpty()) {
				willDelete = true;
			}
		} catch (AslsiException e) {
			StorageHelper.init();
		}

		return willDelete;
	}

	/**
	 * Scans the list's links for the asset id; false on error.
	 */
	protected final boolean isInList(Aslst aslst_vo, Asrec asset_vo) {

		try {
			List<Aslsi> _links = listItemDao.findByLscd(aslst_vo.getAslstId());

			for (Aslsi link_vo : _links) {
				int targetId = link_vo.getAscd();

				if (targetId == asset_vo.getId()) {
					return true;
				}
			}
		} catch (AslsiException e) {
			StorageHelper.init();
		}

		return false;
	}

	protected final Spinner createColorSpinner() {

		return buildColorSpinner((Spinner) null);

	}

	/**
	 * Always builds a new spinner in colorSpinner, padding100 wide, over fourteen named colours
	 * sorted by NameValueComparator, with DEFAULT being the app colour from defaultColorHex.
	 */
	private Spinner buildColorSpinner(final Spinner spinner) {
		try {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding100, LinearLayout.LayoutParams.MATCH_PARENT);

			List<_VONameValuePair> values = new ArrayList<_VONameValuePair>();
			values.add(new _VONameValuePair(1, "000000", "BLACK"));
			values.add(new _VONameValuePair(2, "D2691E", "CHOCO"));
			values.add(new _VONameValuePair(4, "800000", "MAROON"));
			values.add(new _VONameValuePair(6, "808000", "OLIVE"));

			values.add(new _VONameValuePair(8, "008000", "GREEN"));
			values.add(new _VONameValuePair(10, "008080", "TEAL"));
			values.add(new _VONameValuePair(12, "000080", "BLUE"));
			values.add(new _VONameValuePair(14, "800080", "PURPLE"));

			values.add(new _VONameValuePair(15, "FF00FF", "MAGENTA"));
			values.add(new _VONameValuePair(16, "A52A2A", "BROWN"));
			values.add(new _VONameValuePair(17, "F88017", "ORANGE"));
			values.add(new _VONameValuePair(18, "FF1493", "PINK"));

			values.add(new _VONameValuePair(19, "FF0000", "RED"));
			values.add(new _VONameValuePair(20, defaultColorHex(), "DEFAULT"));

			Collections.sort(values, new NameValueComparator(this));

			colorPairs = values;

			colorAdapter = new ColorSpinnerAdapter(this, R.layout.spin_layout, colorPairs);

			colorSpinner = new Spinner(this);

			colorSpinner.setLayoutParams(params);
			colorSpinner.setGravity(Gravity.CENTER);

			colorSpinner.setAdapter(colorAdapter);

			colorSpinner.setPadding(padding5, padding5, padding5, padding5);

			// From API 16 the spinner background is removed.
			if (Build.VERSION.SDK_INT >= 16) {
				colorSpinner.setBackground(null);
			}
		} catch (Exception e) {
			StorageHelper.init();
		}

		return colorSpinner;

	}

	/**
	 * Needs buildColorSpinner first; before that it does nothing.
	 */
	protected final void applyColorSelection() {

		try {
			if (colorPairs != null) {

				colorSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

				colorAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Status 3 gives "PREF_ASSET_STATUS_COLOR3".
	 */
	protected static String statusColorKey(int assta_id) {
		return "PREF_ASSET_STATUS_COLOR" + assta_id;
	}

	/**
	 * Strips any "#" and falls back to the app default when the result is blank.
	 */
	protected final String getStatusColor(int status_id) {

		String storedColor = prefs.getString(statusColorKey(status_id), defaultColorHex());

		// strip off leading #
		storedColor = storedColor.replace("#", "").trim();

		return isBlank(storedColor) ? defaultColorHex().replace("#", "").trim() : storedColor;

	}

	/**
	 * Integer.toHexString gives lower-case ARGB; eight digits lose the alpha pair, so 0xFF33B5E5
	 * becomes "33b5e5". Shorter results are kept whole.
	 */
	protected final String defaultColorHex() {
		String ret = Integer.toHexString(ContextCompat.getColor(this, R.color.custom_holo));
		ret = (ret.length() == 8) ? ret.substring(2, ret.length()) : ret;

		return ret;
	}

	/**
	 * Encodes contents into a black-and-white ARGB_8888 bitmap; null contents or a format that
	 * rejects them give null, while a WriterException reaches the caller. The bitmap takes the
	 * matrix size the writer returns.
	 */
	protected static Bitmap encodeBarcode(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
		String contentsToEncode = contents;

		Bitmap bitmap = null;

		if (contentsToEncode == null) {
			return bitmap;
		}
		Map<EncodeHintType, Object> hints = null;
		String encoding = null;

		// A UTF-8 hint is added only when some character lies above 0xFF.
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				encoding = "UTF-8";
				break;
			}
		}
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();

		BitMatrix result;
		try {
			result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
		} catch (IllegalArgumentException ex) {
			// Unsupported format
			return bitmap;
		}
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * asForm true puts "T" in front unless it is there; false upper-cases and removes every "T".
	 * Both then drop colons, so "14:30" gives "T1430" or "1430". A null val throws at the colon
	 * step.
	 */
	protected final String toggleTimePrefix(String val, boolean asForm) {

		if (!isBlank(val)) {
			if (asForm) {

				if (!val.toUpperCase().startsWith("T")) {
					val = "T" + val.trim();
				}
			} else {

				val = val.toUpperCase().replace("T", "");
			}
		}

		val = val.replace(":", "");

		return val;
	}

	// Names the helpers and screens use for the members above

	protected SharedPreferences preferences;

	/**
	 * Alias fields set once in onCreate to the same objects as the originals above.
	 */
	protected SharedPreferences.Editor preferencesEditor;

	protected SharedPreferences.Editor prefEditor;

	protected AsrecQuery assetQueries;

	protected StorageHelper storageHelper;

	protected FieldRepository fieldHelper;

	protected FieldRepository fieldDao;

	protected FieldRepository asfldDao;

	protected FieldRepository asfldHandler;

	protected FieldRepository configDao;

	protected AsrecDao asrecDao;

	protected AsrecDao asrecStore;

	protected AscatDao ascatDao;

	protected AslocDao aslocDao;

	protected AsstaDao asstaDao;

	protected AsmtlDao asmtlDao;

	protected AsmtlDao maintenanceDao;

	protected AsmtlDao recordDao;

	protected AslstDao aslstDao;

	protected AslstDao listHeaderDao;

	protected AslsiDao aslsiDao;

	protected AslsiDao assetListDao;

	protected ProgressDialog progressDialog;

	protected int basePadding;

	protected int verticalPadding;

	protected int sideMargin;

	protected int sidePadding;

	protected int paddingSmall;

	protected int paddingLarge;

	protected int defaultPadding;

	/**
	 * Copies of the operation (500 backup, 600 restore), the move source and the move target, taken
	 * when the result runnables and the move task are set up.
	 */
	protected int statusCode;

	String sourceName;

	protected int targetId;

	protected int recordCount;

	protected String listStatusText;

	protected AsfldListAdapter fieldAdapter;

	protected boolean isFirstTimeInstall;

	protected boolean resolvingError;

	protected TextView recordResultBar;

	protected TextView statusText;

	protected View contentView;

	protected String searchTitle;

	protected int searchResultCount;

	protected Object loadBlocker;

	protected List<Asfld> config;

	// Status colour selector: the spinner, its adapter and the value picked in it
	protected Spinner selectorGroup;

	protected ColorSpinnerAdapter spinnerValues;

	/**
	 * The colour picked in the selector; prefKeyFor copies it into selectedValue.
	 */
	protected String selectedValueId;

	protected String selectedValue;

	/**
	 * Edition checks: the free edition (package name with "free") restricts the paid features,
	 * hides status colours and the colour selector.
	 */
	protected final class AppEdition {

		public final boolean isFreeVersion() {
			return packageInfo.isFreeVersion();
		}

		public final boolean isRestricted() {
			return isFreeVersion();
		}

		public final boolean isLocked() {
			return isFreeVersion();
		}

		public final boolean isLimited() {
			return isFreeVersion();
		}

		public final boolean isSimpleMode() {
			return isFreeVersion();
		}

		public final boolean isColorDisabled() {
			return isFreeVersion();
		}

		public final boolean isDisabled() {
			return isFreeVersion();
		}
	}

	/**
	 * One AppEdition instance; every name below shares it.
	 */
	protected final AppEdition versionInfo = new AppEdition();

	protected final AppEdition licenseChecker = versionInfo;

	protected final AppEdition licensing = versionInfo;

	protected final AppEdition appLicense = versionInfo;

	protected final AppEdition features = versionInfo;

	protected final AppEdition options = versionInfo;

	protected final AppEdition colorSettings = versionInfo;

	static void log() {
		StorageHelper.init();
	}

	static void logError() {
		StorageHelper.init();
	}

	static void logDebug() {
		StorageHelper.init();
	}

	static void aWarn() {
		StorageHelper.init();
	}

	static void reportError() {
		StorageHelper.init();
	}

	/**
	 * Both are isBlank under other names.
	 */
	protected static boolean isEmpty(String text) {
		return isBlank(text);
	}

	protected static boolean isNullOrEmpty(String text) {
		return isBlank(text);
	}

	/**
	 * null becomes "", other text is trimmed.
	 */
	protected final String sanitize(String text) {
		return (text == null) ? "" : text.trim();
	}

	protected final int getMode() {
		return contextMode;
	}

	/**
	 * 0 cancels the edit, 2 to 7 open the asset list filtered by that code (as the home counts do),
	 * and any other value becomes the context mode.
	 */
	protected final void setMode(int mode) {
		if (mode == 0) {
			finishWithResult(RESULT_CANCELED);
		} else if ((mode >= 2) && (mode <= 7)) {
			launchTask(mode);
		} else {
			contextMode = mode;
		}
	}

	protected final void openActivity(int requestCode) {
		launchTask(requestCode);
	}

	protected final int getSelectedRecordId() {
		return recordId;
	}

	protected final int getSelectedId() {
		return selectedId;
	}

	protected final int getSelectedParentId() {
		return parentId;
	}

	protected int getAssetId() {
		return recordId;
	}

	protected void setAssetId(int assetId) {
		this.recordId = assetId;
	}

	protected void setId(int id) {
		setRecordId(id);
	}

	protected int getImageAssetId() {
		return getAssetId();
	}

	protected final String getTargetName() {
		return getMoveType();
	}

	protected final int getPassedInRequestCode() {
		return searchType;
	}

	protected final String getSearchText() {
		return searchTerm;
	}

	protected final String getBarcodeText() {
		return altSearchTerm;
	}

	/**
	 * Same as runSearch.
	 */
	protected final List<Asrec> searchAssets(int type, String query, String altQuery, Intent results, boolean includedV2) {
		return runSearch(type, query, altQuery, results, includedV2);
	}

	protected final void setAssetList(List<Asrec> assets) {
		this.assets = assets;
	}

	protected final void setCurrentPagePosition(int position) {
		selectedPosition = position;
	}

	protected final int getCurrentPagePosition() {
		return selectedPosition;
	}

	protected final int getCurrentId() {
		return recordId;
	}

	/**
	 * Forwards to bindAssetField with activity as the context.
	 */
	protected final void bindExtraField(BaseActivity activity, int recordId, String val, String fieldName, TextView tvField, ImageView ivField) {
		bindAssetField(activity, recordId, val, fieldName, tvField, ivField);
	}

	protected final void prepareFields(List<Asfld> fields) {
		sortFields(fields);
	}

	protected final String getDisplayName(String key) {
		return resolvePref(key);
	}

	// The field list passes "code\tname"; the row shows the field's label.
	protected final String translate(String key) {
		return parseExt1(key);
	}

	protected final boolean isPrefChecked(String key) {
		return isFieldEnabled(key);
	}

	protected final String getFieldValue(String key) {
		return parseExt3(key);
	}

	// The pickers pass the field's options first (asfld_ext3), then the title
	protected final void promptForValue(String options, String title, EditText fieldInput) {
		showDropDownPicker(this, options, title, fieldInput);
	}

	// Date, time, barcode and image inputs of the custom fields
	protected final EditText getDateField() {
		// The date and time pickers read and fill this field.
		return getDateTimeInput();
	}

	protected final void saveField(EditText fieldInput) {
		setDateTimeInput(fieldInput);
	}

	protected final void closeEditor() {
		// Opens the date picker for dateTimeInput.
		showDatePicker();
	}

	protected final void refreshView() {
		// Opens the time picker for dateTimeInput.
		showTimePicker();
	}

	protected final void clearField(EditText fieldInput) {
		setEditTarget(fieldInput);
	}

	protected final void reloadWithParent(int parentId) {
		// Starts a scan into editTarget.
		startScan(getEditTarget());
	}

	protected final void prepareField(EditText fieldInput) {
		setEditTarget(fieldInput);
	}

	protected final void prepareImage(ImageView imageView) {
		setImageTarget(imageView);
	}

	protected final void refreshData() {
		// Opens the image choices for imageTarget.
		pickImage();
	}

	protected final void trackImageView(ImageView imageView) {
		setImageTarget(imageView);
	}

	// Dates, times and amounts for display
	protected static String formatDate(String date) {
		return parseFlexibleDate(date);
	}

	protected static String formatUpdatedDate(String date) {
		return parseFlexibleDate(date);
	}

	protected final String formatDateTime(String date) {
		return parseFlexibleTimestamp(date);
	}

	protected final String formatDateText(String date) {
		return toDisplayDate(date);
	}

	protected final String formatTimeText(String time) {
		return toDisplayTime(time);
	}

	protected final String formatCost(double value) {
		return formatCurrency(value);
	}

	protected final String formatValue(String value) {
		return formatCurrencyText(value);
	}

	protected final String getCurrencyCode() {
		return getCurrencyFormat();
	}

	protected final String getDefaultStatusColor() {
		return defaultColorHex();
	}

	protected final String getStatusDetail(int statusId) {
		return getStatusColor(statusId);
	}

	protected final String formatLocation(int categoryId) {
		return getCategoryName(categoryId);
	}

	protected final String formatAt(int locationId) {
		return getLocationName(locationId);
	}

	protected final String formatCategory(int statusId) {
		return getStatusName(statusId);
	}

	// Asset list display preferences
	protected final void loadDisplayPreferences() {
		// Reassigns prefs only; prefsEditor and the alias fields keep their objects.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	protected final boolean isCompactListView() {
		return isListView();
	}

	protected final boolean isImageBackgroundView() {
		return isGridView2();
	}

	protected final boolean isShowAssetCode() {
		return showAssetIds();
	}

	protected final boolean isShowBarcode() {
		return showBarcodeValue();
	}

	protected final boolean shouldShowThumbnails() {
		return showCategoryImages();
	}

	protected final _VOStatsInfo getAscatStats(Ascat ascat_vo) {
		return statsForCategory(ascat_vo);
	}

	protected final _VOStatsInfo getLocationStats(Asloc asloc_vo) {
		return statsForLocation(asloc_vo);
	}

	protected final List<Asrec> getAslstAsrecs(int listId) {
		return loadListAssets(listId);
	}

	protected final List<Bitmap> decodeBitmaps(int recordId, int columnWidth, int columnHeight) {
		return loadPhotoBitmaps(recordId, columnWidth, columnHeight);
	}

	// Print preview: company header, summary values, barcodes
	protected final boolean hasImage() {
		// True when company details are used in print, default true.
		return useCompanyDetails();
	}

	protected final File getImagePath() {
		return findLogoFile();
	}

	protected final String encodeBase64(File file) {
		return encodeFile(file);
	}

	protected final String getHeaderTitle() {
		return getCompanyLine1();
	}

	protected final String getDescription() {
		return getCompanyLine2();
	}

	protected final void prepareRecords(List<Asrec> assets) {
		sortAssets(assets);
	}

	protected final _VOStatsInfo computeCategoryValue(Ascat ascat_vo) {
		return statsForCategory(ascat_vo);
	}

	protected final _VOStatsInfo computeLocationValue(Asloc asloc_vo) {
		return statsForLocation(asloc_vo);
	}

	protected final _VOStatsInfo computeStatusValue(Assta assta_vo) {
		return statsForStatus(assta_vo);
	}

	protected final _VOStatsInfo computeListValue(List<Asrec> assets) {
		return statsForAssets(assets);
	}

	protected final String barcodeHtml(Asrec asset, BarcodeFormat barcodeFormat) {
		return buildBarcodeHtml(asset, barcodeFormat);
	}

	protected final String extraFieldsHtml(Asrec asset) {
		return buildDetailsHtml(asset);
	}

	protected final void setLoading(boolean loading) {
		actionPending = loading;
	}

	protected final void activateDynamicFields(WebView webView) {
		// Sends the page to the print service.
		printWebView(this, webView);
	}

	protected final void updateDateField(String date) {
	}

	// Status colour selector
	protected final Spinner createSelector() {
		return createColorSpinner();
	}

	protected final void initSelector() {
		// Takes the spinner and adapter, once applied, under the selector names.
		applyColorSelection();
		selectorGroup = colorSpinner;
		spinnerValues = colorAdapter;
	}

	protected final String selectionValueFor(int statusId) {
		return getStatusColor(statusId);
	}

	/**
	 * Also takes the colour picked in the selector as the value to store under the key.
	 */
	protected final String prefKeyFor(int statusId) {
		selectedValue = selectedValueId;
		return statusColorKey(statusId);
	}

	/**
	 * Selects the first row whose value equals value.
	 */
	protected static void checkOption(Spinner spinner, String value) {
		try {
			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
				if (((_VONameValuePair) spinner.getAdapter().getItem(i)).getValue().equals(value)) {
					spinner.setSelection(i);
					break;
				}
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	// Rows read back from a backup, one hook per table
	protected Asrec parseAsset(List<String> cells) {
		return null;
	}

	protected Asmtl parseMaint(List<String> cells) {
		return null;
	}

	protected Ascat parseCategory(List<String> cells) {
		return null;
	}

	protected Asloc parseLocation(List<String> cells) {
		return null;
	}

	protected Assta parseStatus(List<String> cells) {
		return null;
	}

	protected Aslst parseList(List<String> cells) {
		return null;
	}

	protected Aslsi parseListItem(List<String> cells) {
		return null;
	}

	protected void applyPreference(List<String> cells) {
	}

	protected final Asrec toAsset(List<String> cells) {
		// Each converter goes through a find method to the matching parse hook, which returns null
		// here.
		return findAsset(cells);
	}

	protected final Asmtl toMaintenance(List<String> cells) {
		return findMaint(cells);
	}

	protected final Ascat toCategory(List<String> cells) {
		return findCategory(cells);
	}

	protected final Asloc toLocation(List<String> cells) {
		return findLocation(cells);
	}

	protected final Assta toStatus(List<String> cells) {
		return findStatus(cells);
	}

	protected final Aslst toList(List<String> cells) {
		return findList(cells);
	}

	protected final Aslst toListHeader(List<String> cells) {
		return findList(cells);
	}

	protected final Aslsi toListItem(List<String> cells) {
		return findListItem(cells);
	}

	protected final void applyFieldPref(List<String> cells) {
		applyPreference(cells);
	}

	protected final void saveFieldPref(List<String> cells) {
		applyPreference(cells);
	}

	// Backup and restore
	protected final void setCurrentTask(int task) {
		setOperation(task);
	}

	protected final void setOperation(String operation) {
		setBackupScope(operation);
	}

	protected final void runCurrentTask() {
		// Only operations 500 and 600 open the backup dialog hook.
		if ((operation == 500) || (operation == 600)) {
			showBackupDialog();
		}
	}

	protected final void requestPermission(String action) {
		requestStoragePermission(action);
	}

	protected final void shareBackupFile() {
		shareImages();
	}

	protected final File getShareFile() {
		return getCurrentPhoto();
	}

	protected final File[] getAssetImageFiles() {
		return getShareFiles();
	}

	protected final void shareImage() {
		// Mode 10 makes shareImages ask between this image and all of the asset's.
		contextMode = 10;
		shareImages();
	}

	protected final void renameImage() {
		onRenameImage();
	}

	protected final void selectCloud(int storageType) {
		// Takes a storage code from 100001 to 100005.
		setStorageType(storageType);
	}

	protected final void openGoogleDrive() {
		continueBackupRestore();
	}

	protected final void openDropbox() {
		checkDropboxSession();
	}

	protected final String getCloudName() {
		return getStorageName();
	}

	protected final String getSourceName() {
		return getBackupScope();
	}

	protected final String getProgressTitle() {
		return getBackupMessage();
	}

	protected final void showMessage(BaseActivity activity, String result) {
		showNotification(activity, result);
	}

	protected final void showMessage(String mess, int duration) {
		showToast(mess, duration);
	}

	protected final void finishTask() {
		// Ends a task by running the refresh chain.
		onRefresh();
	}

	protected final void finishSync(BaseActivity activity, ProgressDialog pd, boolean success) {
		postRestoreResult(activity, pd, success);
	}

	protected void showBackupDialog() {
	}

	protected void showOptionsDialog(String title) {
		confirmBackupRestore(title);
	}

	protected void handleAuthResult(int resultCode, Intent data) {
		onAuthResult(resultCode, data);
	}

	protected void selectMenuItem(MenuItem item, boolean backStackEnabled) {
		onOptionsItemSelected(item);
	}

	protected void showDefaultScreen() {
	}

	// Openers under the names the helpers use
	protected final void exportAssets(int reqCode, String screenMode, int recordId) {
		openAssetDetails(reqCode, screenMode, recordId);
	}

	protected final void exportCategories(int reqCode, String screenMode, int recordId) {
		openAscatDetails(reqCode, screenMode, recordId);
	}

	protected final void exportLocations(int reqCode, String screenMode, int recordId) {
		openAslocDetails(reqCode, screenMode, recordId);
	}

	protected final void exportStatuses(int reqCode, String screenMode, int recordId) {
		openAsstaDetails(reqCode, screenMode, recordId);
	}

	protected final void exportMaintenance(int reqCode, String screenMode, int recordId) {
		openAsmtlDetails(reqCode, screenMode, recordId);
	}

	protected final void openCategoryEditor(int reqCode, String screenMode, int recordId) {
		openAscatDetails(reqCode, screenMode, recordId);
	}

	protected final void openLocationEditor(int reqCode, String screenMode, int recordId) {
		openAslocDetails(reqCode, screenMode, recordId);
	}

	protected final void openJoypadScreen() {
		launchDefaultTask();
	}

	protected final void openMoreScreen() {
		openFieldsScreen();
	}

	protected final void showPaidFeatureNotice() {
		showPremiumNotice();
	}

	// The delete task's maintenance (17, -1) and list (21) modes delete the record they read
	protected final void openAsset(Asmtl maint) {
		// Deletes the given log.
		deleteMaintenance(maint);
	}

	protected final void openAsmtl(Asmtl maint, List<Asfld> defs) {
		showMaintDetails(maint, defs);
	}

	protected final void openList(Aslst list) {
		deleteList(list);
	}

	protected final void openFieldEditor(Asfld field) {
		showEditDialog(field);
	}

	protected final void selectRecord(int id) {
		selectedId = id;
	}

	protected final void openRecord(int id) {
		// Opens the editor hook for the field definition with this id; no match does nothing.
		for (Asfld field : fieldRepo.loadFields()) {
			if (field.getId() == id) {
				showEditDialog(field);
				break;
			}
		}
	}

	protected final void confirmAction() {
		onAccept();
	}

	// Hooks the screens override: save, image actions, view style, selection, delete, move and
	// refresh
	protected void save() {
		// save runs saveRecord, then startBackgroundTask, then confirmSelection.
		saveRecord();
	}

	protected void saveRecord() {
		startBackgroundTask();
	}

	protected void startBackgroundTask() {
		confirmSelection();
	}

	protected void rotateImage(int rotateDirection) {
	}

	protected void saveImage() {
	}

	protected void showRenameDialog() {
	}

	protected void showChoiceDialog(String[] choices, String title, boolean thumbNeeded) {
	}

	protected void setupGridView() {
	}

	protected void showEditDialog(Asfld field) {
	}

	protected final void onItemChecked(int position) {
		// Every selection name runs toggleSelection, updateSelection, onItemToggled and finally
		// onSelectionChanged, which is empty here.
		toggleSelection(position);
	}

	protected final void toggleItemSelection(int position) {
		toggleSelection(position);
	}

	protected final void onAscatChecked(int position) {
		toggleSelection(position);
	}

	protected void toggleSelection(int position) {
		updateSelection(position);
	}

	protected void updateSelection(int position) {
		onItemToggled(position);
	}

	protected void onItemToggled(int position) {
		onSelectionChanged(position);
	}

	protected void onSelectionChanged(int position) {
	}

	protected void deleteSelectedRecords() {
		// The delete chain ends at processSelected, empty here.
		deleteSelected();
	}

	protected void deleteSelected() {
		deleteSelectedAssets();
	}

	protected void deleteSelectedAssets() {
		processSelected();
	}

	protected void processSelected() {
	}

	protected void deleteCategory(int categoryId) {
	}

	protected void deleteLocation(int locationId) {
	}

	protected void deleteStatus(int statusId) {
		// Falls to the deleteRecord hook.
		deleteRecord(statusId);
	}

	protected void deleteList(Aslst list) {
	}

	protected final void moveSelected() {
		moveSelectedAssets();
	}

	protected void moveSelectedAssets() {
	}

	protected void refresh() {
		// refresh runs the onRefresh chain.
		onRefresh();
	}

	protected void refreshList() {
		reloadList();
	}

	protected void reloadList() {
		reload();
	}

	protected void reload() {
		reloadRecords();
	}

	protected void loadStatuses() {
	}

	protected void initList() {
	}

	protected final TextView getStatusView() {
		return getToolbarTitleView();
	}

	protected final String getFieldLabel(String key) {
		return resolvePref(key);
	}

	protected final boolean isColumnEnabled(String key) {
		return isFieldEnabled(key);
	}

	protected final boolean hasValue(String key) {
		return isFieldEnabled(key);
	}

	protected final boolean isCustomFieldEnabled(String key, String label) {
		return isFieldEnabled(key);
	}

	protected final String formatFieldValue(List<Asfld> defs, String fieldName, String val, boolean asForm) {
		return formatTimeValue(defs, fieldName, val, asForm);
	}

	protected final String formatTime(String val, boolean asForm) {
		return toggleTimePrefix(val, asForm);
	}

	protected final String formatDisplayValue(String val, boolean asForm) {
		return toggleTimePrefix(val, asForm);
	}

	protected final String toDisplayText(String date) {
		return formatDateTime(date);
	}

	protected static String getFieldName(int recordId, String label) {
		return photoPath(recordId, label);
	}

	/**
	 * Empties the public copy of a field's picture folder before the pictures are copied there
	 * again.
	 */
	protected final void clearField(String fieldName) {
		File[] files = storage.getPublicSubDir(fieldName).listFiles();
		// A folder that cannot be listed gives null, and nothing is deleted.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	protected static boolean findShareFiles(BaseActivity activity, String title, File[] files) {
		return shareFiles(activity, title, files);
	}

	protected final void loadShareOptions() {
		shareApp();
	}

	protected final void openScreen(int requestCode, String itemId, int tabIdx) {
		openImageGallery(requestCode, itemId, tabIdx);
	}

	protected final void startAction(int requestCode, String itemId, int tabIdx) {
		openImageGallery(requestCode, itemId, tabIdx);
	}

	protected final void selectItem(ActionMode actionMode) {
		confirmMove(actionMode);
	}

	protected final void saveAsmtl(boolean reset, int maintId) {
		openEditOrNew(reset, maintId);
	}

	protected final void showReport(String parentId, _VOReportsItem rpi_vo) {
		openMaintList(parentId, rpi_vo);
	}

	protected final void cacheAsmtls(List<Asmtl> maint) {
		maintLogs = maint;
	}

	protected final void sortLogs(List<Asmtl> maint) {
		sortMaintenance(maint);
	}

	protected final String getAssetLabel(String assetId) {
		// assetId must be numeric text, or parseInt throws.
		return getAssetName(Integer.parseInt(assetId));
	}

	protected final void setToolbarTitle(String title) {
		setTitle(title);
	}

	protected final void initListContainer(ViewGroup container) {
		setupSwipeRefresh(container);
	}

	protected final View createDialogTitle(LayoutInflater inflater, String title, AlertDialog alert) {
		return buildSelectTitle(inflater, title, alert);
	}

	protected final void initCategoryList(List<Ascat> categories) {
		this.categories = categories;
	}

	protected final void initLocationList(List<Asloc> locations) {
		this.locations = locations;
	}

	protected final void onRecordsLoaded() {
		onLoaded();
	}

	protected final void onLoadMoreStarted() {
		onAfterLoad();
	}

	protected final int pageSize() {
		return getItemsPerPage();
	}

	// Home screen
	protected final boolean isWhatsNewShown() {
		return hasSeenWhatsNew();
	}

	protected final String getDialogContext() {
		return whatsNewKey();
	}

	protected final String getVersionName() {
		return getVersionText();
	}

	protected final void showHtmlDialog(String prefKey, String html, boolean isHtml, String title) {
		showHint(prefKey, html, isHtml, title);
	}

	protected final void setupContentView(BaseActivity activity, ViewGroup rootView) {
		loadAdBanner(activity, rootView);
	}

	protected final boolean isMaintenanceStatsEnabled() {
		return showMaintReminders();
	}

	protected final String getSelectedTitle() {
		return getSortOption();
	}

	protected final String getFieldValue(List<Asfld> defs, String fieldName, String val, boolean asForm) {
		return formatTimeValue(defs, fieldName, val, asForm);
	}

	protected final boolean isFieldEnabled(String key, String label) {
		return isFieldEnabled(key);
	}

	protected final void deleteSelected(int localCount, ActionMode acm) {
		confirmDelete(localCount, acm);
	}

	protected final void openRecord(int id, boolean isView) {
		// Opens the asset in view mode with request code 22.
		openAssetDetails(22, "com.assetmgr.VIEW", id);
	}

	// Shared by the screens

	protected PackageInfoHelper packageHelper;

	protected TextView resultBar;

	protected final void setResultText(String text) {
		// Does nothing until resultBar is set.
		if (resultBar != null) {
			resultBar.setText(text);
		}
	}

	protected final void setActivityId(int contextMode) {
		setContextMode(contextMode);
	}

	protected final void setActivityType(int contextMode) {
		setContextMode(contextMode);
	}

	protected final void setScreenContext(int contextMode) {
		setContextMode(contextMode);
	}

	protected final void setActivityMode(int contextMode) {
		setContextMode(contextMode);
	}

	protected final void setupActionBar(String title, boolean isHome) {
		setupToolbar(title, isHome);
	}

	protected final void setUpActionBar(String title, boolean isHome) {
		setupToolbar(title, isHome);
	}

	protected final int getPageSize() {
		return getItemsPerPage();
	}

	protected final void finishActionMode() {
		dismissActionMode();
	}

	protected final void showTipOnce(String prefKey, String resId) {
		showHintOnce(prefKey, resId);
	}

	protected final void handleBack(String screenMode) {
		handleBackPressed(screenMode);
	}

	protected final void setParentRecordId(int parentId) {
		setParentId(parentId);
	}

	protected final int getParentRecordId() {
		return getParentId();
	}

	protected final void setupContentView(View rootView) {
		loadAdBanner(this, rootView);
	}

	protected final void showMessage(String mess) {
		showShortToast(mess);
	}

	// Clone id, save result, pickers and the hooks of the list/picker screens
	protected int cloneId;

	protected final int getCloneId() {
		// Three pairs of names share one clone id.
		return cloneId;
	}

	protected final void setCloneId(int cloneId) {
		this.cloneId = cloneId;
	}

	protected final int getCloningRecordId() {
		return cloneId;
	}

	protected final void setCloningRecordId(int cloneId) {
		this.cloneId = cloneId;
	}

	protected final int getCloneRecordId() {
		return cloneId;
	}

	protected final void setCloneRecordId(int cloneId) {
		this.cloneId = cloneId;
	}

	protected final void setSaveResult(boolean success) {
		setSaveSuccess(success);
	}

	protected final void setResultCode(int resultCode) {
		// Sets the result code without data, unlike finishWithResult.
		setResult(resultCode);
	}

	protected final void setRecordList(List<Ascat> categories) {
		initCategoryList(categories);
	}

	protected final void setLocationList(List<Asloc> locations) {
		initLocationList(locations);
	}

	protected final void setupNavigation(BaseActivity activity, View rootView) {
		loadAdBanner(activity, rootView);
	}

	/**
	 * A null root finds the pull-to-refresh layout in the activity; a pull calls refresh().
	 */
	protected final void setupHeader(View rootView) {
		setupSwipeRefresh(rootView);
	}

	protected static boolean isNullOrEmpty(List<?> list) {
		// True for null or empty.
		return (list == null) || list.isEmpty();
	}

	protected final void sortRecords(List<Assta> statuses) {
		sortStatuses(statuses);
	}

	/**
	 * Lists the asset lists by name; the pick (null when cancelled) arrives in onListSelected.
	 */
	protected final void selectList(Aslst current, boolean multiple, int mode) {
		try {
			List<Aslst> lists = listDao.findAll();
			sortLists(lists);
			// names follows the sorted list, so the picked index maps back to the same entry in
			// lists.
			String[] names = new String[lists.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = lists.get(i).getName();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.action_lists));
			builder.setItems(names, new ListPickClickListener2(this, lists));
			builder.setNegativeButton(getString(R.string.action_cancel), new ListPickClickListener2(this, lists));
			builder.setCancelable(false);
			builder.show();
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	/**
	 * Ends the action mode, if any, and returns selectedId to the caller under
	 * "com.assetmgr.ASSET_ID".
	 */
	protected void returnSelection(ActionMode mode) {
		if (mode != null) {
			mode.finish();
		}
		recordId = selectedId;
		finishWithResult(RESULT_OK);
	}

	protected void initViews() {
	}

	protected void loadRecords(String query) {
	}

	protected void reloadRecords() {
	}

	protected void deleteRecord(int recordId) {
	}

	protected void addToSelection(Asrec asset) {
	}

	protected void removeFromSelection(Asrec asset) {
	}

	protected void confirmSelection() {
	}

	// Asset options shared by the asset list, the asset details and the category list
	protected final void printAsset() {
		printAssets();
	}

	protected final void generateBarcode() {
		generateBarcodes();
	}

	protected final void openMaintenanceReport(String parentId, _VOReportsItem rpi_vo) {
		openMaintList(parentId, rpi_vo);
	}

	/**
	 * The image files of the current record: category images in the category list (context mode
	 * 4), asset images elsewhere. A record without a picture folder has none.
	 */
	protected final File[] getImageFiles() {
		String table = (contextMode == 4) ? DatabaseSchema.TABLE_CATEGORIES[1] : DatabaseSchema.TABLE_ASSETS[1];
		File[] files = storage.getIndexedDir(this, table, recordId).listFiles();
		return (files == null) ? new File[0] : files;
	}

	// The list screens' banner, list, add button, loading and refresh names
	protected final void setupDrawer(BaseActivity activity, View rootView) {
		loadAdBanner(activity, rootView);
	}

	protected final void initDrawer(BaseActivity activity, View rootView) {
		loadAdBanner(activity, rootView);
	}

	protected final void setUpDrawer(BaseActivity activity, View rootView) {
		loadAdBanner(activity, rootView);
	}

	protected final void initListView(View rootView) {
		setupSwipeRefresh(rootView);
	}

	protected final void setListHeader(View rootView) {
		setupSwipeRefresh(rootView);
	}

	protected final void initListHeader(View rootView) {
		setupSwipeRefresh(rootView);
	}

	protected final void initListView() {
		findFooter();
	}

	protected final void initCommonViews() {
		findFooter();
	}

	protected final void initListScreen() {
		findFooter();
	}

	/**
	 * Hides the toolbar, with its add item, while the contextual bar is up; dismissActionMode shows
	 * it again.
	 */
	protected final void setAddButtonVisible(boolean visible) {
		if (visible) {
			showToolbar(true);
		} else if (toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}
	}

	protected final void setMenuVisible(boolean visible) {
		setAddButtonVisible(visible);
	}

	protected final void setControlsEnabled(boolean enabled) {
		setAddButtonVisible(enabled);
	}

	/**
	 * Ends the pull-to-refresh spinner once a refreshed list is shown.
	 */
	protected final void onListRefreshed() {
		stopRefreshing();
	}

	protected final void updateResultBar() {
		stopRefreshing();
	}

	/**
	 * Closes the navigation drawer, where the screen has one (open = false), or opens it.
	 */
	protected final void updateDrawer(boolean open) {
		android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer != null) {
			if (open) {
				drawer.openDrawer(android.support.v4.view.GravityCompat.START);
			} else {
				drawer.closeDrawer(android.support.v4.view.GravityCompat.START);
			}
		}
	}

	protected final void refreshDrawer() {
		updateDrawer(false);
	}

	protected final void refreshOnResume(boolean open) {
		updateDrawer(open);
	}

	/**
	 * 500 backs images up and 600 restores them, as in setOperation.
	 */
	protected final void setPendingAction(int operation) {
		setOperation(operation);
	}

	protected final void showLoading() {
		// progressDialog from onCreate shows the loading text; hideLoading dismisses it.
		setLoading(true);
		progressDialog.setMessage(getString(R.string.loading_text));
		progressDialog.show();
	}

	protected final void hideLoading() {
		// Clears the flag and dismisses the dialog.
		setLoading(false);
		progressDialog.dismiss();
	}

	protected final void showLoadingProgress() {
		showLoading();
	}

	protected final void hideLoadingProgress() {
		hideLoading();
	}
}
