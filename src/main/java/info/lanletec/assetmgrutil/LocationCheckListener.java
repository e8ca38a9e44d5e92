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
    private com.a.a.a.b.a_2 callback;

    /****************************************************************************************************
     * Define LocationCheckListener
     ****************************************************************************************************/
    LocationCheckListener(LocationSelectItemView locationSelectItemView, com.a.a.a.b.a_2 node) {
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
