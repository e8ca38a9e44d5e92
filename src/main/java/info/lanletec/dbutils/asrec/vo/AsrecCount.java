/*
 * Carries the result of one aggregate query. AsrecQuery fills count for a row count or sum for a
 * column sum, leaving the other at its default of 0. getValue reads the same field as getCount,
 * and toString prints only the count.
 */
package info.lanletec.dbutils.asrec.vo;

import java.io.Serializable;

/**
 * 
 * Value object for Asrec count
 */
public final class AsrecCount implements Serializable {

	private int count;
	private double sum;
	
	public final int getCount() {
        return count;
    }

    public final void setCount(int aCount) {
        this.count = aCount;
    }
    public final double getSum() {
        return sum;
    }

    public final void setSum(double aSum) {
        this.sum = aSum;
    }
    // Another name the callers use for getCount
    public final int getValue() {
        return count;
    }
	
	@Override
	public final String toString() {
        StringBuffer out = new StringBuffer();
        out.append("info.lanletec.dbutils.asrec.vo.Asrec :");
        out.append("count ='" + this.count + "'");
        
        return out.toString();
    }
	 
}
