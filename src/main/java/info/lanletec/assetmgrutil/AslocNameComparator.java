/*
 * Orders Asloc objects by name without regard to case: both names are lowercased before compareTo,
 * so "Depot" and "depot" compare equal. The activity argument is ignored.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.asloc.vo.Asloc;

import java.util.Comparator;

final class AslocNameComparator implements Comparator {
    AslocNameComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Asloc asloc1 = (Asloc)obj;
        Asloc asloc2 = (Asloc)obj2;
        return asloc1.getName().toLowerCase().compareTo(asloc2.getName().toLowerCase());
    }
}
