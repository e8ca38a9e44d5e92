package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.aslst.vo.Aslst;
import info.lanletec.dbutils.asrec.vo.Asrec;
import info.lanletec.dbutils.assta.vo.Assta;

/**
 * Implemented by a screen that lets the user pick a record; besides the category and location of
 * the tree dialog it receives the picked asset, status or list.
 */
public interface RecordSelectionListener extends SelectionListener {
    void onAssetSelected(Asrec asset);

    void onStatusSelected(Assta status);

    void onListSelected(Aslst list);
}
