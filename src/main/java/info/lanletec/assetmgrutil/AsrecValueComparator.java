/*
 * Orders Asrec objects by their value text read as a float, in ascending order. Because the order
 * is numeric, "10" sorts after "9", which plain text comparison would not do.
 */
package info.lanletec.assetmgrutil;

import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.Comparator;

final class AsrecValueComparator implements Comparator {

    private BaseActivity activity;

    AsrecValueComparator(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Asrec rec0 = (Asrec)obj;
        Asrec rec1 = (Asrec)obj2;
        return compareValues(rec0, rec1);
    }

    private int compareValues(Asrec rec0, Asrec rec1) {
        int comparisonValue = 0;
        try {
            String values0 = rec0.getValue();
            String values1 = rec1.getValue();
            String number0 = values0;
            String number1 = values1;
            // A null or empty value counts as zero, so a blank record sorts together with "0" and
            // ahead of any positive value.
            if (values0 == null || values0.isEmpty()) {
                number0 = "0.00";
            }
            if (values1 == null || values1.isEmpty()) {
                number1 = "0.00";
            }
            float value0 = Float.parseFloat(number0);
            float value1 = Float.parseFloat(number1);
            comparisonValue = Float.compare(value0, value1);
        } catch (NumberFormatException e) {
            BaseActivity.reportError();
        }
        return comparisonValue;
    }
}
