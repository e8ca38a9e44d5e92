package info.lanletec.assetmgrutil;

import android.widget.CompoundButton;

/****************************************************************************************************
 * FileName     : LocationCheckListener.java
 * Description  : Adapter for managing Location Selection
 ****************************************************************************************************/
final class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The node that receives every checked change of its row's radio button.
     */
    private com.unnamed.b.atv.model.TreeNode callback;

    /****************************************************************************************************
     * Define LocationCheckListener
     ****************************************************************************************************/
    LocationCheckListener(LocationSelectItemView locationSelectItemView, com.unnamed.b.atv.model.TreeNode node) {
        callback = node;
    }

    /**
     * Also fires for the initial setChecked made while the row is built, so node.setSelected also receives
     * the starting state read from node.isSelected().
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        callback.setSelected(b);
    }
}
