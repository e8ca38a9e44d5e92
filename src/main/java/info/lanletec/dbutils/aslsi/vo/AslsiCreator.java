/*
 * Rebuilds an Aslsi from a parcel by reading the three ints in the order writeToParcel wrote them,
 * and makes Aslsi arrays for the Parcelable framework.
 */
package info.lanletec.dbutils.aslsi.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class AslsiCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel source) {
		final Aslsi obj = new Aslsi();
		obj.rowId = source.readInt();
		obj.lscd = source.readInt();
		obj.ascd = source.readInt();
        return obj;
	}

	@Override
	public final Object[] newArray(final int size) {
		return new Aslsi[ size ];
	}
}
