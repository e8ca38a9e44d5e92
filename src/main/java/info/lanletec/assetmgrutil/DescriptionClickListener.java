package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * This class represents an OnClickListener for showing the description.
 */
final class DescriptionClickListener implements View.OnClickListener {

  // ************************************************************************
  // Instance data
  // ************************************************************************

  private AssetDetailsTask owner;

  // ************************************************************************
  // Constructor
  // ************************************************************************

  DescriptionClickListener(AssetDetailsTask instance) { owner = instance; }

  // ************************************************************************
  // Public methods
  // ************************************************************************

  @Override
  public final void onClick(View view) {

    // Show the description dialog.
    AssetDetailFragment.showFieldDialog(owner.detailsFragment, "Description", owner.description);
  }
}
