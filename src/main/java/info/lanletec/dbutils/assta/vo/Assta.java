/*
 * Holds one assta row, an integer id and a name. The setters fire property-change events named
 * after the table columns. The class moves across Parcels: writeToParcel writes the row and
 * AsstaCreator reads it back.
 */
package info.lanletec.dbutils.assta.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.beans.PropertyChangeSupport;

public class Assta implements Parcelable {

/**
 * Constructors 
 */

  public Assta() { }

  /**
   * Assigns the fields directly, so no change events fire during construction.
   */
  public Assta(int id, String name) {
	  this.id = id;
	  this.name = name;
	  
}

/**
 *  Fields
 *
 */

/** @field id */
   int id;	
/** @field name */
   String name;	

/**
 * Methods and Event Support
 */

private PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );
	
   public final void setId(int id) {
	int oldId = this.id;
	this.id = id;
	// PropertyChangeSupport fires nothing when the old and new values are equal.
	this.changeSupport.firePropertyChange( "_id", oldId, id );
	}
   public final int getId() {return id;}	
   public final void setName(String name) {
	String oldName = this.name;
	this.name = name;
	this.changeSupport.firePropertyChange( "assta_name", oldName, name );
	}
   public final String getName() {return name;}
   // The name as sheet column 2
   public final String getColumn2() {return getName();}

  public int describeContents () {
	return 0;
	}
  /**
   * The id is written before the name; AsstaCreator must read them in this same order.
   */
  public void writeToParcel(final Parcel parcel, int flags){
		parcel.writeInt(getId());			
		parcel.writeString( getName());			
  }

  @Override
  public String toString(){
  	// For id 3 and name x this gives "info.lanletec.dbutils.assta.vo.Assta : _id = '3', assta_name
  	// = 'x'".
  	StringBuffer sb = new StringBuffer().append(Assta.class.getName() + " :");
  	sb.append(" _id = " + "'" + this.id + "',");  	sb.append(" assta_name = " + "'" + this.name + "'");
  	return sb.toString();
  }  

/** implements Parcelable */
	public static final Parcelable.Creator<Assta> CREATOR = new AsstaCreator();	

}
