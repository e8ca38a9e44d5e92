/*
 * Drives the app's image gallery, crop screen, barcode generator, print preview, help page,
 * product lookup and reports screens under Robolectric, starting each with the intent that reaches
 * it and checking files on disk, dialog pages, started intents, toasts or the print service. setUp
 * mounts storage, clears the recorded print job and inserts asset 7, "Camera", in category 1 with
 * barcode 12345670, which the gallery folder "assets/7", the category previews and the barcode
 * preview depend on. Two shadows replace platform behaviour: a WebView that reports each
 * loadDataWithBaseURL as finished, and a PrintManager that records the job name. waitFor polls a
 * condition while idling the main looper, so results of background work reach the screens before
 * they are checked. The product lookup tests point the Outpan client at a local HTTP server
 * through a system property and clear it again in finally.
 */
package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.assetmgr.R;
import com.google.zxing.BarcodeFormat;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageView;

import eu.janmuller.android.simplecropimage.CropImage;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.dao.AsrecDao;
import info.lanletec.dbutils.asrec.vo.Asrec;
import lib.outpan.api.client.Outpan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Images, barcodes, print, help, product lookup and the other-version screens,
 * each started by the intent its opener builds (behind the licence check).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaJobsTest.PageLoadingWebView.class, MediaJobsTest.RecordingPrintManager.class})
public class MediaJobsTest {

	/** A WebView that, like a real one, tells its client when the page has loaded. */
	@Implements(WebView.class)
	public static class PageLoadingWebView extends ShadowWebView {
		/**
		 * The WebView this shadow belongs to, handed to onPageFinished so the client receives the
		 * real view and not the shadow.
		 */
		@RealObject WebView view;

		@Implementation
		protected void loadDataWithBaseURL(String base, String data, String mime, String enc, String history) {
			// The super call keeps the load data that getLastLoadData returns to loadedHtml and
			// the help test; the client is told only afterwards, so it sees the page already
			// recorded.
			super.loadDataWithBaseURL(base, data, mime, enc, history);
			getWebViewClient().onPageFinished(view, base);
		}
	}

	/** The print service: keeps the job name it was handed. */
	@Implements(PrintManager.class)
	public static class RecordingPrintManager {
		/**
		 * Static because the test reads it through the class and not through a PrintManager
		 * instance; setUp clears it, so a job printed in one test cannot satisfy another.
		 */
		static String job;

		@Implementation
		protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
			job = name;
			// The caller gets no PrintJob back; only the name is checked.
			return null;
		}
	}

	private Context context;

	@Before
	public void setUp() throws Exception {
		// Storage is reported mounted before anything touches the pictures folders that image()
		// and the screens use.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		RecordingPrintManager.job = null;
		// The gallery reads this asset through the id "7", the previews find it by its name and
		// barcode, and categoryOptions finds its category 1.
		Asrec asset = new Asrec();
		asset.setId(7);
		asset.setName("Camera");
		asset.setValue("120");
		asset.setBarcode1("12345670");
		asset.setCategoryCode(1);
		new AsrecDao(context).insert(asset);
	}

	// Writes a blank JPEG of the given size into asset 7's pictures folder; the size matters,
	// since the rotate and crop tests detect a 60x40 image turning 40x60.
	private File image(String name, int width, int height) throws Exception {
		File file = new File(StorageHelper.getPicturesSubDir(context, "assets/7"), name);
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** As BaseActivity.openImageGallery builds it: the asset id as text and the start page. */
	private ActivityImageGallery gallery() {
		Intent intent = new Intent(context, ActivityImageGallery.class)
				.putExtra("com.assetmgr.ASSET_ID", "7").putExtra("fileNameString", 0);
		// setup() runs create, start and resume; idling afterwards runs the work they post, so the
		// pager and result bar are filled before the caller reads them.
		ActivityImageGallery gallery = Robolectric.buildActivity(ActivityImageGallery.class, intent).setup().get();
		idle();
		return gallery;
	}

	private static void idle() {
		// Advances the main looper's clock by one second and runs every task due by then, delayed
		// posts included.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Lets background tasks finish and their results reach the main thread. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 200 rounds of 20 ms sleep and one idle each, about four seconds; the condition
		// is tested before each sleep, so a condition that already holds costs nothing.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		// A condition that never became true fails here and is not left to fail later with a less
		// clear message.
		assertTrue(done.call());
	}

	private static AlertDialog latestDialog() {
		// The latest dialog of any kind, cast to AlertDialog; a dialog of another type would make
		// the cast fail.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	// Depth-first search that checks the root itself first and returns the first view of the type,
	// or null when the tree has none.
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String loadedHtml(AlertDialog dialog) {
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
		// the page is loaded base64-encoded, so '#' and '%' in it stay text
		return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	@Test
	public void galleryShowsImagesWithCountAndZooms() throws Exception {
		image("a.jpg", 60, 40);
		image("b.jpg", 60, 40);
		ActivityImageGallery gallery = gallery();
		// Two images give the title "Camera" over "1 of 2", and the pager holds one page for each
		// image.
		assertEquals("Camera\n1 of 2", gallery.resultBar.getText().toString());
		assertEquals(2, gallery.pager.getAdapter().getCount());
		TouchImageView page = (TouchImageView) gallery.pager.findViewWithTag("view0");
		// Two down-and-up pairs at the same point 60 ms apart form a double tap on the first page,
		// tagged "view0"; after idling, the view is expected at its maximum zoom.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 30, 30, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t + 60, t + 60, MotionEvent.ACTION_DOWN, 30, 30, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t + 60, t + 70, MotionEvent.ACTION_UP, 30, 30, 0));
		idle();
		assertEquals(page.maxZoom, page.currentZoom, 0.01f);
	}

	@Test
	public void rotateAndSaveRotatesTheFile() throws Exception {
		File file = image("a.jpg", 60, 40);
		ActivityImageGallery gallery = gallery();
		// Rotating right and then pressing the floating button writes the turned image back; the
		// 60x40 file becomes 40 wide and 60 high, which waitFor detects because the write runs in
		// the background.
		shadowOf(gallery).clickMenuItem(R.id.ic_action_image_viewer_rotate_right);
		gallery.findViewById(R.id.fab_normal).performClick();
		waitFor(() -> BitmapFactory.decodeFile(file.getPath()).getWidth() == 40);
		assertEquals(60, BitmapFactory.decodeFile(file.getPath()).getHeight());
	}

	// the crop screen the gallery starts crops the copy; the gallery shows it for saving
	@Test
	public void cropOpensCropScreenAndWritesTheResult() throws Exception {
		File file = image("a.jpg", 60, 40);
		ActivityImageGallery gallery = gallery();
		shadowOf(gallery).clickMenuItem(R.id.ic_action_image_viewer_crop);
		// The crop screen is started for a result only after background work, hence the wait
		// before the started intent is read.
		waitFor(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null);
		Intent crop = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// The path in "image-path" is a separate file with the same name as the gallery image, and
		// the crop result is written to it.
		File copy = new File(crop.getStringExtra("image-path"));
		assertEquals(file.getName(), copy.getName());

		CropImage cropper = Robolectric.buildActivity(CropImage.class, new Intent(crop)).setup().get();
		idle();
		// Rotating left turns the 60x40 copy to 40x60 before the crop.
		cropper.findViewById(R.id.crop_image_view_rotateLeft).performClick();
		// the crop window's top left corner, over the image's, is dragged inwards
		CropImageView view = cropper.findViewById(R.id.activity_crop_image_view);
		float[] corner = {0, 0};
		// mapPoints turns the image's top left corner, (0, 0), into view coordinates, so the touch
		// lands on the crop window's corner and the 40 pixel drag moves it inwards.
		view.getImageMatrix().mapPoints(corner);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, corner[0], corner[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, corner[0] + 40, corner[1] + 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, corner[0] + 40, corner[1] + 40, 0));
		cropper.findViewById(R.id.crop_image_view_accept).performClick();
		assertTrue(cropper.isFinishing());
		Bitmap cropped = BitmapFactory.decodeFile(copy.getPath());
		// Inside a 40x60 image the crop must be smaller both ways and still taller than wide,
		// which shows that both the rotation and the drag were applied.
		assertTrue(cropped.getWidth() < 40 && cropped.getHeight() < 60 && cropped.getHeight() > cropped.getWidth());
		Intent result = shadowOf(cropper).getResultIntent();
		// Handing the crop result back to the gallery shows the floating button, so the cropped
		// copy can be saved.
		shadowOf(gallery).receiveResult(crop, Activity.RESULT_OK, result);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.fab_normal).getVisibility());
		// a second crop of the image starts the crop screen again
		shadowOf(gallery).clickMenuItem(R.id.ic_action_image_viewer_crop);
		waitFor(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null);
	}

	@Test
	public void renameAndShareImages() throws Exception {
		File file = image("a.jpg", 60, 40);
		image("b.jpg", 60, 40);
		ActivityImageGallery gallery = gallery();
		// The rename dialog takes a new base name; "front" turns a.jpg into front.jpg in the same
		// folder, and the old file is gone.
		gallery.renameImage();
		AlertDialog rename = latestDialog();
		find(rename.getWindow().getDecorView(), EditText.class).setText("front");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> new File(file.getParent(), "front.jpg").exists());
		assertFalse(file.exists());

		gallery.shareImage();
		AlertDialog share = latestDialog();
		// Picking the item at position 1 of the share dialog ends in a chooser whose send intent
		// carries both images as streams.
		shadowOf(share.getListView()).performItemClick(1);
		waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	private ActivityBarcodeGenerator generator() {
		ActivityBarcodeGenerator generator = Robolectric.buildActivity(ActivityBarcodeGenerator.class,
				new Intent(context, ActivityBarcodeGenerator.class)).setup().get();
		idle();
		return generator;
	}

	private static void generate(ActivityBarcodeGenerator generator, String content) throws Exception {
		// The format spinner lists formats in BarcodeFormat.values() order, so the position of
		// QR_CODE in that array selects it.
		generator.formatSpinner.setSelection(java.util.Arrays.asList(BarcodeFormat.values()).indexOf(BarcodeFormat.QR_CODE));
		generator.contentInput.setText(content);
		generator.findViewById(R.id.barcode_gen_generate_btn).performClick();
		// The print button becomes visible only once generation has finished, which marks the end
		// of the work.
		waitFor(() -> generator.printButton.getVisibility() == View.VISIBLE);
	}

	@Test
	public void generatorMakesBarcodeImage() throws Exception {
		ActivityBarcodeGenerator generator = generator();
		generate(generator, "ABC-1");
		assertNotNull(generator.generatedImage.getDrawable());
		// The caption is the content followed by the format name, its underscore shown as a space:
		// "ABC-1 (QR CODE)".
		assertEquals("ABC-1 (QR CODE)", generator.generatedImageText.getText().toString());
	}

	@Test
	public void scanFillsGeneratorContent() {
		ActivityBarcodeGenerator generator = generator();
		android.content.pm.ResolveInfo scanner = new android.content.pm.ResolveInfo();
		scanner.activityInfo = new android.content.pm.ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		// A resolver is registered for the scanner's SCAN intent with the default category, so the
		// scan button finds a scanner and starts it for a result.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		generator.findViewById(R.id.barcode_gen_scan_btn).performClick();
		Intent scan = shadowOf(generator).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		Intent result = new Intent().putExtra("SCAN_RESULT", "9780201379624").putExtra("SCAN_RESULT_FORMAT", "EAN_13");
		// The scanner's answer comes back in SCAN_RESULT, and the screen copies it into the
		// content field.
		shadowOf(generator).receiveResult(scan, Activity.RESULT_OK, result);
		assertEquals("9780201379624", generator.contentInput.getText().toString());
	}

	@Test
	public void generatedBarcodeGoesToPrintService() throws Exception {
		ActivityBarcodeGenerator generator = generator();
		generate(generator, "ABC-1");
		generator.printButton.performClick();
		// The print job is named after the app name followed by " Document".
		assertEquals(generator.getString(R.string.app_name) + " Document", RecordingPrintManager.job);
	}

	@Test
	public void helpShowsAboutPageAndBackWalksHistory() {
		ActivityWebContent help = Robolectric.buildActivity(ActivityWebContent.class,
				new Intent(context, ActivityWebContent.class)).setup().get();
		WebView web = help.findViewById(R.id.activity_webview);
		// With no extras, the help screen loads the raw "about" resource exactly as read.
		assertEquals(StorageHelper.readRawResource(help, R.raw.about).toString(), shadowOf(web).getLastLoadData().data);
		shadowOf(web).pushEntryToHistory("about:blank");
		shadowOf(web).pushEntryToHistory("https://example.invalid/link");
		// With two history entries the view can go back, so the back key is consumed and goBack
		// runs once and does not close the screen.
		assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	private ActivityAscatList categoryOptions() throws Exception {
		ActivityAscatList list = Robolectric.buildActivity(ActivityAscatList.class,
				new Intent(context, ActivityAscatList.class).putExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", 56)).setup().get();
		waitFor(() -> list.gridView.getCount() > 0);
		int position = 0;
		// Searches the loaded grid for category 1, asset 7's category; clicking it opens the
		// options dialog that the callers pick from.
		while (((info.lanletec.dbutils.ascat.vo.Ascat) list.gridView.getItemAtPosition(position)).getId() != 1) {
			position++;
		}
		list.gridView.performItemClick(null, position, position);
		return list;
	}

	/** The print preview dialog, once its page is built. */
	private static AlertDialog preview() throws Exception {
		// Both the preview dialog and its WebView must exist before the page can be read.
		waitFor(() -> latestDialog() != null && find(latestDialog().getWindow().getDecorView(), WebView.class) != null);
		return latestDialog();
	}

	private static void pickItem(AlertDialog dialog, String label) {
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Items are matched by their toString text, which is the label the user sees.
			if (label.equals(items.getItemAtPosition(i).toString())) {
				shadowOf(items).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no item " + label);
	}

	@Test
	public void printPreviewOfCategoryPrints() throws Exception {
		image("a.jpg", 60, 40);
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.pref_print_company_details_key), "Acme Ltd\tHigh Street 1").commit();
		ActivityAscatList list = categoryOptions();
		pickItem(latestDialog(), list.getString(R.string.ascat_print));
		AlertDialog preview = preview();
		String html = loadedHtml(preview);
		// The page shows the asset's name, its photo embedded as a JPEG data URL and the company
		// details; the positive button then hands the page to the print service.
		assertTrue(html, html.contains("Camera") && html.contains("data:image/jpeg;base64,") && html.contains("Acme Ltd"));
		preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNotNull(RecordingPrintManager.job);
	}

	@Test
	public void barcodesForCategoryInPreview() throws Exception {
		ActivityAscatList list = categoryOptions();
		pickItem(latestDialog(), list.getString(R.string.asrec_gen_barcode));
		AlertDialog formats = latestDialog();
		find(formats.getWindow().getDecorView(), android.widget.Spinner.class)
				.setSelection(java.util.Arrays.asList(BarcodeFormat.values()).indexOf(BarcodeFormat.EAN_8));
		formats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String html = loadedHtml(preview());
		// The preview lists the asset's name, its barcode value and the barcode drawn as an
		// embedded base64 image.
		assertTrue(html, html.contains("Camera") && html.contains("12345670") && html.contains("base64,"));
	}

	@Test
	public void productLookupShowsOutpanAnswer() throws Exception {
		HttpServer server = outpan("{\"gtin\":\"0012345678905\",\"name\":\"Desk lamp\"}");
		try {
			ActivityAssetSearch search = Robolectric.buildActivity(ActivityAssetSearch.class,
					new Intent(context, ActivityAssetSearch.class)).setup().get();
			View button = search.findViewById(R.id.search_asset_outpan_btn);
			// The lookup button stays hidden until a search has run for the text in the box.
			assertEquals(View.GONE, button.getVisibility());
			search.searchBox.setText("0012345678905");
			waitFor(() -> !search.isSearching());
			button.performClick();
			// The result dialog is ready once its positive button reads "Download"; its page shows
			// the answer's name followed by its GTIN in brackets.
			waitFor(() -> latestDialog() != null && "Download".contentEquals(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
			assertTrue(loadedHtml(latestDialog()).contains("Desk lamp (0012345678905)"));
		} finally {
			// Clearing the property and stopping the server in finally keeps a later test from
			// reaching a server that is gone.
			System.clearProperty(Outpan.URL_PROPERTY);
			server.stop(0);
		}
	}

	@Test
	public void reportsExportAllAssetsToSpreadsheet() throws Exception {
		ActivityReports reports = Robolectric.buildActivity(ActivityReports.class,
				new Intent(context, ActivityReports.class)).setup().get();
		// The first report in the grid exports all assets; its toast names the saved file, whose
		// length shows it was written.
		reports.reportGrid.performItemClick(null, 0, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("Report saved to "));
		assertTrue(new File(toast.substring("Report saved to ".length())).length() > 0);
	}

	@Test
	public void productLookupNamesAttributesWithTheSameValue() throws Exception {
		HttpServer server = outpan("{\"gtin\":\"0012345678905\",\"name\":\"Desk lamp\","
				+ "\"attributes\":{\"Colour\":\"Black\",\"Cable\":\"Black\"}}");
		try {
			ActivityAssetSearch search = Robolectric.buildActivity(ActivityAssetSearch.class,
					new Intent(context, ActivityAssetSearch.class)).setup().get();
			search.searchBox.setText("0012345678905");
			waitFor(() -> !search.isSearching());
			search.findViewById(R.id.search_asset_outpan_btn).performClick();
			waitFor(() -> latestDialog() != null && "Download".contentEquals(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
			String html = loadedHtml(latestDialog());
			// Two attributes with the same value, "Black", each get their own named row and are
			// not merged.
			assertTrue(html, html.contains("<td>Colour</td><td>Black</td>") && html.contains("<td>Cable</td><td>Black</td>"));
		} finally {
			System.clearProperty(Outpan.URL_PROPERTY);
			server.stop(0);
		}
	}

	// a local product server that answers every lookup with json; the app is pointed at it
	private static HttpServer outpan(String json) throws Exception {
		// Port 0 lets the system pick a free port, which getAddress() then reports for the URL;
		// each request gets status 200 and the JSON body with its length.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = json.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty(Outpan.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return server;
	}
}
