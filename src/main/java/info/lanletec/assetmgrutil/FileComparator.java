/*
 * Orders File objects by their abstract pathnames through File.compareTo. The activity argument is
 * ignored.
 */
package info.lanletec.assetmgrutil;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator {
    FileComparator(BaseActivity activity) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        File f1 = (File)obj;
        File f2 = (File)obj2;
        return f1.compareTo(f2);
    }
}
