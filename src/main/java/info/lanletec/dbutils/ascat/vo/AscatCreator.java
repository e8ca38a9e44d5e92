/*
 * Rebuilds an Ascat by reading its five fields in the order Ascat.writeToParcel wrote them;
 * newArray gives an Ascat array of the requested size.
 */
package info.lanletec.dbutils.ascat.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class AscatCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		Ascat instance = new Ascat();
		instance.id = source.readInt();
		instance.ccod = source.readInt();
		instance.name = source.readString();
		instance.cred = source.readString();
		instance.desc = source.readString();
		return instance;
	}
	@Override
	public final Object[] newArray(int size) {
		return new Ascat[size];
	}
}
