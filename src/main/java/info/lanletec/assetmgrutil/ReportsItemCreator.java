/*
 * Rebuilds a _VOReportsItem from a Parcel by reading id, title, icon resource, color resource and
 * report type in that order, which the writing side must match.
 */
package info.lanletec.assetmgrutil;

import android.os.Parcel;

final class ReportsItemCreator implements android.os.Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		_VOReportsItem value = new _VOReportsItem();
		value.id = parcel.readInt();
		value.title = parcel.readString();
		value.iconRes = parcel.readInt();
		value.colorRes = parcel.readInt();
		value.reportType = parcel.readInt();
		return value;
	}

	@Override
	public final Object[] newArray(int size) {
		return new _VOReportsItem[size];
	}
}
