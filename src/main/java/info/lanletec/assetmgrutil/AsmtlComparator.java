/*
 * Orders Asmtl objects by primary sort value and uses the secondary sort value only to break ties.
 * Guava's ComparisonChain stops at the first comparison that is not zero. The activity argument is
 * ignored.
 */
package info.lanletec.assetmgrutil;

import com.google.common.collect.ComparisonChain;

import info.lanletec.dbutils.asmtl.vo.Asmtl;

import java.util.Comparator;

final class AsmtlComparator implements Comparator {
    AsmtlComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Asmtl asmtl1 = (Asmtl)obj;
        Asmtl asmtl2 = (Asmtl)obj2;
        return ComparisonChain.start().compare(asmtl1.getPrimarySortValue(), asmtl2.getPrimarySortValue()).compare(asmtl1.getSecondarySortValue(), asmtl2.getSecondarySortValue()).result();
    }
}
