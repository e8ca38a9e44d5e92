/*
 * Handles a click on the category options dialog by comparing the chosen item's text with
 * localized menu strings. It then asks the owning ActivityAscatList to edit, clone or delete the
 * selected category, browse its subcategories or assets, print it, generate barcodes, move its
 * assets, or back up or restore its images. Database lookups go through the activity's ascatDb and
 * asrecDb. When an action would have nothing to work on, a toast is shown instead. An item whose
 * text matches none of the strings does nothing.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.widget.Toast;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.List;

/**
 * This class handles clicks on the items of the category options dialog.
 */
final class CategoryMenuClickListener implements DialogInterface.OnClickListener {

  // ************************************************************************
  // Instance data
  // ************************************************************************

  private ActivityAscatList activity;
  /**
   * Menu labels in dialog order. The index which is looked up here, so this array must match the
   * list the dialog shows; an index out of range throws and is caught below.
   */
  private String[] items;
  /**
   * Passed through unchanged to confirmDelete and startMoveMode.
   */
  private android.support.v7.view.ActionMode actionMode;

  // ************************************************************************
  // Constructor
  // ************************************************************************

  CategoryMenuClickListener(ActivityAscatList instance, String[] menuItems, android.support.v7.view.ActionMode instancePane) {
    activity = instance;
    items = menuItems;
    actionMode = instancePane;
  }

  // ************************************************************************
  // Public methods
  // ************************************************************************

  @Override
  public final void onClick(DialogInterface dialog, int which) {

    try {

      activity.showMessage("Category images only");

      // Invoke the selected dialog item event.
      if (items[which].equals(activity.getString(R.string.ascat_edit))) {

        // Edit category mode.
        activity.launchEditor(false);
      } else if (items[which].equals(activity.getString(R.string.ascat_clone))) {

        // Clone category mode.
        activity.launchEditor(true);
      } else if (items[which].equals(activity.getString(R.string.ascat_delete))) {

        // Delete the category.
        activity.confirmDelete(0, actionMode);
      } else if (items[which].equals(activity.getString(R.string.ascat_subcat))) {

        // Show the subcategories.
        List<Ascat> allSubcategories = activity.ascatDb.getChildren(activity.getSelectedCategoryId());
        // Request code 57 is used only when getChildren returns at least one category. Otherwise
        // the no-subcategory toast is shown.
        if (allSubcategories.size() > 0) {
          activity.startActivityForRequest(57);
        } else {
          activity.showToast(activity.getString(R.string.no_subcategory), Toast.LENGTH_SHORT);
        }
      } else if (items[which].equals(activity.getString(R.string.ascat_asrecs))) {

        // Show the assets of the category and its subcategories.
        boolean consumed = false;
        // Counts the assets in every category returned by getChildren. The selected category's own
        // assets are checked below. For example, 0 own assets and 3 in one child still open the
        // list with request 51.
        int asrecCount = 0;
        List<Ascat> allSubcategories = activity.ascatDb.getChildren(activity.getSelectedCategoryId());
        for (Ascat ascat : allSubcategories) {
          asrecCount += activity.asrecDb.getAssetsInCategory(ascat.getId()).size();
        }
        List<Asrec> allAssets = activity.asrecDb.getAssetsInCategory(activity.getSelectedCategoryId());
        // consumed is true when either count is positive. It only chooses between starting request
        // 51 and the no-assets toast.
        if (allAssets.size() > 0 || asrecCount > 0) {
          consumed = true;
        }
        if (consumed) {
          activity.startActivityForRequest(51);
        } else {
          activity.showToast(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
        }
      } else if (items[which].equals(activity.getString(R.string.ascat_print))) {

        // Print the assets of the category.
        if (!activity.storageHelper.isSdCardMounted()) {
          // Printing, barcode generation and both image transfers check storage first and show the
          // SD card error instead of acting.
          activity.showSdCardError();
        } else {
          // Only the selected category's own assets are printed, not those returned for its
          // subcategories, unlike the assets-list action above.
          List<Asrec> works = activity.asrecDb.getAssetsInCategory(activity.getSelectedCategoryId());
          if (works.size() > 0) {
            // The title is the localized label, a space, and the category name. The last argument
            // is the fixed string Category.
            new PrintPreviewTask(activity, works, (activity.getString(R.string.asset_in_category) + " " +
                activity.getSelectedCategoryName()), "Category").execute();
          } else {
            activity.showToast(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
          }
        }
      } else if (items[which].equals(activity.getString(R.string.asrec_gen_barcode))) {

        // Generate barcodes for the assets of the category.
        if (!activity.storageHelper.isSdCardMounted()) {
          activity.showSdCardError();
        } else {
          List<Asrec> works = activity.asrecDb.getAssetsInCategory(activity.getSelectedCategoryId());
          if (works.size() > 0) {
            // Here the fixed string Category comes before the title, the reverse of the
            // PrintPreviewTask call above.
            activity.printBarcodes(works, "Category", (activity.getString(R.string.asset_in_category) + " " +
                activity.getSelectedCategoryName()));
          } else {
            activity.showToast(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
          }
        }
      } else if (items[which].equals(activity.getString(R.string.ascat_move))) {

        // Move the assets of the category.
        List<Asrec> selection = activity.asrecDb.getAssetsInCategory(activity.getSelectedCategoryId());
        if (selection.size() > 0) {
          // setMoveTarget is called before startMoveMode, so the target is already in place when
          // move mode begins.
          activity.setMoveTarget("Category");
          activity.startMoveMode(actionMode);
        } else {
          activity.showToast(activity.getString(R.string.no_assets), Toast.LENGTH_SHORT);
        }
      } else if (items[which].equals(activity.getString(R.string.backup_images_to))) {

        // Back up the images.
        activity.setPendingAction(500);
        // The pending action code, 500 for backup and 600 for restore, is set before the storage
        // check, so it is recorded even when the SD card error is shown. Both branches call the
        // same transferImages, so the code set first is the only difference between them.
        if (!activity.storageHelper.isSdCardMounted()) {
          activity.showSdCardError();
        } else {
          // Backup needs at least one image file. The restore branch below does not make this
          // check.
          if (activity.getImageFiles().length > 0) {
            activity.transferImages(activity.getSelectedCategoryName());
          } else {
            activity.showToast(activity.getString(R.string.no_images), Toast.LENGTH_SHORT);
          }
        }
      } else if (items[which].equals(activity.getString(R.string.restore_images_from))) {

        // Restore the images.
        activity.setPendingAction(600);
        if (!activity.storageHelper.isSdCardMounted()) {
          activity.showSdCardError();
        } else {
          activity.transferImages(activity.getSelectedCategoryName());
        }
      }
    } catch (Exception e) {
      // Any exception from a handler is reported to the user after StorageHelper.init().
      StorageHelper.init();
      activity.showToast("Action failed", Toast.LENGTH_LONG);
    }
  }
}
