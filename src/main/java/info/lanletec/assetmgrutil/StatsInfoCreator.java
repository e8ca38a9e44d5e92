/*
 * Rebuilds a _VOStatsInfo from a Parcel, reading id, label, value, sub-label and sub-value in that
 * order, which must match how they were written.
 */
package info.lanletec.assetmgrutil;

import android.os.Parcel;

final class StatsInfoCreator implements android.os.Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		_VOStatsInfo info = new _VOStatsInfo();
		info.id = parcel.readInt();
		info.label = parcel.readString();
		info.value = parcel.readString();
		info.subLabel = parcel.readString();
		info.subValue = parcel.readString();
		return info;
	}

	@Override
	public final Object[] newArray(int size) {
		return new _VOStatsInfo[size];
	}
}
