/*
 * Loads the company logo in the background and shows it on the company details screen. The
 * constructor makes the progress bar visible. doInBackground decodes the first file in the public
 * logo folder with a 100 by 100 request. onPostExecute puts the bitmap, or none, into the logo
 * view, sets the view's tag and click listener to match, and hides the progress bar.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;

import java.io.File;

public final class LogoLoader extends AsyncTask {
    final ActivitySettingsCompanyDetails activity;
    private final ProgressBar progressBar;

    LogoLoader(ActivitySettingsCompanyDetails activity, boolean delete) {
        this.activity = activity;
        progressBar = (ProgressBar) this.activity.findViewById(R.id.dialog_company_details_logo_progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return loadLogo();
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bmp = (Bitmap) result;
        try {
            if (bmp != null) {
                activity.logoView = (ImageView) activity.findViewById(R.id.dialog_company_details_logo_img);
                activity.logoView.setImageBitmap(bmp);
                // The tag records whether a logo is shown: the string found here, and null in the
                // empty branch.
                activity.logoView.setTag("found");
                activity.logoView.setOnClickListener(new LogoClickListener(this));
            } else {
                activity.logoView = (ImageView) activity.findViewById(R.id.dialog_company_details_logo_img);
                activity.logoView.setImageBitmap(null);
                activity.logoView.setTag(null);
                // An empty logo view still reacts to taps, so the user can add a logo.
                activity.logoView.setOnClickListener(new LogoEmptyClickListener(this));
            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            // If any step here throws, the progress bar stays visible.
            StorageHelper.init();
        }
    }

    private Bitmap loadLogo() {
        Bitmap bitmap = null;
        try {
            File logoDir = activity.storageHelper.getPublicSubDir("logo");
            if (logoDir != null) {
                // listFiles returns null when the folder can't be listed. Only the first entry is
                // decoded, and with no usable file the result stays null and the empty-logo state
                // is shown.
                File[] files = logoDir.listFiles();
                if (files != null && files.length > 0) {
                    bitmap = StorageHelper.decodeSampledBitmap(Uri.fromFile(files[0]), 100, 100);
                }
            }
        } catch (Exception e) {
            StorageHelper.init();
        }
        return bitmap;
    }
}
