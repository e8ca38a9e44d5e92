/*
 * Counts, on a worker thread, the assets from the list that StatsLoadTask passes in that have no
 * images. An asset counts when its indexed directory is missing or has no entries. The count is
 * then shown: a non-zero value becomes clickable, and zero gets black text on a plain background.
 * The constructor runs on the caller's thread and clears the view before the work starts.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.io.File;
import java.util.List;

/**
 *  Called upon completion of StatsLoadTask.
 *  Counts assets without images and shows the count; a non-zero count is clickable.
 */
final class MissingImageCountTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Package-visible so MissingImageClickListener can reach the activity.
     */
    final MainMenuFragment fragment;
    private String countText = "";
    /**
     * Written only in the background step and read in onPostExecute, which AsyncTask runs
     * afterwards.
     */
    private int missingCount;
    private List<Asrec> assets;
    private TextView countView;


    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    MissingImageCountTask(MainMenuFragment fragment, List assets, byte unused) {
        this(fragment, assets);
    }


    private MissingImageCountTask(MainMenuFragment fragment, List assets) {
        this.fragment = fragment;
        this.assets = assets;

        // Looked up in the constructor, so rootView must already hold the home layout when the
        // task is created.
        countView = (TextView) fragment.rootView.findViewById(R.id.asset_no_img_value);
        countView.setText(countText);
    }


    @Override
    protected final Void doInBackground(Void... params) {
        return countMissingImages();
    }


    @Override
    protected final void onPostExecute(Void result) {
        try {
            countText = "" + missingCount;
            countView.setText(countText);

            // Decides by the displayed text. For example, 3 missing gives "3", which gets the
            // click listener.
            if (!countView.getText().toString().equals("0")) {
                countView.setOnClickListener(new MissingImageClickListener(this));
            } else {
                countView.setTextColor(Color.BLACK);
                countView.setBackgroundResource(R.drawable.custom_shape_tv);
            }
        } catch (Exception e) {
            StorageHelper.logException();
        }
    }


    private Void countMissingImages() {
        try {
            // A null or empty list leaves the count at 0, which is the case when StatsLoadTask's
            // asset read failed.
            if (assets != null && assets.size() > 0) {
                for (Asrec asset : assets) {
                    // Count assets whose image directory is missing or empty
                    File myDir = fragment.activity.storageHelper.getIndexedDir(fragment.activity,
                            DatabaseSchema.assetsTable[1], asset.getId());
                    // A directory that exists and holds two files is not counted.
                    if (!myDir.exists() || myDir.list().length == 0) {
                        missingCount++;
                    }

                    // Cancellation is checked after each asset, so the asset in progress is still
                    // counted.
                    if (isCancelled()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            StorageHelper.logException();
        }

        return null;
    }
}
