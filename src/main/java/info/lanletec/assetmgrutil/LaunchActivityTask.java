/*
 * Opens another screen from a BaseActivity behind a progress dialog, choosing the target and its
 * extras from the request code. onPreExecute shows the dialog, and doInBackground picks the
 * activity and starts it with startActivityForResult, passing the same request code so the
 * caller's result handling can tell the replies apart. onPostExecute then dismisses the dialog.
 * Codes outside the listed groups start nothing, and the dialog is still shown and dismissed.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

public final class LaunchActivityTask extends AsyncTask {

    /**
     * The dialog message is set here, before execute, so it is already in place when onPreExecute
     * shows the dialog.
     */
    LaunchActivityTask(BaseActivity activity, ProgressDialog progressDialog, Intent intent, int requestCode) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.progressDialog.setMessage(activity.getString(R.string.loading_text));
        this.requestCode = requestCode;
        this.intent = intent;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        return this.launchActivity();
    }

    @Override
    public final void onPostExecute(Object o) {
        progressDialog.dismiss();
    }

    @Override
    public final void onPreExecute() {
        progressDialog.show();
    }

    /**
     * Most branches replace the given intent; only code 22 and the last group start the intent
     * passed in.
     */
    private Void launchActivity() {
        if (requestCode == 8) {
            intent = new Intent(activity, ActivityAssetList.class);
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 3 ||
                requestCode == 4 ||
                requestCode == 5 ||
                requestCode == 2 ||
                requestCode == 6 ||
                requestCode == 7) {
            intent = new Intent(activity, ActivityAssetList.class);
            // One asset list screen serves all six codes and learns which one was used from this
            // extra.
            intent.putExtra("com.assetmgr.LIST_ASSETS_WITH_REQUEST_CODE", requestCode);
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 51 ||
                requestCode == 52 ||
                requestCode == 53 ||
                requestCode == 54) {
            intent = new Intent(activity, ActivityAssetList.class);
            intent.putExtra("com.assetmgr.LIST_ASSETS_WITH_REQUEST_CODE", requestCode);
            // Codes 51 to 54 also carry the caller's current asset id.
            intent.putExtra("com.assetmgr.ASSET_ID", activity.getAssetId());
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 56) {
            intent = new Intent(activity, ActivityAscatList.class);
            // The category, location and status lists receive the code under a different extra key
            // than the asset list.
            intent.putExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", requestCode);
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 57) {
            intent = new Intent(activity, ActivityAscatList.class);
            intent.putExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", requestCode);
            intent.putExtra("com.assetmgr.ASSET_ID", activity.getAssetId());
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 66) {
            intent = new Intent(activity, ActivityAslocList.class);
            intent.putExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", requestCode);
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 67) {
            intent = new Intent(activity, ActivityAslocList.class);
            intent.putExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", requestCode);
            intent.putExtra("com.assetmgr.ASSET_ID", activity.getAssetId());
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 69) {
            intent = new Intent(activity, ActivityAsstaList2.class);
            intent.putExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", requestCode);
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 22) {
            // Code 22 reuses the caller's intent and copies the caller's search state into it.
            intent.putExtra("com.assetmgr.PASSED_IN_REQUEST_CODE", activity.getPassedInRequestCode());
            intent.putExtra("com.assetmgr.EXTRA_SEARCH_TEXT", activity.getSearchText());
            intent.putExtra("com.assetmgr.EXTRA_BARCODE_TEXT", activity.getBarcodeText());
            try {
                // The same intent and true are passed to the search, and its result becomes the
                // caller's asset list.
                List<Asrec> assets = activity.searchAssets(activity.getPassedInRequestCode(), activity.getSearchText(), activity.getBarcodeText(), intent, true);
                StorageHelper.log("Item id 4: " +  activity.getAssetId());
                activity.setAssetList(assets);
                // Page to the asset currently being shown
                for (int i = 0; i < assets.size(); i++) {
                    // For example, result ids [4, 9, 12] with current id 9 give position 1; if the
                    // id is missing, the previous position is kept.
                    if (assets.get(i).getId() == activity.getAssetId()) {
                        activity.setCurrentPagePosition(i);
                        break;
                    }
                }
            } catch (Exception e) {
                // A failed search is only logged, and the screen still opens with whatever page
                // position the activity holds.
                BaseActivity.logError();
            }
            intent.putExtra("com.assetmgr.EXTRA_CURRENT_PAGE_POSITION", activity.getCurrentPagePosition());
            activity.startActivityForResult(intent, requestCode);
        } else if (requestCode == 30 ||
                requestCode == 15 ||
                requestCode == 18 ||
                requestCode == 40 ||
                requestCode == 12 ||
                requestCode == 70 ||
                requestCode == 80 ||
                requestCode == 85 ||
                requestCode == 90) {
            // These codes start the caller's intent unchanged.
            activity.startActivityForResult(intent, requestCode);
        }
        return null;
    }

    private BaseActivity activity;
    private ProgressDialog progressDialog;
    private int requestCode;
    private Intent intent;
}
