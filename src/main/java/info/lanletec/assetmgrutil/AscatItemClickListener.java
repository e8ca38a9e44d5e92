/*
 * Turns a tap on the category grid into calls on ActivityAscatList: the Ascat at the tapped
 * position is selected by id and opened by name, then the activity's action mode decides the next
 * step.
 */
package info.lanletec.assetmgrutil;

import android.view.View;
import android.widget.AdapterView;

import info.lanletec.dbutils.ascat.vo.Ascat;

final class AscatItemClickListener implements AdapterView.OnItemClickListener {

    private ActivityAscatList activity;

    AscatItemClickListener(ActivityAscatList activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Ascat ascat = (Ascat)activity.gridView.getItemAtPosition(position);

        activity.selectCategory(ascat.getId());
        activity.openCategory(ascat.getName());

        // With no action mode active the options dialog opens; otherwise the activity refreshes
        // its current selected position.
        if (activity.actionMode == null)
            activity.showOptionsDialog((android.support.v7.view.ActionMode) null);
        else
            activity.updateSelection(activity.getSelectedPosition());
    }
}
