/*
 * Value object for one asfld row, holding an int id and ten text fields, created only through its
 * no-argument constructor and then filled by setters. Each setter fires a PropertyChangeSupport
 * event named after its column, such as asfld_tabl. The object travels as a Parcelable, and
 * AsfldCreator rebuilds it by reading the fields in the same order writeToParcel writes them.
 */
package info.lanletec.dbutils.asfld.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.beans.PropertyChangeSupport;

public class Asfld implements Parcelable {
	/**
	 * Package-private so AsfldCreator, in the same package, can assign these without firing change
	 * events.
	 */
	int id;
	String tabl;
	String code;
	String name;
	String iuse;
	String chgn;
	String ext1;
	String ext2;
	String ext3;
	String ext4;
	String ext5;

	private PropertyChangeSupport changeSupport;

	{
		// Created in an initializer so every instance has it before any setter runs.
		changeSupport = new PropertyChangeSupport(this);
	}

	public final void setId(int id) {
		int oldId = this.id;
		this.id = id;
		// The int overload fires only when the id actually changes, so setting 4 over 4 sends
		// nothing. The String setters below skip the event when both values are equal and
		// non-null.
		changeSupport.firePropertyChange("_id", oldId, id);
	}

	public final int getId() {
		return id;
	}

	public final void setTabl(String tabl) {
		String oldTabl = this.tabl;
		this.tabl = tabl;
		changeSupport.firePropertyChange("asfld_tabl", oldTabl, tabl);
	}

	public final String getTabl() {
		return tabl;
	}

	public final void setCode(String code) {
		String oldCode = this.code;
		this.code = code;
		changeSupport.firePropertyChange("asfld_code", oldCode, code);
	}

	public final String getCode() {
		return code;
	}

	public final void setName(String name) {
		String oldName = this.name;
		this.name = name;
		changeSupport.firePropertyChange("asfld_name", oldName, name);
	}

	public final String getName() {
		return name;
	}

	public final void setIuse(String iuse) {
		String oldIuse = this.iuse;
		this.iuse = iuse;
		changeSupport.firePropertyChange("asfld_iuse", oldIuse, iuse);
	}

	public final String getIuse() {
		return iuse;
	}

	public final void setChgn(String chgn) {
		String oldChgn = this.chgn;
		this.chgn = chgn;
		changeSupport.firePropertyChange("asfld_chgn", oldChgn, chgn);
	}

	public final String getChgn() {
		return chgn;
	}

	/**
	 * The five ext setters follow the same pattern, each naming its event asfld_extN.
	 */
	public final void setExt1(String ext1) {
		String oldExt1 = this.ext1;
		this.ext1 = ext1;
		changeSupport.firePropertyChange("asfld_ext1", oldExt1, ext1);
	}

	public final String getExt1() {
		return ext1;
	}

	public final void setExt2(String ext2) {
		String oldExt2 = this.ext2;
		this.ext2 = ext2;
		changeSupport.firePropertyChange("asfld_ext2", oldExt2, ext2);
	}

	public final String getExt2() {
		return ext2;
	}

	public final void setExt3(String ext3) {
		String oldExt3 = this.ext3;
		this.ext3 = ext3;
		changeSupport.firePropertyChange("asfld_ext3", oldExt3, ext3);
	}

	public final String getExt3() {
		return ext3;
	}

	public final void setExt4(String ext4) {
		String oldExt4 = this.ext4;
		this.ext4 = ext4;
		changeSupport.firePropertyChange("asfld_ext4", oldExt4, ext4);
	}


	public final void setExt5(String ext5) {
		String oldExt5 = this.ext5;
		this.ext5 = ext5;
		changeSupport.firePropertyChange("asfld_ext5", oldExt5, ext5);
	}

	// The field preference columns as the backups label them
	public final String getShow() { return getIuse(); }
	public final String getCustomName() { return getExt1(); }
	public final String getFieldType() { return getExt2(); }
	public final String getValueList() { return getExt3(); }


	/**
	 * Leaves id at 0 and every text field null until the setters or AsfldCreator fill them.
	 */
	public Asfld() {
		super();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		// Eleven values go out in this order, and AsfldCreator must read the same sequence because
		// a Parcel holds no field names.
		destination.writeInt(this.id);
		destination.writeString(this.tabl);
		destination.writeString(this.code);
		destination.writeString(this.name);
		destination.writeString(this.iuse);
		destination.writeString(this.chgn);
		destination.writeString(this.ext1);
		destination.writeString(this.ext2);
		destination.writeString(this.ext3);
		destination.writeString(this.ext4);
		destination.writeString(this.ext5);
	}

	@Override
	public String toString() {
		// Lists all eleven fields under their column names, and unset text fields print as null.
		StringBuffer buffer = new StringBuffer();
		buffer.append("info.lanletec.dbutils.asfld.vo.Asfld :").append(
				" _id = '" + id + "', ").append(
				"asfld_tabl = '" + tabl + "', ").append(
				"asfld_code = '" + code + "', ").append(
				"asfld_name = '" + name + "', ").append(
				"asfld_iuse = '" + iuse + "', ").append(
				"asfld_chgn = '" + chgn + "', ").append(
				"asfld_ext1 = '" + ext1 + "', ").append(
				"asfld_ext2 = '" + ext2 + "', ").append(
				"asfld_ext3 = '" + ext3 + "', ").append(
				"asfld_ext4 = '" + ext4 + "', ").append(
				"asfld_ext5 = '" + ext5 + "'");
		return buffer.toString();
	}

	/** Static field used to regenerate object, individually or as arrays */
	public static final Parcelable.Creator<Asfld> CREATOR = new AsfldCreator();
}
