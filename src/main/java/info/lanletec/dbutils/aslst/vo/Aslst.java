/*
 * Holds one record with an integer id, a name and a description, and lets Android pass it between
 * components as a Parcel. Each setter stores the new value and then reports the change through a
 * PropertyChangeSupport, under property names that match the record's column names. writeToParcel
 * writes id, name and description in that order, and AslstParcelCreator reads them back the same
 * way straight into the package-private fields.
 */
package info.lanletec.dbutils.aslst.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.beans.PropertyChangeSupport;

public class Aslst implements Parcelable
{
	/**
	 * Created in both constructors so the setters never see it null; AslstParcelCreator relies on
	 * the no-arg one.
	 */
	private PropertyChangeSupport changeSupport;
	
	int aslstId;
	String aslstName;
	String aslstDesc;
	
	public Aslst()
	{
		changeSupport = new PropertyChangeSupport(this);
	}
	
	public Aslst(int id, String name, String desc)
	{
		changeSupport = new PropertyChangeSupport(this);
		
		aslstId = id;
		aslstName = name;
		aslstDesc = desc;
	}
	
	public static final Parcelable.Creator<Aslst> CREATOR = new AslstParcelCreator();
	
	public final void setAslstId(int i) 
	{ 
		int oi = aslstId;
		aslstId = i;
		// The int overload of firePropertyChange sends no event when the old and new id are equal.
		changeSupport.firePropertyChange("_id",oi,i); 
	}
	
	public final int getAslstId() 
	{ 
		return aslstId;
	}
	
	public final void setAslstName(String i) 
	{ 
		String oi = aslstName;
		aslstName = i;
		changeSupport.firePropertyChange("aslst_name",oi,i); 
	}
	
	public final String getAslstName() 
	{ 
		return aslstName;
	}
	
	public final void setAslstDesc(String i) 
	{ 
		String oi = aslstDesc;
		aslstDesc = i;
		changeSupport.firePropertyChange("aslst_desc",oi,i); 
	}
	
	public final String getAslstDesc() 
	{ 
		return aslstDesc;
	}
	
	// Other names the callers use: getId() the id, getName() the name, and the name and
	// description as sheet columns 2 and 3
	public final int getId() { return aslstId; }
	public final String getName() { return aslstName; }
	public final String getColumn2() { return aslstName; }
	public final String getColumn3() { return aslstDesc; }
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel p, int flags)
	{
		// This order must match the reads in AslstParcelCreator.createFromParcel, or values land
		// in the wrong fields.
		p.writeInt(aslstId);
		p.writeString(aslstName);
		p.writeString(aslstDesc);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
	
		sb.append("info.lanletec.dbutils.aslst.vo.Aslst :");
		sb.append(" _id = '"+aslstId+"'");
		sb.append(", aslst_name = '"+aslstName+"'");
		sb.append(", aslst_desc = '"+aslstDesc+"'");
		
		return sb.toString();
	}
}
