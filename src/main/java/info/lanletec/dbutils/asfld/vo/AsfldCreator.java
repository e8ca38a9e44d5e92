/*
 * Restores an Asfld by reading the id and then its ten strings in the exact order
 * Asfld.writeToParcel wrote them. newArray returns an Asfld array of the given size with every
 * slot null.
 */
package info.lanletec.dbutils.asfld.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class AsfldCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		Asfld instance = new Asfld();
		instance.id = source.readInt();
		instance.tabl = source.readString();
		instance.code = source.readString();
		instance.name = source.readString();
		instance.iuse = source.readString();
		instance.chgn = source.readString();
		instance.ext1 = source.readString();
		instance.ext2 = source.readString();
		instance.ext3 = source.readString();
		instance.ext4 = source.readString();
		instance.ext5 = source.readString();
		return instance;
	}
	@Override
	public final Object[] newArray(int size) {
		return new Asfld[size];
	}
}
