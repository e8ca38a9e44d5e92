/*
 * Holds one aslsi row as three ints and carries it between Android components as a Parcelable.
 * Each setter reports its change through a PropertyChangeSupport, using the column name as the
 * property name. The all-fields constructor and AslsiCreator assign the package-visible fields
 * directly and so report nothing. The parcel format is three ints in the order rowId, lscd, ascd,
 * written here and read back by AslsiCreator.
 */
package info.lanletec.dbutils.aslsi.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.beans.PropertyChangeSupport;

/**
 * Row of the aslsi table.
 */
public class Aslsi implements Parcelable {
    /**
     * Each instance makes its own, and it is not written to the parcel, so an object read back
     * from a parcel starts with a new one.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public final static Parcelable.Creator<Aslsi> CREATOR = new AslsiCreator();

    /**
     * Default Constructor
     */
    public Aslsi() {
    }

    /**
     * Constructor with all fields
     * @param pRowId
     * @param pLscd
     * @param pAscd
     */
	public Aslsi(final int pRowId, final int pLscd, final int pAscd) {
		this.rowId = pRowId;
		this.lscd = pLscd;
		this.ascd = pAscd;
	}

	/**
	 * Package-visible so AslsiCreator can fill them without going through the setters.
	 */
	int rowId;
	int lscd;
	int ascd;

	/**
	 * rowId
	 */
	public final void setRowId(final int pRowId) {
		int oldValue = this.rowId;
		this.rowId = pRowId;
		// PropertyChangeSupport sends no event when the old and new values are equal, e.g. setting
		// 3 over 3.
		changeSupport.firePropertyChange("_id", oldValue, pRowId);
	}
	public final int getRowId() {
        return rowId;
	}
	/**
	   lscd
	 */
	public final void setLscd(final int pLscd) {
		int oldValue = this.lscd;
		this.lscd = pLscd;
		changeSupport.firePropertyChange("aslsi_lscd", oldValue, pLscd);
	}
	public final int getLscd() {
        return lscd;
	}
	/**
	   ascd
	 */
	public final void setAscd(final int pAscd) {
		int oldValue = this.ascd;
		this.ascd = pAscd;
		changeSupport.firePropertyChange("aslsi_ascd", oldValue, pAscd);
	}
	public final int getAscd() {
        return ascd;
	}
	/**
	 * Other names the callers use: the row id, the list id (lscd) and the asset id (ascd), and
	 * the two ids as sheet columns 2 and 3.
	 */
	public final void setId(final int pRowId) { setRowId(pRowId); }
	public final int getId() { return getRowId(); }
	public final void setListId(final int pLscd) { setLscd(pLscd); }
	public final int getListId() { return getLscd(); }
	public final void setAssetId(final int pAscd) { setAscd(pAscd); }
	public final int getAssetId() { return getAscd(); }
	public final int getColumn2() { return getLscd(); }
	public final int getColumn3() { return getAscd(); }
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order must match the read order in AslsiCreator.createFromParcel.
		dest.writeInt(this.rowId);
		dest.writeInt(this.lscd);
		dest.writeInt(this.ascd);
	}
	@Override
	public String toString() {
		final StringBuffer strBf = new StringBuffer();
		strBf.append("info.lanletec.dbutils.aslsi.vo.Aslsi :"
		     + " _id = '" + rowId + "'"
		     + ", aslsi_lscd = '" + lscd + "'"
		     + ", aslsi_ascd = '" + ascd + "'"
		);
		return strBf.toString();
	}
}
