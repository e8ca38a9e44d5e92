/*
 * Rebuilds a _VONameValuePair from a Parcel, reading id, name and value in that order, which must
 * match the order they were written in.
 */
package info.lanletec.assetmgrutil;

import android.os.Parcel;

final class NameValuePairCreator implements android.os.Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		_VONameValuePair pair = new _VONameValuePair((byte) 0);
		pair.id = parcel.readInt();
		pair.name = parcel.readString();
		pair.value = parcel.readString();
		return pair;
	}

	@Override
	public final Object[] newArray(int size) {
		return new _VONameValuePair[size];
	}
}
