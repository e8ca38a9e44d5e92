/*
 * Shows a form for entering or changing the name of an Assta status and, outside simple mode,
 * choosing a value from a selector. newInstance puts the mode and status into the fragment
 * arguments, and onCreateDialog builds the form from them, filling it from the status in edit or
 * clone mode. The selector view and its checked value belong to the activity, and
 * StatusSaveClickListener later reads the activity's selectedValue from it. onStart replaces the
 * Save handler so that the dialog closes only when the store succeeds. onAttach takes the host as
 * a StatusDialogListener when it implements that interface.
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
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.assta.vo.Assta;

@SuppressWarnings("WeakerAccess")
public class StatusEditDialog extends DialogFragment {

    /**
     * These fields are package-visible because StatusSaveClickListener reads them directly when
     * Save is pressed.
     */
    StatusDialogListener listener;
    BaseActivity activity;
    Assta status;
    /**
     * One of "com.assetmgr.NEW", "com.assetmgr.EDIT" or "com.assetmgr.CLONE" as compared below and
     * in StatusSaveClickListener.
     */
    String mode;
    EditText nameInput;

    /**
     * Mode and status travel in the fragment arguments, and onCreateDialog reads them back from
     * there.
     */
    public static StatusEditDialog newInstance(Assta status, String mode) {

        StatusEditDialog dialog = new StatusEditDialog();
        Bundle args = new Bundle();
        args.putString("com.assetmgr.SCREEN_MODE", mode);
        args.putParcelable("EXTRA_PARCELABLE_KEY", status);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The builder is created before the try block, so a dialog is returned even if building the
     * form throws.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "New Status";
        activity = (BaseActivity) getActivity();
        mode = getArguments().getString("com.assetmgr.SCREEN_MODE");
        status = getArguments().getParcelable("EXTRA_PARCELABLE_KEY");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        try {
            activity = (BaseActivity) getActivity();
            ScrollView sv = new ScrollView(activity);
            LinearLayout ll = new LinearLayout(activity);
            ll.setOrientation(LinearLayout.VERTICAL);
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

            EditText descriptionInput = new EditText(activity);
            descriptionInput.setHint("Description");
            descriptionInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            descriptionInput.setBackgroundResource(R.drawable.custom_card_bg_new);
            descriptionInput.setPadding(activity.sidePadding, activity.verticalPadding, activity.sidePadding, activity.verticalPadding);
            descriptionInput.setLayoutParams(llParams);
            // Outside simple mode, a horizontal row holding an instruction label and the
            // activity's selector is added below the name input.
            if (!activity.options.isSimpleMode()) {
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(llParams);
                String instruction = "Select one or cancel edit";
                // Zero width with weight 1 lets the label take whatever width the selector leaves
                // free.
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                TextView buttonTxt = new TextView(activity);
                buttonTxt.setText(instruction);
                buttonTxt.setPadding(activity.basePadding, activity.verticalPadding, activity.basePadding, activity.verticalPadding);
                buttonTxt.setLayoutParams(buttonParams);
                linearLayout.addView(buttonTxt);
                // The selector is created by the activity and then initialised there, so its state
                // lives on the activity rather than in this dialog.
                linearLayout.addView(activity.createSelector());
                activity.initSelector();
                ll.addView(linearLayout);
            }

            sv.addView(ll);

            // Prefilling happens only in edit or clone mode with a non-null status; otherwise the
            // form stays empty and the title stays "New Status".
            if (mode.equals("com.assetmgr.EDIT") || mode.equals("com.assetmgr.CLONE")) {
                if (status != null) {
                    nameInput.setText(status.getName());
                    if (!activity.options.isSimpleMode()) {
                        // Checks the selector option that the activity maps to this status id, so
                        // editing starts from the stored choice.
                        BaseActivity.checkOption(activity.selectorGroup,
                                activity.selectionValueFor(status.getId()));
                    }
                    title = mode.equals("com.assetmgr.CLONE") ? "Clone Status" : "Edit Status";
                }
            }
            builder.setTitle(title);
            // With cancelable off, back presses and outside touches do not close the dialog; only
            // the buttons do.
            builder.setCancelable(false);
            builder.setView(sv);
            // A positive button must be set here for the dialog to create one; its no-op listener
            // is replaced in onStart.
            builder.setPositiveButton("Save", new StatusSaveNoOpClickListener(this));
            builder.setNegativeButton("Cancel", new StatusCancelClickListener(this));
        } catch (Exception e) {
            StorageHelper.init();
        }

        return builder.create();
    }

    /**
     * When the context does not implement StatusDialogListener, the cast fails, the listener stays
     * null and the save handler skips the callback.
     */
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (StatusDialogListener) context;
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
            saveButton.setOnClickListener(new StatusSaveClickListener(this, dialog));
        }
    }
}
