/*
 * Loads the home screen statistics. The constructor shows the progress indicator. The background
 * step reads all assets and runs the count and sum queries, turning each result into display text.
 * onPostExecute writes those texts into the views, makes every non-zero count clickable with its
 * own listener, and starts MissingImageCountTask with the loaded assets. It hides the progress
 * indicator only if every step succeeds.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.AppHelper;
import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

/**
 *  Loads the asset stats via an AsyncTask and shows them
 */
final class StatsLoadTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Package-visible so the mode click listeners can reach the fragment's activity.
     */
    final MainMenuFragment fragment;
    private FrameLayout progressContainer;
    /**
     * Handed to MissingImageCountTask; stays null if getAll throws.
     */
    private List<Asrec> assets;
    private String assetCountText;
    private String assetValueText;
    private String noValueText;
    private String noCategoryText;
    private String noLocationText;
    private String noBarcodeText;
    private String noStatusText;


    /**
     * The byte argument only selects this constructor.
     */
    StatsLoadTask(MainMenuFragment fragment, byte unused) {
        this(fragment);
    }


    private StatsLoadTask(MainMenuFragment fragment) {
        this.fragment = fragment;
        // The constructor runs on the calling thread and touches views, so the task must be
        // created on the main thread.
        progressContainer = (FrameLayout) fragment.rootView.findViewById(R.id.generic_progress_container);
        progressContainer.setVisibility(View.VISIBLE); // Show progress indicator
    }


    @Override
    protected final Void doInBackground(Void... params) {
        return loadStatistics();
    }


    @Override
    protected final void onPostExecute(Void result) {
        try {
            TextView assetCount = (TextView) fragment.rootView.findViewById(R.id.asset_count_value);
            assetCount.setText(assetCountText);
            TextView assetValue = (TextView) fragment.rootView.findViewById(R.id.asset_value_value);
            assetValue.setText(assetValueText);

            TextView noValue = (TextView) fragment.rootView.findViewById(R.id.asset_no_value_value);
            noValue.setText(noValueText);
            // The text decides the style; for example, "5" gets the listener, while "0" is shown
            // in black with the plain shape background.
            if (!noValue.getText().toString().equals("0")) {
                noValue.setOnClickListener(new ModeTwoClickListener(this));
            } else {
                noValue.setTextColor(Color.BLACK);
                noValue.setBackgroundResource(R.drawable.custom_shape_tv);
            }

            TextView noCategory = (TextView) fragment.rootView.findViewById(R.id.asset_no_cat_value);
            noCategory.setText(noCategoryText);
            if (!noCategory.getText().toString().equals("0")) {
                noCategory.setOnClickListener(new ModeThreeClickListener(this));
            } else {
                noCategory.setTextColor(Color.BLACK);
                noCategory.setBackgroundResource(R.drawable.custom_shape_tv);
            }

            TextView noLocation = (TextView) fragment.rootView.findViewById(R.id.asset_no_loc_value);
            noLocation.setText(noLocationText);
            if (!noLocation.getText().toString().equals("0")) {
                noLocation.setOnClickListener(new ModeFourClickListener(this));
            } else {
                noLocation.setTextColor(Color.BLACK);
                noLocation.setBackgroundResource(R.drawable.custom_shape_tv);
            }

            TextView noBarcode = (TextView) fragment.rootView.findViewById(R.id.asset_no_brc_value);
            noBarcode.setText(noBarcodeText);
            if (!noBarcode.getText().toString().equals("0")) {
                noBarcode.setOnClickListener(new ModeSixClickListener(this));
            } else {
                noBarcode.setTextColor(Color.BLACK);
                noBarcode.setBackgroundResource(R.drawable.custom_shape_tv);
            }

            TextView noStatus = (TextView) fragment.rootView.findViewById(R.id.asset_no_sta_value);
            noStatus.setText(noStatusText);
            if (!noStatus.getText().toString().equals("0")) {
                noStatus.setOnClickListener(new ModeFiveClickListener(this));
            } else {
                noStatus.setTextColor(Color.BLACK);
                noStatus.setBackgroundResource(R.drawable.custom_shape_tv);
            }

            // Start checking for missing images
            StorageHelper.executeTask(new MissingImageCountTask(fragment, assets, (byte) 0), new Void[0]);

            // Reached only when every step above succeeded; an exception earlier in the block
            // skips it.
            progressContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            StorageHelper.logException();
        }
    }


    private Void loadStatistics() {
        try {
            // Read first so the same list can go to the missing-image count.
            assets = fragment.activity.assetDao.getAll();

            assetCountText = "" + fragment.activity.assetQueries.count("").getValue();
            // The currency symbol is put in front of the sum, which is formatted using the
            // activity's currency format.
            assetValueText = fragment.activity.getCurrencySymbol() +
                    AppHelper.formatNumber(fragment.activity,
                            fragment.activity.getCurrencyFormat(),
                            fragment.activity.assetQueries.sum(DatabaseSchema.assetValueColumn[0],
                                    "").getSum());
            noValueText = "" + fragment.activity.assetQueries.count("where "
                    + DatabaseSchema.assetValueColumn[0] + " = \"\"").getValue();
            // Category id 0 is treated here as no category; the selection tree likewise leaves out
            // id 0.
            noCategoryText = "" + fragment.activity.assetQueries.count("where "
                    + DatabaseSchema.assetCategoryColumn[0] + " = 0").getValue();
            noLocationText = "" + fragment.activity.assetQueries.count("where "
                    + DatabaseSchema.assetLocationColumn[0] + " = 0").getValue();
            // An asset is counted only when all three of barcode 1, barcode 2 and ISBN have length
            // 0; an asset with only an ISBN is not counted.
            noBarcodeText = "" + fragment.activity.assetQueries.count("where length("
                    + DatabaseSchema.assetBarcode1Column[0] + ") = 0 and length("
                    + DatabaseSchema.assetBarcode2Column[0] + ") = 0 and length("
                    + DatabaseSchema.assetIsbnColumn[0] + ") = 0").getValue();
            noStatusText = "" + fragment.activity.assetQueries.count("where "
                    + DatabaseSchema.assetStatusIdColumn[0] + " = 0").getValue();
        } catch (Exception e) {
            // An exception stops the remaining queries, leaving their texts null for
            // onPostExecute.
            StorageHelper.logException();
        }
        return null;
    }
}
