/*
 * Shows a form for entering or changing the name and description of an Aslst list. newInstance
 * puts the mode and list into the fragment arguments, and onCreateDialog builds the form from
 * them, filling it from the list in edit or clone mode. In onStart, the Save button's handler is
 * replaced by ListSaveClickListener, which reads the inputs, mode, list, activity and listener
 * from this fragment and closes the dialog itself only when the store succeeds. onAttach takes the
 * host as a ListDialogListener when it implements that interface.
 */
package info.lanletec.assetmgrutil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.aslst.vo.Aslst;

@SuppressWarnings("WeakerAccess")
public class ListEditDialog extends DialogFragment {

    /**
     * These fields are package-visible because ListSaveClickListener reads them directly when Save
     * is pressed.
     */
    EditText descriptionInput;
    ListDialogListener listener;
    EditText nameInput;

    BaseActivity activity;
    Aslst list;
    /**
     * One of "com.assetmgr.NEW", "com.assetmgr.EDIT" or "com.assetmgr.CLONE" as compared below and
     * in ListSaveClickListener.
     */
    String mode;

    /**
     * Mode and list travel in the fragment arguments rather than in fields, so onCreateDialog
     * reads them back from there.
     */
    public static ListEditDialog newInstance(Aslst list, String mode) {
        ListEditDialog dialog = new ListEditDialog();
        Bundle args = new Bundle();
        args.putString("com.assetmgr.SCREEN_MODE", mode);
        args.putParcelable("EXTRA_PARCELABLE_KEY", list);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The builder is created before the try block, so a dialog is returned even if building the
     * form throws.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "New List";
        activity = (BaseActivity) getActivity();
        mode = getArguments().getString("com.assetmgr.SCREEN_MODE");
        list = getArguments().getParcelable("EXTRA_PARCELABLE_KEY");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        try {
            activity = (BaseActivity) getActivity();
            ScrollView sv = new ScrollView(activity);
            LinearLayout ll = new LinearLayout(activity);
            ll.setOrientation(LinearLayout.VERTICAL);
            // The outer layout, the name input and the description's margins all use the
            // activity's shared padding and margin values.
            ll.setPadding(activity.basePadding, activity.basePadding, activity.basePadding, activity.basePadding);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(activity.sideMargin, activity.basePadding, activity.sideMargin, activity.sideMargin);

            nameInput = new EditText(activity);
            nameInput.setHint("Name");
            nameInput.setSingleLine();
            nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            nameInput.setBackgroundResource(R.drawable.custom_card_bg_new);
            nameInput.setPadding(activity.basePadding, activity.verticalPadding, activity.basePadding, activity.verticalPadding);
            ll.addView(nameInput);

            descriptionInput = new EditText(activity);
            descriptionInput.setHint("Description");
            descriptionInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            descriptionInput.setBackgroundResource(R.drawable.custom_card_bg_new);
            descriptionInput.setPadding(activity.sidePadding, activity.verticalPadding, activity.sidePadding, activity.verticalPadding);
            // Only the description gets llParams, which gives it a top margin below the name
            // input.
            descriptionInput.setLayoutParams(llParams);
            ll.addView(descriptionInput);

            sv.addView(ll);

            // Inputs are prefilled only in edit or clone mode with a non-null list; otherwise they
            // stay empty and the title stays "New List".
            if (mode.equals("com.assetmgr.EDIT") || mode.equals("com.assetmgr.CLONE")) {
                if (list != null) {
                    nameInput.setText(list.getAslstName());
                    descriptionInput.setText(list.getAslstDesc());
                    title = mode.equals("com.assetmgr.CLONE") ? "Clone List" : "Edit List";
                }
            }
            builder.setTitle(title);
            // With cancelable off, back presses and outside touches do not close the dialog; only
            // the buttons do.
            builder.setCancelable(false);
            builder.setView(sv);
            // A positive button must be set here for the dialog to create one; its no-op listener
            // is replaced in onStart.
            builder.setPositiveButton("Save", new ListSaveNoOpClickListener(this));
            builder.setNegativeButton("Cancel", new ListCancelClickListener(this));
        } catch (Exception e) {
            StorageHelper.init();
        }

        return builder.create();
    }

    /**
     * When the context does not implement ListDialogListener, the cast fails, the listener stays
     * null and the save handler skips the callback.
     */
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (ListDialogListener) context;
        } catch (ClassCastException e) {
            StorageHelper.init();
        }
    }

    public void onStart() {
        super.onStart();

        // replaces the default handler so the dialog stays open when saving fails
        AlertDialog dialog = (AlertDialog) getDialog();
        // getDialog can return null, in which case the Save button keeps its no-op handler.
        if (null != dialog) {
            Button saveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            saveButton.setOnClickListener(new ListSaveClickListener(this, dialog));
        }
    }
}
