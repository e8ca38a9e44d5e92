/*
 * Orders Asfld objects by name without regard to case: both names are lowercased before compareTo,
 * so "Pump" and "pump" compare equal. The activity argument is ignored.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.asfld.vo.Asfld;

import java.util.Comparator;

final class AsfldNameComparator implements Comparator {
    AsfldNameComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Asfld asfld1 = (Asfld) obj;
        Asfld asfld2 = (Asfld) obj2;
        return asfld1.getName().toLowerCase().compareTo(asfld2.getName().toLowerCase());
    }
}
