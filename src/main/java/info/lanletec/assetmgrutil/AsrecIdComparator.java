/*
 * Orders Asrec objects by ascending id by subtracting the ids. For example, ids 3 and 7 give -4,
 * so 3 sorts first.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.Comparator;

final class AsrecIdComparator implements Comparator {
    AsrecIdComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Asrec asrec1 = (Asrec)obj;
        Asrec asrec2 = (Asrec)obj2;
        return asrec1.getId() - asrec2.getId();
    }
}
