/*
 * Rebuilds an Assta from a Parcel by reading the id and then the name, the order writeToParcel
 * uses, and sets the fields without firing events.
 */
package info.lanletec.dbutils.assta.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class AsstaCreator implements Parcelable.Creator {

  public final Object createFromParcel(final Parcel parcel){
	Assta assta = new Assta();
		assta.id =
		parcel.readInt();		
		assta.name =
		parcel.readString();	return assta;
	}

	public final Object[] newArray(final int size){
		return new Assta[size];
	}

}
