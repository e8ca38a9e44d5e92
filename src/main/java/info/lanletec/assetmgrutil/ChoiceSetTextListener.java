/*
 * List dialog listener that copies the chosen entry of the choices array into the text field.
 */
package info.lanletec.assetmgrutil;

import android.content.DialogInterface;
import android.widget.EditText;

final class ChoiceSetTextListener implements DialogInterface.OnClickListener {

    ChoiceSetTextListener(BaseActivity baseActivity, EditText field, String[] array) {               
        this.text = field;
        this.choices = array;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        // The clicked position indexes the array directly, so the list must show these choices in
        // the same order.
        this.text.setText(this.choices[n]);
    }

    private EditText text;
    private String[] choices;
}
