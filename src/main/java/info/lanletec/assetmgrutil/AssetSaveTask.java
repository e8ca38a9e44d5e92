/*
 * Saves the asset details screen in the background behind a progress dialog. saveAsset builds a
 * record from the activity's fields. Depending on screenMode it inserts the record under a new id
 * or updates it under the current id. It then moves cached images into their per-asset and gallery
 * folders. When the task finishes it clears the pending action, dismisses the dialog and posts
 * refreshAfterSave to the UI thread.
 */
package info.lanletec.assetmgrutil;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.io.File;

public final class AssetSaveTask extends AsyncTask {

    final ActivityAssetDetails activity;
    private ProgressDialog progressDialog;
    /**
     * Folder name for the per-asset local images, taken from the schema's asset table entry.
     */
    private String storageFolder = DatabaseSchema.assetsTable[1];
    private Asrec asset;
    private String imageKey;

    public final Object doInBackground(Object[] args) { return saveAsset(); }

    public final void onPostExecute(Object result) {
        // The pending action is reset even when the save failed, since saveAsset reports failure
        // only through setSaved(false).
        activity.setPendingAction(-1);
        progressDialog.dismiss();
        activity.runOnUiThread(new RefreshAfterSaveRunnable(this));
    }

    AssetSaveTask(ActivityAssetDetails a, ProgressDialog pd) {
        activity = a;
        // The gallery folder key is computed once from the display name when the task is built,
        // not when it runs.
        imageKey = ActivityAssetDetails.getGalleryFolderName(activity.getDisplayName(), null);
        progressDialog = pd;
        progressDialog.setMessage("Saving your changes...");
    }

    public final void onPreExecute() { progressDialog.show(); }

    private Void saveAsset() {
        try {
            asset = new Asrec();
            // Collect the values...
            asset.setCategoryCode(activity.categoryId);
            asset.setLookupCode(activity.locationId);
            asset.setValue(activity.value);
            asset.setName(activity.name);
            asset.setCredit(activity.timestamp);
            asset.setDescription(activity.description);
            asset.setBarcode1(activity.barcode1);
            asset.setBarcode2(activity.barcode2);
            asset.setYear(activity.year);
            asset.setIsbn(activity.isbn);
            asset.setMake(activity.make);
            asset.setBrand(activity.brand);
            asset.setQuantity(activity.quantity);
            asset.setUsage(activity.stockStatus);
            asset.setPrice(activity.price);
            asset.setDiscount(activity.discount);
            asset.setReceiptNo(activity.receiptNo);
            asset.setPurchaseDate(activity.purchaseDate);
            asset.setPurchaseStr(activity.purchaseStr);
            asset.setVatText(activity.vatText);
            asset.setTotalAmount(activity.netAmount);
            asset.setGrossAmount(activity.grossAmount);
            asset.setLifeSpan(activity.lifeSpan);
            asset.setStockStatus(activity.statusId);
            asset.setStandard(activity.standard);
            asset.setQuality(activity.quality);
            asset.setExtra0(activity.extra0Value);
            asset.setExtra1(activity.extra1Value);
            asset.setExtra2(activity.extra2Value);
            asset.setExtra3(activity.extra3Value);
            asset.setExtra4(activity.extra4Value);
            asset.setExtra5(activity.extra5Value);
            asset.setExtra6(activity.extra6Value);
            asset.setExtra7(activity.extra7Value);
            asset.setExtra8(activity.extra8Value);
            asset.setExtra9(activity.extra9Value);
            // Save the record...
            if (activity.screenMode.equals("com.assetmgr.NEW")) {
                // A new record takes newAssetId, which is also made the current asset id, so the
                // image folders below are keyed by the new id.
                asset.setId(activity.newAssetId);
                activity.setAssetId(activity.newAssetId);
                activity.asrecDao.insert(asset);
                activity.setSaved(true);
            } else if (activity.screenMode.equals("com.assetmgr.EDIT")) {
                asset.setId(activity.getAssetId());
                activity.asrecDao.update(asset);
                activity.setSaved(true);
            }
            // Local images...
            activity.clearStorageFolder(storageFolder);
            File cacheDir = activity.storageHelper.getPublicSubDir(storageFolder);
            // The indexed folder is keyed by getAssetId, so it has to be read after the id was set
            // above.
            File storageDir = activity.storageHelper.getIndexedDir(activity.getApplicationContext(), storageFolder, activity.getAssetId());
            activity.storageHelper.copyFileOrDir(cacheDir, storageDir);
            activity.clearCacheFolder(storageFolder);
            // Gallery images...
            activity.clearPicturesFolder(imageKey);
            StorageHelper storage = activity.storageHelper;
            File galleryCacheDir = activity.storageHelper.getPublicSubDir(imageKey);
            File galleryStorageDir = StorageHelper.getPicturesSubDir(activity.getApplicationContext(), imageKey);
            storage.copyFileOrDir(galleryCacheDir, galleryStorageDir);
            activity.clearCacheFolder(imageKey);
        } catch (Exception excp) {
            // Any failure in record or image work marks the save as not done; doInBackground
            // returns null either way.
            activity.setSaved(false);
        }
        return null;
    }
}
