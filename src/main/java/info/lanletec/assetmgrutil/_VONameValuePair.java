package info.lanletec.assetmgrutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A numbered name and value pair, e.g. a colour of the status colour spinner (name "BLACK",
 * value "000000").
 */
public class _VONameValuePair implements Parcelable {
	int id;
	String name;
	String value;

	/** Used by NameValuePairCreator, which fills the fields from the parcel. */
	_VONameValuePair(byte unused) { }

	public _VONameValuePair(int id, String value, String name) {
		this.id = id;
		this.value = value;
		this.name = name;
	}

	public final int getId() { return id; }

	public final String getName() { return name; }

	public final String getValue() { return value; }

	@Override
	public String toString() { return name; }

	public int describeContents() { return 0; }

	/** Write order, id, name then value, must match the reads in NameValuePairCreator. */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(id);
		parcel.writeString(name);
		parcel.writeString(value);
	}

	public static final Parcelable.Creator<_VONameValuePair> CREATOR = new NameValuePairCreator();
}
