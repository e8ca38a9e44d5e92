/*
 * Builds the barcode-generation screen. onCreate inflates the layout, fills the format spinner and
 * attaches listeners to the scan button, the generate button and the print button, and each
 * listener receives this activity. The short final methods forward straight to base-class helpers
 * for the format list, scanning, view encoding, printing and the save flag. A scan result is
 * handled only while the context mode read by getActivityId equals 15, the value setInputLimit
 * writes.
 */
package info.lanletec.assetmgrutil;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.assetmgr.R;
import com.google.zxing.BarcodeFormat;

import info.lanletec.dbutils.StorageHelper;

/**
 * Screen that generates a barcode image from entered content.
 */
public class ActivityBarcodeGenerator extends BaseActivity  {

	/**
	 * These views are assigned in onCreate in source order; if a lookup or setup step throws,
	 * every view after it stays null.
	 */
	Spinner formatSpinner;
	EditText contentInput;
	ImageView generatedImage;
	LinearLayout generatedImageContainer;
	TextView generatedImageText;
	ProgressBar progressBar;
	FloatingActionButton printButton;
	String lastContent;
	BarcodeFormat format;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_gen);
		setActivityId(15);

		setUpActionBar(getString(R.string.title_activity_barcode_gen), false);

		// Any exception here stops the wiring at that step and is handed to StorageHelper.init(),
		// so the screen still opens with whatever was set up before it.
		try {
			formatSpinner = (Spinner) findViewById(R.id.barcode_gen_format_value);
			setUpBarcodeFormatSpinner(formatSpinner);
			contentInput = (EditText) findViewById(R.id.barcode_gen_content_value);
			ImageView scanBtn = (ImageView) findViewById(R.id.barcode_gen_scan_btn);
			scanBtn.setOnClickListener(new BarcodeButtonListener(this));
			TextView generateBtn = (TextView) findViewById(R.id.barcode_gen_generate_btn);

			generateBtn.setOnClickListener(new BarcodeGenerateListener(this));

			generatedImageContainer = (LinearLayout) findViewById(R.id.barcode_gen_generated_image_container);
			generatedImage = (ImageView) findViewById(R.id.barcode_gen_generated_image);
			generatedImageText = (TextView) findViewById(R.id.barcode_gen_generated_image_text);
			progressBar = (ProgressBar) findViewById(R.id.barcode_gen_progress_bar);

			printButton = (FloatingActionButton) findViewById(R.id.fab_print);
			// The print button starts hidden and onCreate never shows it, so it stays hidden until
			// other code makes it visible.
			printButton.setVisibility(View.GONE);
			printButton.setOnClickListener(new BarcodePrintListener(this));
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	final void setUpBarcodeFormatSpinner(Spinner spinner) {
		populateFormatSpinner(spinner);
	}

	/**
	 * Reads the base class's context mode, not the id passed to setActivityId; onActivityResult
	 * compares this value with 15.
	 */
	final int getActivityId() {
		return getContextMode();
	}

	final void handleBarcodeScanResult(int requestCode, int resultCode, Intent data) {
		handleScanResult(requestCode, resultCode, data);
	}

	/**
	 * Sets the activity id that onActivityResult checks (15: a barcode scan is pending).
	 */
	final void setInputLimit(int activityId) {
		setContextMode(activityId);
	}

	/**
	 * Starts the scanner; its result is written into the given field.
	 */
	final void bindContent(EditText contentField) {
		startScan(contentField);
	}

	final String toBase64(ImageView imageView) {
		return encodeView(imageView);
	}

	/**
	 * Records the outcome of the last generation (false: the encode failed).
	 */
	final void setBusy(boolean success) {
		setSaveSuccess(success);
	}

	/**
	 * Prints the given HTML.
	 */
	final void loadHtml(String html) {
		printHtml(html);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Results that arrive in any other mode skip the scan handler but still reach super
			// below.
			if (getActivityId() == 15) {
				handleBarcodeScanResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
		// Runs after the try block, so the base class sees every result, even when the scan
		// handler threw.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
