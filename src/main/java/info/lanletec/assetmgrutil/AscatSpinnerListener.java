/*
 * Copies the chosen spinner item's id, narrowed from long to int, into the parent id on
 * ActivityAscatDetails; clearing the selection leaves the last parent id as it was.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("rawtypes")
final class AscatSpinnerListener implements AdapterView.OnItemSelectedListener {

    private ActivityAscatDetails activity;

    AscatSpinnerListener(ActivityAscatDetails a) {
        activity = a;
    }

    public final void onItemSelected(AdapterView adapterView, View v, int position, long id) {
        activity.parentId = (int) adapterView.getItemIdAtPosition(position);
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
