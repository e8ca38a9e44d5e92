/*
 * Rebuilds an Asloc from a Parcel by reading the fields in the order Asloc.writeToParcel writes
 * them. It assigns the fields directly, so no change events fire. newArray supplies typed arrays
 * for the Parcel machinery.
 */
package info.lanletec.dbutils.asloc.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class AslocParcelCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel in) {
        Asloc obj = new Asloc();
        obj.id = in.readInt();
        obj.locationCode = in.readInt();
        obj.name = in.readString();
        obj.credentials = in.readString();
        obj.description = in.readString();
        obj.address1 = in.readString();
        obj.address2 = in.readString();
        obj.address3 = in.readString();
        obj.address4 = in.readString();
        obj.postCode = in.readString();
        obj.county = in.readString();
        obj.longitude = in.readString();
        obj.latitude = in.readString();
        return obj;
    }
    
    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size whose elements are all null.
        return new Asloc[size];
    }    
}
