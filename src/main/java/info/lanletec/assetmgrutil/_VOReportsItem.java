package info.lanletec.assetmgrutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tile of the reports or reminders grid: its number, title, icon and colour, and for a
 * reminder the count of period units its title names (e.g. 2 for "2 weeks").
 */
public class _VOReportsItem implements Parcelable {
	int id;
	String title;
	int iconRes;
	int colorRes;
	int reportType;

	public _VOReportsItem() { }

	public _VOReportsItem(int id, String title, int iconRes, int colorRes, int reportType) {
		this.id = id;
		this.title = title;
		this.iconRes = iconRes;
		this.colorRes = colorRes;
		this.reportType = reportType;
	}

	public final int getId() { return id; }

	/** The report screen's tiles are told apart by their number. */
	public final int getType() { return id; }

	public final String getTitle() { return title; }

	public final String getLabel() { return title; }

	/** The number of period units. */
	public final int getRepeatInterval() { return reportType; }

	public final int getIconRes() { return iconRes; }

	public int describeContents() { return 0; }

	/** Write order, id, title, iconRes, colorRes then reportType, must match ReportsItemCreator. */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(id);
		parcel.writeString(title);
		parcel.writeInt(iconRes);
		parcel.writeInt(colorRes);
		parcel.writeInt(reportType);
	}

	public static final Parcelable.Creator<_VOReportsItem> CREATOR = new ReportsItemCreator();
}
