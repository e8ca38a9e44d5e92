package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;

import java.util.List;

/**
 * This dialog fragment displays a treeview used to select a category or a location.
 */
public class SelectableNodesDialog extends DialogFragment {
    BaseActivity activity;
    private AlertDialog dialog;
    ViewGroup topContainer;
    /**
     * The prefix is joined with the chosen node's name, both here and in TreeSelectionCallback.
     * For example, "Last selected: " plus "Tools" gives "Last selected: Tools".
     */
    String screenMode, lastSelectedPrefix = "Last selected: ";
    private Ascat category;
    private Asloc location;
    SelectionListener listener;
    private Ascat selectedCategory;
    private Asloc selectedLocation;
    TextView selectedText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keep the host as listener to notify it from the confirm button.
        try {
            // If the host does not implement SelectionListener, listener stays null. OK then
            // closes the dialog without delivering the selection.
            listener = (SelectionListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface
            StorageHelper.logException();
        }
    }


    /**
     * Creates the dialog for selecting a category.
     */
    public static SelectableNodesDialog newCategoryInstance(Ascat category, String screenMode) {

        SelectableNodesDialog pdf = new SelectableNodesDialog();

        // Supply the screen mode and category as arguments
        Bundle args = new Bundle();
        // Both factories use the same parcelable key, so only the screen mode decides whether the
        // argument is read back as an Ascat or an Asloc.
        args.putString("com.assetmgr.SCREEN_MODE", screenMode);
        args.putParcelable("EXTRA_PARCELABLE_KEY", category);
        pdf.setArguments(args);

        return pdf;
    }


    /**
     * Creates the dialog for selecting a location.
     */
    public static SelectableNodesDialog newLocationInstance(Asloc location, String screenMode) {

        SelectableNodesDialog pdf = new SelectableNodesDialog();

        // Supply the screen mode and location as arguments
        Bundle args = new Bundle();
        // Pass "Location" here so onCreateDialog reads the argument as an Asloc.
        args.putString("com.assetmgr.SCREEN_MODE", screenMode);
        args.putParcelable("EXTRA_PARCELABLE_KEY", location);
        pdf.setArguments(args);

        return pdf;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();

        // Only "Category" and "Location" are handled. Any other mode loads no tree, and OK never
        // closes the dialog.
        screenMode = this.getArguments().getString("com.assetmgr.SCREEN_MODE");
        assert (screenMode != null);
        if (screenMode.equals("Category")) {
            category = this.getArguments().getParcelable("EXTRA_PARCELABLE_KEY");

            // A passed item preselects it, so OK works without a tap. With null, nothing is
            // selected and OK shows the not-selected message.
            if (category != null) {
                setSelectedCategory(category);
            }
        } else if (screenMode.equals("Location")) {
            location = this.getArguments().getParcelable("EXTRA_PARCELABLE_KEY");

            if (location != null) {
                setSelectedLocation(location);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        try {
            // Get the main layout's root view and inflate views
            activity = (BaseActivity) getActivity();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent because the content is handed to the dialog through
            // setView below.
            View root = inflater.inflate(R.layout.fragment_selectable_nodes, null, false);

            topContainer = (ViewGroup) root.findViewById(R.id.container_top);
            selectedText = (TextView) root.findViewById(R.id.selected);

            // With no preset item the label shows only the prefix.
            String lastSelected = lastSelectedPrefix;
            if(category != null) {
                lastSelected = lastSelected + category.getName();
            } else if(location != null) {
                lastSelected = lastSelected + location.getName();
            }
            selectedText.setText(lastSelected);

            // The positive button's real listener is set in onStart so the dialog stays open until an item is chosen
            builder.setCancelable(false);
            // With cancel disabled, back and outside taps do nothing. Only Cancel or a confirmed
            // selection closes the dialog.
            builder.setPositiveButton(android.R.string.ok, new NoOpClickListener(this));
            // The negative button simply dismisses the dialog
            builder.setNegativeButton(android.R.string.cancel, new DismissClickListener2(this));

            // Create the AlertDialog object and return it
            dialog = builder.create();

            // Add a styled custom title
            View sCurrentTitle = activity.createDialogTitle(inflater, screenMode, dialog);

            dialog.setCustomTitle(sCurrentTitle);

            // Use the top container as the content view
            dialog.setView(topContainer);
        } catch (Exception e) {
            StorageHelper.logException();
        }

        // Must run after topContainer is assigned, because the TreeLoadTask constructor looks up
        // its progress view inside it.
        new TreeLoadTask(this).execute();

        return dialog;
    }


    /**
     * Runs on the background thread from TreeLoadTask. For each row whose parent is parentId, it
     * adds a node under parentNode and recurses depth-first with that row's id. Skipping id 0
     * keeps the root out of the tree and stops loadChildren(0) from calling itself with 0 again.
     */
    void loadChildren(int parentId, com.unnamed.b.atv.model.TreeNode parentNode) {
        try {
            List<Ascat> tempListA;
            List<Asloc> tempListB;

            if (screenMode.equals("Category")) {
                // Get all children of parentId from table
                tempListA = activity.categoryDao.getByParentId(parentId);

                // Initialize list accessor for all categories
                activity.initCategoryList(tempListA);

                if (!tempListA.isEmpty()) {

                    // For every child in these results, add to node list
                    for (Ascat asc : tempListA) {
                        // Don't add the root
                        if (asc.getId() != 0) {
                            SingleSelectItemView addItemA = new SingleSelectItemView(activity);
                            com.unnamed.b.atv.model.TreeNode nodeA = new com.unnamed.b.atv.model.TreeNode(asc).setViewHolder(addItemA);
                            parentNode.addChild(nodeA);
                            loadChildren(asc.getId(), nodeA);
                        }
                    }
                }

            } else if (screenMode.equals("Location")) {
                // Get all children of parentId from table
                tempListB = activity.locationDao.getByParentId(parentId);

                // Initialize list accessor for all locations
                activity.initLocationList(tempListB);

                if (!tempListB.isEmpty()) {

                    // For every child in these results, add to node list
                    for (Asloc loc : tempListB) {
                        // Don't add the root
                        if (loc.getId() != 0) {
                            LocationSelectItemView addItemB = new LocationSelectItemView(activity);
                            com.unnamed.b.atv.model.TreeNode nodeB = new com.unnamed.b.atv.model.TreeNode(loc).setViewHolder(addItemB);
                            parentNode.addChild(nodeB);
                            loadChildren(loc.getId(), nodeB);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // A failure at one level is printed and ends that level's remaining siblings. Nodes
            // already attached stay in the tree.
            e.printStackTrace();
        }
    }


    public final Ascat getSelectedCategory() {
        return selectedCategory;
    }


    public final void setSelectedCategory(Ascat selectedCategory) {
        this.selectedCategory = selectedCategory;
    }


    public final Asloc getSelectedLocation() {
        return selectedLocation;
    }


    public final void setSelectedLocation(Asloc selectedLocation) {
        this.selectedLocation = selectedLocation;
    }


    /**
     * Replaces the positive button's listener so the dialog only closes once a selection was made.
     */
    @Override
    public void onStart() {
        // DialogFragment shows the dialog in super.onStart, so the positive button exists only
        // after this call.
        super.onStart();    // super call is required

        // Get the AlertDialog
        AlertDialog d = (AlertDialog) getDialog();

        // Null check
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            // A View listener on the button replaces AlertDialog's automatic dismiss. The dialog
            // stays open until ConfirmSelectionClickListener dismisses it.
            positiveButton.setOnClickListener(new ConfirmSelectionClickListener(this, d));
        }
    }
}
