/*
 * Orders Ascat objects by name with plain String.compareTo, which is case-sensitive: "Zed" sorts
 * before "apple". The activity argument is ignored.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.ascat.vo.Ascat;

import java.util.Comparator;

final class AscatNameComparator implements Comparator {
    AscatNameComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        Ascat cat1 = (Ascat)obj1;
        Ascat cat2 = (Ascat)obj2;
        return cat1.getName().compareTo(cat2.getName());
    }
}
