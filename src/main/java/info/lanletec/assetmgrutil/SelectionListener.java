package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.ascat.vo.Ascat;
import info.lanletec.dbutils.asloc.vo.Asloc;

/**
 * Implemented by the host activity, this interface provides callback methods
 * for the activity to receive the selected category or location.
 */
public interface SelectionListener {
    /**
     * Called with a non-null selection from the OK button, just before the dialog closes.
     */
    void onCategorySelected(Ascat category);

    void onLocationSelected(Asloc location);
}
