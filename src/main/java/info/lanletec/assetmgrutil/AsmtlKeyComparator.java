/*
 * Orders Asmtl objects by their sort key alone through a one-step ComparisonChain. Records with
 * equal keys return 0, so the sort in use decides their relative order.
 */
package info.lanletec.assetmgrutil;

import com.google.common.collect.ComparisonChain;

import info.lanletec.dbutils.asmtl.vo.Asmtl;

import java.util.Comparator;

final class AsmtlKeyComparator implements Comparator {
    AsmtlKeyComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Asmtl asmtl1 = (Asmtl)obj;
        Asmtl asmtl2 = (Asmtl)obj2;
        return ComparisonChain.start().compare(asmtl1.getSortKey(), asmtl2.getSortKey()).result();
    }
}
