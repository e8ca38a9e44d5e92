package info.lanletec.assetmgrutil;

import android.widget.CompoundButton;

/****************************************************************************************************
 * FileName     : NodeCheckListener.java
 * Description  : Adapter for managing Category Selection
 ****************************************************************************************************/
final class NodeCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The node that receives every checked change of its row's radio button.
     */
    private com.a.a.a.b.a_2 callback;

    /****************************************************************************************************
     * Define NodeCheckListener
     ****************************************************************************************************/
    NodeCheckListener(SingleSelectItemView singleSelectItemView, com.a.a.a.b.a_2 node) {
        callback = node;
    }

    /**
     * Also fires for the initial setChecked made while the row is built, so node.b also receives
     * the starting state read from node.e().
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        callback.b(b);
    }
}
