package info.lanletec.assetmgrutil;

import android.view.View;

/**
 * This class represents an OnClickListener for showing status note.
 */
final class StatusNoteClickListener implements View.OnClickListener {

  // ************************************************************************
  // Instance data
  // ************************************************************************

  private AssetDetailsTask owner;

  // ************************************************************************
  // Constructor
  // ************************************************************************

  StatusNoteClickListener(AssetDetailsTask instance) { owner = instance; }

  // ************************************************************************
  // Public methods
  // ************************************************************************

  @Override
  public final void onClick(View view) {

    // Show the status note dialog.
    AssetDetailFragment.showFieldDialog(owner.detailsFragment, "Status Note", owner.detailsFragment.stanText.getText().toString());
  }
}
