/*
 * Orders Assta objects by name without regard to case: both names are lowercased before compareTo,
 * so "Active" and "active" compare equal. The activity argument is ignored.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.assta.vo.Assta;

import java.util.Comparator;

final class AsstaNameComparator implements Comparator {
    AsstaNameComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Assta assta1 = (Assta)obj;
        Assta assta2 = (Assta)obj2;
        return assta1.getName().toLowerCase().compareTo(assta2.getName().toLowerCase());
    }
}
