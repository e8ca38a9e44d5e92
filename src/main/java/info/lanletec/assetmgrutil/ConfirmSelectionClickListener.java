/*
 * Handles a tap on the confirm button of the selection dialog. It checks that the owning dialog
 * holds a selection for its current mode, passes that selection to the owner's listener, and only
 * then closes the dialog. With no selection, it shows a message and leaves the dialog open.
 * Because it is set straight on the button in the owner's onStart, it takes the place of the
 * dialog's own automatic dismissal.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.view.View;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;

/**
 * Called upon user clicking confirm button in {@link SelectableNodesDialog}.
 * Will dismiss dialog and return selected node to calling activity.
 */
final class ConfirmSelectionClickListener implements View.OnClickListener {
    private SelectableNodesDialog owner;
    private AlertDialog dialog;


    ConfirmSelectionClickListener(SelectableNodesDialog selectableNodesDialog, AlertDialog d) {
        owner = selectableNodesDialog;
        dialog = d;
    }


    @Override
    public final void onClick(View v) {

        // Stays false unless a selection was handed on, so a missing selection or an exception
        // keeps the dialog open.
        boolean goBack = false;

        try {
            // Verify selection is not null
            if (owner.screenMode.equals("Category")) {
                // Non-null either from the last node tapped in the tree or from the category
                // passed in at creation, so confirming without tapping returns that preset item.
                if (owner.getSelectedCategory() != null) {
                    Ascat selected = owner.getSelectedCategory();
                    // Null when the host did not implement SelectionListener (onAttach catches the
                    // cast failure); the dialog still closes.
                    if (owner.listener != null) {
                        owner.listener.onCategorySelected(selected);
                    }
                    // Set after the callback, so an exception thrown by the listener leaves the
                    // dialog open.
                    goBack = true;

                } else {
                    owner.activity.showMessage(owner.getString(R.string.messages_not_selected_an_item),
                            1);
                }
            } else if (owner.screenMode.equals("Location")) {
                if (owner.getSelectedLocation() != null) {
                    Asloc selected = owner.getSelectedLocation();
                    if (owner.listener != null) {
                        owner.listener.onLocationSelected(selected);
                    }
                    goBack = true;

                } else {
                    owner.activity.showMessage(owner.getString(R.string.messages_not_selected_an_item),
                            1);
                }
            }
        } catch (Exception e) {
            StorageHelper.logException();
        }

        // A screenMode other than "Category" or "Location" never sets goBack, so the dialog stays
        // open.
        if (goBack) {
            dialog.dismiss();
        }
    }
}
