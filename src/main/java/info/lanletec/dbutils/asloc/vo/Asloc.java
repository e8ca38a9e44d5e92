/*
 * Holds one asloc row as thirteen fields, an int id, an int location code and eleven strings, and
 * carries it between the database layer and Android components. AslocDao builds instances with the
 * all-field constructor and reads them through the getters. The setters report changes through
 * PropertyChangeSupport, using the table's column names as property names. Instances travel as
 * Parcels: writeToParcel writes the fields in a fixed order, and AslocParcelCreator reads them
 * back in that same order.
 */
package info.lanletec.dbutils.asloc.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.beans.PropertyChangeSupport;

public class Asloc implements Parcelable {
    /**
     * Property names fired here are the column keys AslocDao uses, such as asloc_name, not the
     * Java field names.
     */
    private PropertyChangeSupport propertyChanges = new PropertyChangeSupport(this);
    /**
     * Fields are package-private so AslocParcelCreator can fill them directly. Values set that way
     * fire no change events.
     */
    int     id;
    int     locationCode;
    String  name;
    String  credentials;
    String  description;
    String  address1;
    String  address2;
    String  address3;
    String  address4;
    String  postCode;
    String  county;
    String  longitude;
    String  latitude;
    
    /**
     * Leaves id and locationCode at 0 and every string null. AslocParcelCreator starts from this
     * state.
     */
    public Asloc() {
    }
    
    /**
     * Argument order matches the table's column order, which AslocDao relies on when it passes
     * cursor indexes 0 to 12 by position. Fields are assigned directly, so no change events fire.
     */
    public Asloc(int id, int locationCode, String name, String credentials, String description, String address1, String address2, String address3, String address4, String postCode, String county, String longitude, String latitude) {
        this.id = id;
        this.locationCode = locationCode;
        this.name = name;
        this.credentials = credentials;
        this.description = description;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.address4 = address4;
        this.postCode = postCode;
        this.county = county;
        this.longitude = longitude;
        this.latitude = latitude;
    }
    
    // getters and setters   
    public final void setId(int value) {
        // The old value is captured before assignment so the event carries both values. The int
        // overload fires nothing when they are equal, so setting id to its current value is
        // silent.
        int oldVal = this.id;
        this.id = value;
        propertyChanges.firePropertyChange("_id", oldVal, value);
    }
    public final int getId() {
        return this.id;
    }

    public final void setLocationCode(int value) {
        int oldVal = this.locationCode;
        this.locationCode = value;
        propertyChanges.firePropertyChange("asloc_lcod", oldVal, value);
    }
    public final int getLocationCode() {
        return this.locationCode;
    }

    /**
     * String setters follow the same pattern. An event fires unless the old and new values are
     * equal and non-null, so replacing null with null still fires, while replacing "A" with an
     * equal "A" does not.
     */
    public final void setName(String value) {
        String oldVal = this.name;
        this.name = value;
        propertyChanges.firePropertyChange("asloc_name", oldVal, value);
    }
    public final String getName() {
        return this.name;
    }

    public final void setCredentials(String value) {
        String oldVal = this.credentials;
        this.credentials = value;
        propertyChanges.firePropertyChange("asloc_cred", oldVal, value);
    }
    public final String getCredentials() {
        return this.credentials;
    }

    public final void setDescription(String value) {
        String oldVal = this.description;
        this.description = value;
        propertyChanges.firePropertyChange("asloc_desc", oldVal, value);
    }
    public final String getDescription() {
        return this.description;
    }

    public final void setAddress1(String value) {
        String oldVal = this.address1;
        this.address1 = value;
        propertyChanges.firePropertyChange("asloc_add1", oldVal, value);
    }
    public final String getAddress1() {
        return this.address1;
    }

    public final void setAddress2(String value) {
        String oldVal = this.address2;
        this.address2 = value;
        propertyChanges.firePropertyChange("asloc_add2", oldVal, value);
    }
    public final String getAddress2() {
        return this.address2;
    }

    public final void setAddress3(String value) {
        String oldVal = this.address3;
        this.address3 = value;
        propertyChanges.firePropertyChange("asloc_add3", oldVal, value);
    }
    public final String getAddress3() {
        return this.address3;
    }

    public final void setAddress4(String value) {
        String oldVal = this.address4;
        this.address4 = value;
        propertyChanges.firePropertyChange("asloc_add4", oldVal, value);
    }
    public final String getAddress4() {
        return this.address4;
    }

    public final void setPostCode(String value) {
        String oldVal = this.postCode;
        this.postCode = value;
        propertyChanges.firePropertyChange("asloc_zpcd", oldVal, value);
    }
    public final String getPostCode() {
        return this.postCode;
    }

    public final void setCounty(String value) {
        String oldVal = this.county;
        this.county = value;
        propertyChanges.firePropertyChange("asloc_cnty", oldVal, value);
    }
    public final String getCounty() {
        return this.county;
    }

    public final void setLongitude(String value) {
        String oldVal = this.longitude;
        this.longitude = value;
        propertyChanges.firePropertyChange("asloc_long", oldVal, value);
    }
    public final String getLongitude() {
        return this.longitude;
    }

    public final void setLatitude(String value) {
        String oldVal = this.latitude;
        this.latitude = value;
        propertyChanges.firePropertyChange("asloc_latt", oldVal, value);
    }
    public final String getLatitude() {
        return this.latitude;
    }

    // Sheet columns by position (1 is _id)
    public final int getColumn2() { return getLocationCode(); }
    /**
     * getColumnN corresponds to cursor index N-1 in AslocDao, so getColumn3 is index 2,
     * asloc_name, and getColumn13 is index 12, asloc_latt.
     */
    public final String getColumn3() { return getName(); }
    public final String getColumn4() { return getCredentials(); }
    public final String getColumn5() { return getDescription(); }
    public final String getColumn6() { return getAddress1(); }
    public final String getColumn7() { return getAddress2(); }
    public final String getColumn8() { return getAddress3(); }
    public final String getColumn9() { return getAddress4(); }
    public final String getColumn10() { return getPostCode(); }
    public final String getColumn11() { return getCounty(); }
    public final String getColumn12() { return getLongitude(); }
    public final String getColumn13() { return getLatitude(); }


    
    // implementation of the Parcelable interface
    @Override
    public int describeContents() { return 0; }
    
    /**
     * Writes the two ints and then the eleven strings. AslocParcelCreator must read them in
     * exactly this order and with matching types, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(locationCode);
        dest.writeString(name);
        dest.writeString(credentials);
        dest.writeString(description);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(address3);
        dest.writeString(address4);
        dest.writeString(postCode);
        dest.writeString(county);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }
    
    /**
     * Android locates the unparcelling creator through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<Asloc> CREATOR = new AslocParcelCreator();
    
    @Override
    public String toString() {
        // Each value is labelled with its column name and wrapped in quotes, and null fields print
        // as null, for example _id = '42', asloc_name = 'null'.
        StringBuffer buf = new StringBuffer();
        buf.append("info.lanletec.dbutils.asloc.vo.Asloc :")
                .append(" _id = '" + this.id + "', ")
                .append("asloc_lcod = '" + this.locationCode + "', ")
                .append("asloc_name = '" + this.name + "', ")
                .append("asloc_cred = '" + this.credentials + "', ")
                .append("asloc_desc = '" + this.description + "', ")
                .append("asloc_add1 = '" + this.address1 + "', ")
                .append("asloc_add2 = '" + this.address2 + "', ")
                .append("asloc_add3 = '" + this.address3 + "', ")
                .append("asloc_add4 = '" + this.address4 + "', ")
                .append("asloc_zpcd = '" + this.postCode + "', ")
                .append("asloc_cnty = '" + this.county + "', ")
                .append("asloc_long = '" + this.longitude + "', ")
                .append("asloc_latt = '" + this.latitude + "'");
        return buf.toString();
    }    
}
