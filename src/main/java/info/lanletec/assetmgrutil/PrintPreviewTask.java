/*
 * Builds an HTML report for a list of asset records and shows it in a WebView inside a
 * non-cancelable Print Preview dialog with Print and Cancel buttons. The constructor starts html
 * with a stylesheet, an optional header (image, title and description) and a sort heading.
 * buildHtml then adds a summary table and one block per record on the background thread, and
 * onPostExecute renders the result. html is the shared buffer: buildHtml sets it to null when
 * there is nothing to show, and PrintClickListener later prints the same string. In barcode mode
 * each record block holds its name and barcode markup instead of photos and fields.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.assetmgr.R;
import com.google.zxing.BarcodeFormat;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

import java.io.File;
import java.util.List;

public final class PrintPreviewTask extends AsyncTask<Object, Object, Object> {
	/**
	 * The grouping name that decides how buildHtml computes the value row. "Category", "Location",
	 * "Asset Status" and "Asset List" have their own cases; any other name uses the first record's
	 * own value.
	 */
	private final String	category;

	/**
	 * True exactly when a barcode format was given. It switches every record block to barcode
	 * output.
	 */
	private boolean			barcodeMode;

	private ProgressDialog	progressDialog;

	private List<Asrec>		records;

	final BaseActivity		activity;

	private BarcodeFormat	barcodeFormat;

	/**
	 * The opening markup and CSS. The constructor and buildHtml append to it, and buildHtml either
	 * closes the body or sets the field to null.
	 */
	String					html					= "<html><head><style>body {padding:10px 5px 5px 10px;}table {border-collapse: collapse;width:100%;font-size:12px;}table th {padding:0px 5px 5px 5px; border: 0px solid #ccc; font-weight:bold; text-align:left; width:30%;}table td {border: 0px solid #ccc; font-weight:nornal;}.anAsset{padding:5px; border-top: 1px solid #ccc;}.images-box{width:100%;}.page-break{page-break-after: always;}.field-name {font-size:12px;padding-left:20px;padding-top:20px;}.barcode {padding:10px; width:80%;}.barcode img {text-align:center;width:100%;}.barcode-content {font-size:12px;text-align:center;}.no-barcode-content {font-size:12px;padding:10px;}</style></head><body>";

	PrintPreviewTask(final BaseActivity aActivity, List<Asrec> records, final String sortName, final String aCategory,
			final BarcodeFormat barcodeFormat) {
		this.activity = aActivity;
		this.records = records;
		this.category = aCategory;
		this.barcodeFormat = barcodeFormat;
		this.barcodeMode = barcodeFormat != null;
		if (aActivity.hasImage()) {
			try {
				String sImageData = aActivity.encodeBase64(aActivity.getImagePath());
				String sImageHtml = "<img src='data:image/jpeg;base64," + sImageData + "' width='40%' style='padding:0px 10px 10px 0px'/>";
				String sHeaderHtml = "<table width='100%'><tr>";
				// The image cell is added only when encoding returned non-empty data; the title
				// and description cell is always added. Description newlines become line breaks
				// after escaping.
				if (sImageData != null && sImageData.length() > 0) {
					sHeaderHtml += "<td align='center'>" + sImageHtml + "</td>";
				}
				sHeaderHtml += "<td width='70%' valign='top'> <span style='font-weight:bold;'>" + escapeHtml(aActivity.getHeaderTitle())
						+ "</span><br>" + TextUtils.htmlEncode(aActivity.getDescription()).replace("\n", "<br>") + "</td>";
				sHeaderHtml += "</tr></table>";
				this.html += sHeaderHtml;
			} catch (Exception aE) {
				StorageHelper.init();
			}
		}
		// sortName must not be null, because length() is called on it. An empty name adds no
		// heading.
		if (sortName.length() > 0) {
			this.html += "<h3>" + sortName + "</h3>";
		}
		this.progressDialog = new ProgressDialog(aActivity);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage("Loading preview...");
	}

	PrintPreviewTask(final BaseActivity activity, final List<Asrec> records, final String name, final String aCategory) {
		// Passing null as the barcode format always produces the full photo-and-fields view.
		this(activity, records, name, aCategory, null);
	}

	// Escapes user text for the preview page; null is rendered as "null" like plain concatenation.
	private static String escapeHtml(final Object aValue) {
		return aValue == null ? "null" : TextUtils.htmlEncode(String.valueOf(aValue));
	}

	@Override
	@TargetApi(19)
	public final Object doInBackground(final Object[] params) {
		return this.buildHtml();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(19)
	public final void onPostExecute(final Object result) {
		try {
			// html is null when there were no records or buildHtml failed; then no dialog opens
			// but the progress dialog still closes.
			if (this.html != null) {
			// The frame stacks the WebView and a centered ProgressBar; PreviewWebViewClient hides
			// the bar when the page has loaded.
			FrameLayout.LayoutParams sChildViewLayoutParam = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			FrameLayout sFrameLayout = new FrameLayout(this.activity);
			sFrameLayout.setLayoutParams(sChildViewLayoutParam);
			ProgressBar sProgressBar = new ProgressBar(this.activity);
			sProgressBar
					.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			WebView sWebView = new WebView(this.activity);
			WebSettings sWebsettings = sWebView.getSettings();
			sWebsettings.setJavaScriptEnabled(true);
			sWebView.setWebViewClient(new PreviewWebViewClient(this, sProgressBar));
			sWebView.setLayoutParams(sChildViewLayoutParam);
			sFrameLayout.addView(sWebView);
			sFrameLayout.addView(sProgressBar);
			// The markup is encoded as UTF-8 and handed to loadData as base64, so its bytes are
			// taken as they are rather than as a percent-encoded data string.
			sWebView.loadData(Base64.encodeToString(this.html.getBytes("UTF-8"), Base64.NO_PADDING), "text/HTML;charset=utf-8", "base64");

			AlertDialog.Builder sAlertDialogBuilder = new AlertDialog.Builder(
			        this.activity);
			sAlertDialogBuilder.setTitle("Print Preview");
			sAlertDialogBuilder.setView(sFrameLayout);
			sAlertDialogBuilder.setCancelable(false);
			// Print passes html to the activity's printHtml; Cancel only dismisses the dialog.
			sAlertDialogBuilder.setPositiveButton("Print", new PrintClickListener(this));
			sAlertDialogBuilder.setNegativeButton("Cancel", new CancelClickListener(this));
			sAlertDialogBuilder.create().show();
			}
			// Reached both when the preview dialog was shown and when html was null, so the
			// progress dialog closes in either case.
			this.progressDialog.dismiss();
		} catch (Exception aE2) {
			StorageHelper.init();
		}
	}

	@Override
	public final void onPreExecute() {
		this.progressDialog.show();
	}

	@TargetApi(19)
	private Void buildHtml() {
		try {
			if (this.records != null
					&& this.records.size() > 0) {
				int sRecordCount = this.records.size();
				// prepareRecords runs before the value computation and the lookups for each
				// record.
				this.activity.prepareRecords(this.records);

				String sAssetValue;

				// The value row is computed from the first record's link. For example, with
				// "Location" and a first record whose locationId is 3, the value is computed for
				// location 3. "Asset List" passes the whole list. A null category makes the switch
				// throw, and the preview is then blanked by the catch.
				switch (this.category) {
				case "Category":
					sAssetValue = this.activity.computeCategoryValue((Ascat) this.activity.categoryDao.findById(this.records.get(0).getCategoryId())
							.get(0)).getValue();
					break;
				case "Location":
					sAssetValue = this.activity.computeLocationValue((Asloc) this.activity.locationDao.findById(this.records.get(0).getLocationId())
							.get(0)).getValue();
					break;
				case "Asset Status":
					sAssetValue = this.activity.computeStatusValue((Assta) this.activity.statusDao.findById(this.records.get(0).getStatusId())
							.get(0)).getValue();
					break;
				case "Asset List":
					sAssetValue = this.activity.computeListValue(this.records).getValue();
					break;
				default:
					sAssetValue = this.activity.formatValue(this.records.get(0).getValue());
				}

				// The count cell is the list size; three records give a count of 3.
				this.html += "<table><tr><td>" + this.activity.getString(R.string.stats_asset_count) + ":</td><td>"
						+ sRecordCount + "</td></tr>";
				this.html += "<tr><td>" + this.activity.getString(R.string.stats_asset_value) + ":</td><td>"
						+ sAssetValue + "</td></tr>";
				this.html += "</table>";

				for (Asrec sRecord : this.records) {
					this.html += "<div class='anAsset'>";
					if (!this.barcodeMode) {

						String sImagesHtml = "";
						// Each photo file is inlined as base64 JPEG data at 15% width. No files,
						// or a null array, gives the text "No photo available" instead.
						File[] sImages = this.activity.getPhotoFiles(sRecord.getId());
						if (sImages != null && sImages.length > 0) {
							for (File aImage : sImages) {
								String sImageData = "data:image/jpeg;base64," + this.activity.encodeFile(aImage);
								sImagesHtml += "<img src='" + sImageData + "' width='15%' style='padding:0px 10px 10px 0px'/>";
							}
						} else {
							sImagesHtml += "No photo available";
						}

						this.html += "<div class='images-box'>" + sImagesHtml + "</div>";
						this.html += "<table>";

						// Row headers come from element 1 of each DatabaseSchema column array. For
						// category, location and status only the first word of that label is kept,
						// so a two-word label such as "Category Id" would show as "Category".
						this.html += "<tr><th>"
								+ DatabaseSchema.assetIdColumn[1]
								+ "</th><td>" + sRecord.getId() + "</td></tr>";
						// Text fields and looked-up names go through escapeHtml. The id, the
						// formatted value and the activity's extra-field and barcode markup are
						// inserted as returned.
						this.html += "<tr><th>"
								+ DatabaseSchema.assetNameColumn[1]
								+ "</th><td>" + escapeHtml(sRecord.getName()) + "</td></tr>";
						this.html += "<tr><th>"
								+ DatabaseSchema.assetValueColumn[1]
								+ "</th><td>"
								+ this.activity.formatValue(sRecord.getValue()) + "</td></tr>";
						this.html += "<tr><th>"
								+ DatabaseSchema.assetDescColumn[1]
								+ "</th><td>" + escapeHtml(sRecord.getDescription()) + "</td></tr>";
						this.html += "<tr><th>"
								+ DatabaseSchema.assetCategoryColumn[1].split(" ")[0]
								+ "</th><td>"
								+ escapeHtml(this.activity.getCategoryName(sRecord.getCategoryId()))
								+ "</td></tr>";
						this.html += "<tr><th>"
								+ DatabaseSchema.assetLocationColumn[1].split(" ")[0]
								+ "</th><td>"
								+ escapeHtml(this.activity.getLocationName(sRecord.getLocationId()))
								+ "</td></tr>";
						this.html += "<tr><th>"
								+ DatabaseSchema.assetStatusIdColumn[1].split(" ")[0]
								+ "</th><td>"
								+ escapeHtml(this.activity.getStatusName(sRecord.getStatusId()))
								+ "</td></tr>";
						this.html += "<tr><th>"
								+ DatabaseSchema.assetStatusNoteColumn[1]
								+ "</th><td>" + escapeHtml(sRecord.getStatusNote()) + "</td></tr>";
						// The activity's extra-field rows go inside the same table, before it is
						// closed.
						this.html += this.activity.extraFieldsHtml(sRecord);

						this.html += "</table>";
					} else {
						String sBarcodeHtml = this.activity.barcodeHtml(sRecord,
								this.barcodeFormat);
						// A blank barcode result gets a "No barcode to show" notice in place of
						// the plain name. The barcode markup is appended in both cases.
						if (!BaseActivity.isBlank(sBarcodeHtml)) {
							this.html += "<div>" + escapeHtml(sRecord.getName()) + "</div>" + sBarcodeHtml;
						} else {
							this.html += "<div class='no-barcode-content'> No barcode to show for "
									+ escapeHtml(sRecord.getName()) + "</div>" + sBarcodeHtml;
						}
					}
					this.html += "</div>";
				}
				this.html += "</body></html>";
			} else {
				this.html = null;
			}
		} catch (Exception aE) {
			// On failure the activity's loading flag is cleared as well as html, so no partial
			// report is shown.
			this.activity.setLoading(false);
			this.html = null;
			StorageHelper.init();
		}
		return null;
	}
}
