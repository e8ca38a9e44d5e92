package info.lanletec.assetmgrutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.assetmgr.R;
import com.github.johnkil.print.PrintView;

import info.lanletec.dbutils.asloc.vo.Asloc;

/****************************************************************************************************
 * FileName     : LocationSelectItemView.java
 * Description  : Adapter for managing Location Selection
 ****************************************************************************************************/
final class LocationSelectItemView extends com.unnamed.b.atv.model.TreeNode.BaseNodeViewHolder<Object> {

    /**
     * Refers to the views of the most recently built row only; each call of createNodeView(node, value)
     * replaces them.
     */
    private RadioButton selector;
    private PrintView arrowIcon;

    /****************************************************************************************************
     * Define LocationSelectItemView
     ****************************************************************************************************/
    LocationSelectItemView(Context context) {
        super(context);
    }

    /**
     * Builds one row per tree node. The value must be an Asloc, or the cast throws
     * ClassCastException.
     */
    @Override
    public final View createNodeView(com.unnamed.b.atv.model.TreeNode node, Object value) {
        // retrieve location values
        Asloc location = (Asloc) value;
        // fill item view with node information
        View nodeView = LayoutInflater.from(context).inflate(R.layout.layout_selectable_item_single, null, false);
        selector = (RadioButton) nodeView.findViewById(R.id.node_selector);
        selector.setOnCheckedChangeListener(new LocationCheckListener(this, node));
        // The listener is attached first, so when node.isSelected() is true this call also fires it and
        // passes true to node.setSelected.
        selector.setChecked(node.isSelected());
        // Hidden, but it still holds the checked state that is passed on to the node.
        selector.setVisibility(View.GONE);
        arrowIcon = (PrintView) nodeView.findViewById(R.id.arrow_icon);
        TextView nodeValue = (TextView) nodeView.findViewById(R.id.node_value);
        nodeValue.setText(location.getName());
        return nodeView;
    }

    /**
     * Must run only after a row has been built, since arrowIcon is null until then. It changes
     * only the last built row's arrow.
     */
    @Override
    public final void toggle(boolean expanded) {
        // enable item expansion
        arrowIcon.setIconText(context.getResources().getString(
                expanded ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

}
