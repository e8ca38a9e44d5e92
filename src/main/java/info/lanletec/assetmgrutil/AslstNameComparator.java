/*
 * Orders Aslst objects by list name without regard to case: both names are lowercased before
 * compareTo, so "Tools" and "tools" compare equal. The activity argument is ignored.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.aslst.vo.Aslst;

import java.util.Comparator;

final class AslstNameComparator implements Comparator {
    AslstNameComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Aslst aslst1 = (Aslst)obj;
        Aslst aslst2 = (Aslst)obj2;
        return aslst1.getAslstName().toLowerCase().compareTo(aslst2.getAslstName().toLowerCase());
    }
}
