/*
 * Value object for one ascat row, which AscatDao builds from query columns and reads back through
 * its getters when writing. Each setter fires a PropertyChangeSupport event named after the
 * matching column. The object crosses process boundaries as a Parcelable, and AscatCreator
 * restores its fields in the order writeToParcel wrote them.
 */
package info.lanletec.dbutils.ascat.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.beans.PropertyChangeSupport;

public class Ascat implements Parcelable {
	/**
	 * Package-private so AscatCreator can fill these directly without firing change events.
	 */
	int id;
	int ccod;
	String name;
	String cred;
	String desc;

	private PropertyChangeSupport changeSupport;

	{
		// Set in an initializer so that both constructors get it.
		changeSupport = new PropertyChangeSupport(this);
	}

	public Ascat(int id, int ccod, String name, String cred, String desc) {
		super();
		this.id = id;
		this.ccod = ccod;
		this.name = name;
		this.cred = cred;
		this.desc = desc;
	}

	public final void setId(int id) {
		int oldId = this.id;
		this.id = id;
		// The int overload sends no event when the value is unchanged, e.g. setting id 5 over 5.
		changeSupport.firePropertyChange("_id", oldId, id);
	}

	public final int getId() {
		return id;
	}

	public final void setCcod(int ccod) {
		int oldCcod = this.ccod;
		this.ccod = ccod;
		changeSupport.firePropertyChange("ascat_ccod", oldCcod, ccod);
	}

	public final int getCcod() {
		return ccod;
	}

	public final void setName(String name) {
		String oldName = this.name;
		this.name = name;
		changeSupport.firePropertyChange("ascat_name", oldName, name);
	}

	public final String getName() {
		return name;
	}

	public final void setCred(String cred) {
		String oldCred = this.cred;
		this.cred = cred;
		changeSupport.firePropertyChange("ascat_cred", oldCred, cred);
	}

	public final String getCred() {
		return cred;
	}

	public final void setDesc(String desc) {
		String oldDesc = this.desc;
		this.desc = desc;
		changeSupport.firePropertyChange("ascat_desc", oldDesc, desc);
	}

	public final String getDesc() {
		return desc;
	}

	// Sheet columns by position (1 is _id)
	public final int getColumn2() { return getCcod(); }
	public final String getColumn3() { return getName(); }
	public final String getColumn4() { return getCred(); }
	public final String getColumn5() { return getDesc(); }

	/**
	 * Leaves the numbers at 0 and the strings null until AscatCreator or the setters assign them.
	 */
	public Ascat() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		// The order id, ccod, name, cred, desc must match the reads in AscatCreator, or values
		// land in the wrong fields.
		destination.writeInt(this.id);
		destination.writeInt(this.ccod);
		destination.writeString(this.name);
		destination.writeString(this.cred);
		destination.writeString(this.desc);
	}

	@Override
	public String toString() {
		// Unset strings print as null, e.g. ascat_name = 'null'.
		StringBuffer buffer = new StringBuffer();
		buffer.append("info.lanletec.dbutils.ascat.vo.Ascat :").append(
				" _id = '" + id + "', ").append(
				"ascat_ccod = '" + ccod + "', ").append(
				"ascat_name = '" + name + "', ").append(
				"ascat_cred = '" + cred + "', ").append(
				"ascat_desc = '" + desc + "'");
		return buffer.toString();
	}

	/** Static field used to regenerate object, individually or as arrays */
	public static final Parcelable.Creator<Ascat> CREATOR = new AscatCreator();
}
