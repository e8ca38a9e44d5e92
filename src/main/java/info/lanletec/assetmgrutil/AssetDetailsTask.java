/*
 * Loads the selected asset's fields on a background thread and then shows them in the views held
 * by an AssetDetailFragment. onPreExecute shows the progress frame. doInBackground copies the
 * chosen Asrec from the fragment's shared static asset list into this task's string fields.
 * onPostExecute then runs on the UI thread and writes those fields to the fragment's text views.
 * It also starts a BitmapLoadTask for the image, binds the ten extra fields, computes the age from
 * the shown purchase date and shows or hides each row by its column. The click listeners it
 * attaches keep a reference to this task and read its fields when clicked.
 */
package info.lanletec.assetmgrutil;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class loads the asset details (Text) data asynchronously.
 */
public final class AssetDetailsTask extends AsyncTask<Void, Void, View> {

  // ************************************************************************
  // Instance members
  // ************************************************************************

  final AssetDetailFragment detailsFragment;
  private List<Asrec> assets;
  private FrameLayout progressView;
  /**
   * Set only by the catch in loadDetails. When it is non-null, onPostExecute calls reportError and
   * binds nothing, but it still hides the progress frame.
   */
  private Exception loadError;
  /**
   * Holds the selected record's id from getId, not its list index. It is passed to BitmapLoadTask
   * and to every bindExtraField call.
   */
  private int position;
  private String title;
  private String atText;
  private String locationText;
  private String categoryText;
  private String dateText;
  /**
   * Package-private so that DescriptionClickListener can read it on click and put it in the
   * description dialog.
   */
  String description;
  private String serialNumber;
  private String model;
  private String quantity;
  private String manufacturer;
  private String supplier;
  private String purchaseDate;
  private String warrantyDate;
  private String cost;
  private String currency;
  private String depreciation;
  /**
   * Holds the purchase date formatted by toDisplayDate, or null if the asset has none.
   * onPostExecute writes it to pdatText and later reads that text back to compute the age.
   */
  private String value;
  private String note1;
  private String note2;
  private String note3;
  private String note4;
  private String note5;
  private String assignedTo;
  private String customText1;
  private String customText2;
  private String customText3;
  private String customText4;
  private String customText5;
  private String customText6;
  private String customText7;
  private String customText8;
  private String customText9;
  private String customText10;

  // ************************************************************************
  // Constructor
  // ************************************************************************

  public AssetDetailsTask(AssetDetailFragment instance) {
    // The fragment supplies the root view, the list position, the activity helpers and every
    // target view that the callbacks use.
    detailsFragment = instance;
  }

  // ************************************************************************
  // Private methods
  // ************************************************************************

  @Override
  protected final void onPreExecute() {

    // Show the asset load indicator.
    progressView =
        (FrameLayout) detailsFragment.rootView.findViewById(R.id.adapter_asset_details_view_pager_progress);
    // Only a GONE frame is made visible. An INVISIBLE frame is left as it is.
    if (progressView.getVisibility() == View.GONE) {
      progressView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs on a worker thread. The View it returns becomes the argument of onPostExecute.
   */
  @Override
  protected final View doInBackground(Void... params) {

    // Set the asset data.
    return loadDetails();
  }

  /**
   * Returns the fragment's rootView in every case: when the load succeeds, when it fails, and when
   * the list is null or empty. The outcome is passed on only through loadError and the fields.
   */
  private View loadDetails() {

    // A failure part way through keeps the fields set so far. Later fields keep their earlier
    // values, which are null on the first run. onPostExecute then reports the failure instead.
    try {

      // Load the asset list.
      assets = new ArrayList<Asrec>(); 
      // A null list makes onPostExecute skip binding as well. An empty list leaves loadError null,
      // so onPostExecute still binds. Because an AsyncTask runs only once, that means null texts
      // and an id of 0.
      if (AssetDetailFragment.assetList != null && !AssetDetailFragment.assetList.isEmpty()) {
        for (Asrec asset : AssetDetailFragment.assetList) {
          assets.add(asset);
        }

        // Read the selected asset's id.
        Asrec asset = AssetDetailFragment.assetList.get(detailsFragment.position);
        // The list index comes from detailsFragment.position, but this field keeps the record's
        // id. An index out of range throws on the get above, and the catch stores that exception
        // as loadError.
        position = asset.getId();

        // Set the selected asrec's data.
        title = asset.getName();
        int ccod = asset.getCategoryCode();
        // Each location or lookup text gets a word and a newline in front of it. For example, a
        // formatLocation result X is shown as "in" on one line and X on the next.
        locationText = "in\n" + detailsFragment.activity.formatLocation(ccod);
        int lcod = asset.getLookupCode();
        atText = "at\n" + detailsFragment.activity.formatAt(lcod);
        int stac = asset.getStockStatus();
        // Any negative stock status becomes 0 before formatting. For example, -3 becomes 0, while
        // 0 and positive codes pass through unchanged.
        if (stac <= -1) {
          stac = 0;
        }
        categoryText = detailsFragment.activity.formatCategory(stac);
        String value = asset.getValue();
        // formatValue receives the raw value string. Its result goes into dateText, which is shown
        // later in valueText.
        dateText = detailsFragment.activity.formatValue(value);
        description = asset.getDescription();
        serialNumber = asset.getMake();
        model = asset.getBrand();
        quantity = String.valueOf(asset.getQuantity());
        manufacturer = asset.getBarcode1();
        supplier = asset.getBarcode2();
        purchaseDate = asset.getYear();
        warrantyDate = asset.getIsbn();
        cost = asset.getPrice();
        currency = asset.getDiscount();
        depreciation = asset.getReceiptNo();
        // The null check means toDisplayDate is called only when a date exists. A missing date
        // leaves the field null, so pdatText shows empty text and the age step later sees length 0
        // and skips.
        this.value = asset.getPurchaseDate() == null ? null : detailsFragment.activity.toDisplayDate(asset.getPurchaseDate());
        note1 = asset.getPurchaseStr();
        note2 = asset.getVatText();
        note3 = asset.getTotalAmount();
        note4 = asset.getGrossAmount();
        note5 = asset.getStandard();
        assignedTo = asset.getQuality();
        customText1 = asset.getExtra0();
        customText2 = asset.getExtra1();
        customText3 = asset.getExtra2();
        customText4 = asset.getExtra3();
        customText5 = asset.getExtra4();
        customText6 = asset.getExtra5();
        customText7 = asset.getExtra6();
        customText8 = asset.getExtra7();
        customText9 = asset.getExtra8();
        customText10 = asset.getExtra9();
      }
    } catch (Exception e) {
      loadError = e;
      StorageHelper.init();
    }
    return detailsFragment.rootView;
  }

  /**
   * Runs on the UI thread, so all writes to views happen here. Views are reached through
   * detailsFragment, not through the result argument.
   */
  @Override
  protected final void onPostExecute(View result) {

    // An exception anywhere in this block jumps to reportError and skips every step after it,
    // including hiding the progress frame.
    try {

      // A stored load error comes first: nothing is bound, and only the progress frame is hidden
      // below.
      if (loadError != null) {
        detailsFragment.activity.reportError();
      } else if (AssetDetailFragment.assetList != null) {

        // Load the image.
        new BitmapLoadTask(detailsFragment, position, detailsFragment.pager, detailsFragment.imgDescText).execute();

        // Set asrec data to views.
        detailsFragment.nameText.setText(title);
        // The location and lookup texts built in loadDetails already carry their "in" and "at"
        // prefixes and line breaks.
        detailsFragment.ccodText.setText(locationText);
        detailsFragment.lcodText.setText(atText);
        detailsFragment.stacText.setText(categoryText);
        detailsFragment.valueText.setText(dateText);
        detailsFragment.descText.setText(description);

        // Create a listener to handle description showing.
        detailsFragment.descLayout.setOnClickListener(new DescriptionClickListener(this));

        // The remaining fixed fields are copied one to one into their text views. The visibility
        // of each row is decided later by its column setting, not by whether its text is empty.
        detailsFragment.makeText.setText(serialNumber);
        detailsFragment.brndText.setText(model);
        detailsFragment.qttyText.setText(quantity);
        detailsFragment.brc1Text.setText(manufacturer);
        detailsFragment.brc2Text.setText(supplier);
        detailsFragment.yearText.setText(purchaseDate);
        detailsFragment.isbnText.setText(warrantyDate);
        detailsFragment.pricText.setText(cost);
        detailsFragment.discText.setText(currency);
        detailsFragment.rcnoText.setText(depreciation);
        // pdatText receives the formatted purchase date held in value. The age step below parses
        // this same text.
        detailsFragment.pdatText.setText(value);
        detailsFragment.pstrText.setText(note1);
        detailsFragment.vatxText.setText(note2);
        detailsFragment.namtText.setText(note3);
        detailsFragment.gamtText.setText(note4);
        // stanText is read back later. Its length decides whether the status note row shows, and
        // StatusNoteClickListener reads its text on click.
        detailsFragment.stanText.setText(note5);
        detailsFragment.qltyText.setText(assignedTo);

        // Set the custom field names.
        String extra0 = DatabaseSchema.assetExtra0Column[0];
        // As with extra0, element 0 of each extra column array is the name handed to
        // bindExtraField below. hasValue checks that same element to show or hide each extra row.
        String extra1 = DatabaseSchema.assetExtra1Column[0];
        String extra2 = DatabaseSchema.assetExtra2Column[0];
        String extra3 = DatabaseSchema.assetExtra3Column[0];
        String extra4 = DatabaseSchema.assetExtra4Column[0];
        String extra5 = DatabaseSchema.assetExtra5Column[0];
        String extra6 = DatabaseSchema.assetExtra6Column[0];
        String extra7 = DatabaseSchema.assetExtra7Column[0];
        String extra8 = DatabaseSchema.assetExtra8Column[0];
        String extra9 = DatabaseSchema.assetExtra9Column[0];

        // Bind the custom field values and names.
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText1, extra0, detailsFragment.extra0Value, detailsFragment.extra0Image);
        // Each call passes the activity twice, the asset id, the loaded value, the column name,
        // and that slot's value and image views. customTextN always pairs with the column at index
        // N-1.
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText2, extra1, detailsFragment.extra1Value, detailsFragment.extra1Image);
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText3, extra2, detailsFragment.extra2Value, detailsFragment.extra2Image);
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText4, extra3, detailsFragment.extra3Value, detailsFragment.extra3Image);
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText5, extra4, detailsFragment.extra4Value, detailsFragment.extra4Image);
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText6, extra5, detailsFragment.extra5Value, detailsFragment.extra5Image);
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText7, extra6, detailsFragment.extra6Value, detailsFragment.extra6Image);
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText8, extra7, detailsFragment.extra7Value, detailsFragment.extra7Image);
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText9, extra8, detailsFragment.extra8Value, detailsFragment.extra8Image);
        detailsFragment.activity.bindExtraField(detailsFragment.activity, position, customText10, extra9, detailsFragment.extra9Value, detailsFragment.extra9Image);

        // Clean up the text.
        detailsFragment.extra0Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra0Text.getText().toString()));
        // Each extra label is rewritten with sanitize applied to its current text. Because this
        // runs after the bindExtraField calls, it sanitizes whatever those views hold once binding
        // is done.
        detailsFragment.extra1Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra1Text.getText().toString()));
        detailsFragment.extra2Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra2Text.getText().toString()));
        detailsFragment.extra3Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra3Text.getText().toString()));
        detailsFragment.extra4Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra4Text.getText().toString()));
        detailsFragment.extra5Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra5Text.getText().toString()));
        detailsFragment.extra6Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra6Text.getText().toString()));
        detailsFragment.extra7Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra7Text.getText().toString()));
        detailsFragment.extra8Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra8Text.getText().toString()));
        detailsFragment.extra9Text.setText(detailsFragment.activity.sanitize(detailsFragment.extra9Text.getText().toString()));

        // Compute the asset's age in seconds from the purchase date.
        String age = detailsFragment.pdatText.getText().toString().trim();
        // The age is computed only when the shown date is not blank and is longer than two
        // characters. For example, the empty text from a missing purchase date skips this step,
        // and lifeText keeps its previous text.
        if (!detailsFragment.activity.isBlank(age) && age.length() > 2) {
          Calendar today = Calendar.getInstance();
          // If parse throws, control goes to the outer catch. reportError is called, and the
          // visibility updates and the hiding of the progress frame are skipped.
          long then = DatabaseSchema.weekdayDayMonthYearFormat.parse(age).getTime();
          // The difference is in milliseconds and is divided by 1000 to get seconds. For example,
          // a date exactly one day ago gives 86400000 / 1000 = 86400. A date in the future gives a
          // negative count.
          long n = (today.getTimeInMillis() - then) / 1000L;
          detailsFragment.lifeText.setText(AssetDetailFragment.formatAge(n));
        }

        // Show/hide fields.
        try {

          // Each row is shown or hidden by whether hasValue is true for the column name in element
          // 0 of that column's array. Both branches set visibility explicitly, so the result never
          // depends on the row's earlier state.
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetMakeColumn[0])) {
            detailsFragment.makeLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.makeLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetBrandColumn[0])) {
            detailsFragment.brndLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.brndLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetQuantityColumn[0])) {
            detailsFragment.qttyLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.qttyLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetBarcode1Column[0])) {
            detailsFragment.brc1Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.brc1Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetBarcode2Column[0])) {
            detailsFragment.brc2Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.brc2Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetYearColumn[0])) {
            // For the year column the text view itself is toggled, while the other fields toggle
            // their layout.
            detailsFragment.yearText.setVisibility(View.GONE);
          } else {
            detailsFragment.yearText.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetIsbnColumn[0])) {
            detailsFragment.isbnLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.isbnLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetPriceColumn[0])) {
            detailsFragment.pricLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.pricLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetDiscountColumn[0])) {
            detailsFragment.discLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.discLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetReceiptNoColumn[0])) {
            detailsFragment.rcnoLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.rcnoLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetPurchaseDateColumn[0])) {
            detailsFragment.pdatLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.pdatLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetPurchasedFromColumn[0])) {
            detailsFragment.pstrLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.pstrLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetTaxColumn[0])) {
            detailsFragment.vatxLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.vatxLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetNetAmountColumn[0])) {
            detailsFragment.namtLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.namtLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetGrossAmountColumn[0])) {
            detailsFragment.gamtLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.gamtLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetLifeSpanColumn[0])) {
            // lifeLayout follows the life span column setting whether or not lifeText was filled
            // above.
            detailsFragment.lifeLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.lifeLayout.setVisibility(View.VISIBLE);
          }
          // The status note row needs both the column setting and non-empty text in stanText. For
          // example, a null or zero-length note hides the row even when the column has a value.
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetStatusNoteColumn[0]) ||
              detailsFragment.stanText.getText() == null || detailsFragment.stanText.getText().length() <= 0) {
            detailsFragment.stanLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.stanLayout.setVisibility(View.VISIBLE);
            // The listener is attached only when the row is shown. It opens a dialog with the
            // current text of stanText.
            detailsFragment.stanLayout.setOnClickListener(new StatusNoteClickListener(this));
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetQualityColumn[0])) {
            detailsFragment.qltyLayout.setVisibility(View.GONE);
          } else {
            detailsFragment.qltyLayout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra0Column[0])) {
            detailsFragment.extra0Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra0Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra1Column[0])) {
            detailsFragment.extra1Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra1Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra2Column[0])) {
            detailsFragment.extra2Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra2Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra3Column[0])) {
            detailsFragment.extra3Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra3Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra4Column[0])) {
            detailsFragment.extra4Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra4Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra5Column[0])) {
            detailsFragment.extra5Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra5Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra6Column[0])) {
            detailsFragment.extra6Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra6Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra7Column[0])) {
            detailsFragment.extra7Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra7Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra8Column[0])) {
            detailsFragment.extra8Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra8Layout.setVisibility(View.VISIBLE);
          }
          if (!detailsFragment.activity.hasValue(DatabaseSchema.assetExtra9Column[0])) {
            detailsFragment.extra9Layout.setVisibility(View.GONE);
          } else {
            detailsFragment.extra9Layout.setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {
          // A failure inside the visibility block is reported here. Unlike the outer catch, it
          // lets execution go on to hide the progress frame.
          detailsFragment.activity.reportError();
        }
      }

      // Hide the load indicator.
      if (progressView.getVisibility() == View.VISIBLE) {
        // As in onPreExecute, only a VISIBLE frame is changed. This step runs on the error path,
        // the success path and the null-list path.
        progressView.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      detailsFragment.activity.reportError();
    }
  }
}
