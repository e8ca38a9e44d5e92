package info.lanletec.assetmgrutil;

import android.content.DialogInterface;

import info.lanletec.dbutils.aslst.vo.Aslst;

import java.util.List;

/**
 * List picker of selectList: hands the tapped list to the screen's onListSelected, or null when
 * the picker is cancelled.
 */
final class ListPickClickListener2 implements DialogInterface.OnClickListener {
    private BaseActivity activity;
    private List<Aslst> lists;

    ListPickClickListener2(BaseActivity activity, List<Aslst> lists) {
        this.activity = activity;
        this.lists = lists;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.onListSelected(which >= 0 ? lists.get(which) : null);
    }
}
