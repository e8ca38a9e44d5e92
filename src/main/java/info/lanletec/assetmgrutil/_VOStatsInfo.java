package info.lanletec.assetmgrutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Figures shown on a category, location or status row: the number of children (id), the
 * record's own asset count and value (label, value) and the totals with the children's assets
 * (subLabel, subValue).
 */
public class _VOStatsInfo implements Parcelable {
	int id;
	String label;
	String value;
	String subLabel;
	String subValue;

	public _VOStatsInfo() { }

	/** Number of child records. */
	public final void setChildCount(int count) { this.id = count; }

	/** Own asset count. */
	public final void setAssetCount(String count) { this.label = count; }

	/** Own asset value, formatted. */
	public final void setAssetValue(String amount) { this.value = amount; }

	/** Asset count including the children's assets. */
	public final void setTotalAssetCount(String count) { this.subLabel = count; }

	/** Asset value including the children's assets, formatted. */
	public final void setTotalAssetValue(String amount) { this.subValue = amount; }

	public final String getAssetCount() { return label; }

	public final String getAssetValue() { return value; }

	public final String getValue() { return value; }

	public final int getSubCategoryCount() { return id; }

	public final int getSubLocationCount() { return id; }

	public int describeContents() { return 0; }

	/** Write order, id, label, value, subLabel then subValue, must match StatsInfoCreator. */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(id);
		parcel.writeString(label);
		parcel.writeString(value);
		parcel.writeString(subLabel);
		parcel.writeString(subValue);
	}

	public static final Parcelable.Creator<_VOStatsInfo> CREATOR = new StatsInfoCreator();
}
