/*
 * Shows the photos of one asset in a ViewPager and lets the user rotate, crop and rename the shown
 * image. onCreate reads the asset id and an optional start position from the intent, then
 * setUpGallery loads the bitmaps, labels the position and selects the matching file. Edits are
 * held in editedBitmap: currentBitmap returns it, or the page's own bitmap when there is none,
 * showBitmap stores a new one and reveals the accept button, and resetZoom clears it.
 * currentBitmap also sets the imageView field that showBitmap draws into, so it must run before
 * showBitmap.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.io.File;
import java.util.List;

/**
 * Gallery of an asset's images with rotate, crop and rename actions.
 */
public class ActivityImageGallery extends BaseActivity  {

	ImagePagerAdapter adapter;
	ViewPager pager;
	File imageFile;
	private ImageView imageView;
	private float rotation;
	/**
	 * Non-null only after an edit; while it is set, currentBitmap returns it instead of the page's
	 * bitmap, so further edits build on earlier ones.
	 */
	private Bitmap editedBitmap;
	private FloatingActionButton acceptButton;
	TextView resultBar;
	private int initialPosition;
	int selectedPosition;


	@SuppressLint({"NewApi", "InflateParams"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_gallery);
		setActivityId(10);
		setUpActionBar("", false);

		Intent i = getIntent();
		String extraA = i.getStringExtra("com.assetmgr.ASSET_ID");
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a number,
		// and onCreate has no try block to catch it.
		int assetId = Integer.parseInt(extraA);
		setAssetId(assetId);
		// The base share and print helpers read the record id
		setRecordId(assetId);
		// -1 means no start page was requested; setUpGallery then labels the pager's current item
		// and selects the first image.
		initialPosition = i.getIntExtra("fileNameString", -1);

		setUpDrawer((BaseActivity) this, (View) null);

		setUpImageActions();
		setUpGallery();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; on any other result, and when the crop returns no
		// path, super.onActivityResult is not called.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1020:
					String path = data.getStringExtra("image-path");
					if (path == null) {
						showToast("Data not returned, try crop again...", Toast.LENGTH_SHORT);
						return;
					}
					// The returned path only decides whether this step runs; the bitmap shown is
					// decoded from the imageFile field.
					showBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.image_viewer, menu);
		return super.onCreateOptionsMenu(menu);
	}


	final void setUpGallery() {
		try {
			// The label text comes from the first record findById returns; an empty result throws
			// here and ends setup in the catch below.
			String categoryName = ((Asrec) assetDao.findById(getAssetId()).get(0)).getName();
			resultBar = (TextView) findViewById(R.id.record_result_bar);

			// The same 600 is passed as both width and height to loadPhotoBitmaps.
			int sampleSize = 600;
			List filesList = loadImageList(getAssetId(), sampleSize, sampleSize);

			pager = (ViewPager) findViewById(R.id.image_gallery_pager);
			adapter = new ImagePagerAdapter(this, filesList);
			pager.setAdapter(adapter);

			StringBuilder pos = new StringBuilder("\n");
			int startPosition = (initialPosition != -1) ? initialPosition : pager.getCurrentItem();
			// The ++ turns the 0-based page index into a 1-based number: with initialPosition 2
			// and five images, the label reads the name, a line break, then "3 of 5".
			String labelStr = categoryName + pos.append(++startPosition).append(" of ").append(adapter.getCount()).toString();

			resultBar.setText(labelStr);

			if (filesList.size() > 0) {
				if (initialPosition != -1) {
					pager.setCurrentItem(initialPosition, true);
					// bitmapFiles maps each loaded bitmap back to its File, which becomes the
					// selected image that showRenameDialog reads.
					setSelectedImage(bitmapFiles.get(filesList.get(initialPosition)));
				} else {
					setSelectedImage(bitmapFiles.get(filesList.get(0)));
				}
				StorageHelper.prepareStorage("Selected Item Pos: " + selectedPosition);

				if (selectedPosition > 0) {
					pager.setCurrentItem(selectedPosition);
				}
			}

			pager.addOnPageChangeListener(new ImagePageChangeListener(this, categoryName));
			acceptButton = (FloatingActionButton) findViewById(R.id.fab_normal);
			assert acceptButton != null;
			acceptButton.setImageResource(R.mipmap.ic_action_navigation_accept);
			acceptButton.setOnClickListener(new ImageSaveClickListener (this));
			// Setup ends with no pending edit and the accept button hidden until showBitmap
			// reveals it.
			resetZoom();
			final String key = "DO_NOT_SHOW_AGAIN_IMAGE_ZOOM";
			showTipOnce(key, "Pinch image in and out, or double-tap to zoom. Use the buttons in the action bar for other features. Remember to save your changes to persist them.");
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	final void resetZoom() {
		rotation = 0;
		editedBitmap = null;
		if (acceptButton != null) {
			acceptButton.setVisibility(View.GONE);
		}
	}

	private Bitmap currentBitmap() {
		int currentItem = pager.getCurrentItem();

		imageView = getPageImageView(pager, currentItem);
		// If the current page has no view, the result is null; rotateImage then logs it and
		// saveImage passes it on to the crop task.
		if (imageView == null) {
			return null;
		}
		if (editedBitmap == null) {
			// This cast needs the page to hold a BitmapDrawable; any other drawable throws
			// ClassCastException, which the try blocks in both callers catch.
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			return drawable.getBitmap();
		} else {
			return editedBitmap;
		}
	}

	@Override
	protected final void saveImage() {
		try {
			new ImageCropTask(this, currentBitmap()).execute();
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	@Override
	protected final void rotateImage(int rotateDirection) {
		try {
			Bitmap editedBitmap = currentBitmap();
			if (editedBitmap != null) {
				if (rotation == 360) {
					rotation = 0;
				}
				// Direction 0 turns the image left by 90 degrees; any other value turns it right.
				float rotationAngle = (rotateDirection == 0) ? -90f : 90f;

				Bitmap src = editedBitmap;
				Matrix matrix = new Matrix();
				matrix.postRotate(rotationAngle);
				rotation = rotationAngle;
				// Builds a new rotated bitmap from the current one; because showBitmap keeps it as
				// editedBitmap, two right turns give 180 degrees.
				editedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
				showBitmap(editedBitmap);

			} else {
				StorageHelper.prepareStorage("imageView is null");
			}
		} catch (Exception e) {
			StorageHelper.init();
		}
	}

	private void showBitmap(Bitmap bitmap) {
		editedBitmap = bitmap;
		// Uses the imageView last set by currentBitmap, so it draws on the page that was current
		// at that call.
		imageView.setImageBitmap(editedBitmap);
		acceptButton.setVisibility(View.VISIBLE);
	}

	protected final Bitmap getEditedBitmap() {
		return editedBitmap;
	}

	@Override
	protected final void showRenameDialog() {
		try {
			if (getSelectedImageFile() == null) {
				showToast("Image not selected yet. Please select one first", Toast.LENGTH_SHORT);
				return;
			}

			// replace removes every ".jpg" in the name, not only the suffix: "a.jpg.jpg" becomes
			// "a".
			String currentName = getSelectedImageFile().getName().replace(".jpg", "");

			LinearLayout mainLayout = new LinearLayout(this);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			TextView titlePrompt = new TextView(this);
			titlePrompt.setText("First image added is the one displayed first in asset listing. Rename this image to rank it as first. Please leave out the extension, it will be added upon save.");
			titlePrompt.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
			EditText nameField = new EditText(this);
			nameField.setText(currentName);
			nameField.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
			mainLayout.addView(titlePrompt);
			mainLayout.addView(nameField);

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(getString(R.string.action_rename));
			dialogBuilder.setView(mainLayout);
			// The listener is given the EditText itself rather than its current text, so it can
			// read what the user typed.
			dialogBuilder.setPositiveButton("OK", new ImageRenameListener(this, nameField));
			dialogBuilder.setNegativeButton("Cancel", new DialogDismissListener(this));
			dialogBuilder.create().show();
		} catch (Exception e) {
			StorageHelper.init();
		}

	}



	// Members under the names the screen and its helpers use
	// Loads the interstitial that clearEdits shows in the free edition
	private void setUpImageActions() {
		loadInterstitial();
	}

	final void clearEdits() {
		showInterstitial();
	}

	// The selected image follows the shown page again when the screen comes back
	private void refreshState() {
		if (pager != null) {
			showPage(pager, pager.getCurrentItem());
		}
	}

	private List<Bitmap> loadImageList(int recordId, int columnWidth, int columnHeight) {
		return loadPhotoBitmaps(recordId, columnWidth, columnHeight);
	}

	private static ImageView getPageImageView(ViewPager viewPager, int viewPagerIdx) {
		return findPhotoView(viewPager, viewPagerIdx);
	}

	final void showPage(ViewPager viewPager, int viewPagerIdx) {
		captureCurrentPhoto(viewPager, viewPagerIdx);
	}

	private void setSelectedImage(File file) {
		setCurrentPhoto(file);
	}

	private File getSelectedImageFile() {
		return getCurrentPhoto();
	}

	final File currentFile() {
		return getCurrentPhoto();
	}

	final void prepareFolder(String subDir) {
		storage.getPublicSubDir(subDir);
	}

	final void showWarning(String mess) {
		showToast(mess, Toast.LENGTH_SHORT);
	}
}
