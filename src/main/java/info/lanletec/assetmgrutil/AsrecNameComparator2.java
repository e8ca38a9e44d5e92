/*
 * Orders Asrec objects by name without regard to case: both names are lowercased before compareTo,
 * so "Laptop" and "laptop" compare equal. The activity argument is ignored.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.Comparator;

final class AsrecNameComparator2 implements Comparator {
    AsrecNameComparator2(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Asrec asrec1 = (Asrec)obj;
        Asrec asrec2 = (Asrec)obj2;
        return asrec1.getName().toLowerCase().compareTo(asrec2.getName().toLowerCase());
    }
}
