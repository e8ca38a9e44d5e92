/*
 * Rebuilds an Aslst from a Parcel by reading id, name and description in the order writeToParcel
 * wrote them, assigning the fields directly so no change events fire.
 */
package info.lanletec.dbutils.aslst.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class AslstParcelCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		Aslst aslst = new Aslst();
		
		aslst.aslstId = parcel.readInt();
		aslst.aslstName = parcel.readString();
		aslst.aslstDesc = parcel.readString();
		
		return aslst;
	}
	
	@Override
	public final Object[] newArray(int size)
	{
		return new Aslst[size];
	}
}
