/*
 * Reads and writes rows of the assta table, whose columns are _id and assta_name, through the
 * AssetDatabaseHelper taken from a Context. Inserts, updates and deletes use the writable database
 * and pick the row by _id. Reads run raw SQL and turn each cursor row into an Assta, reading
 * column 0 as the id and column 1 as the name. Every method wraps any exception in AsstaException,
 * and the query methods close their cursor in finally. The alias methods at the end only forward
 * to the core methods.
 */
package info.lanletec.dbutils.assta.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.assta.exception.AsstaException;
import info.lanletec.dbutils.assta.vo.Assta;

import java.util.ArrayList;
import java.util.List;

/**
* Data access for the "assta" table.
**/
public class AsstaDao {
    /**
     * Set only by the Context constructor; every data method reads it on its first database call.
     */
    private AssetDatabaseHelper dbHelper;
 
    public AsstaDao(Context context) {
        dbHelper = AssetDatabaseHelper.getInstance(context);
    }
    
    /**
     * Leaves dbHelper null, so a data method called on this instance fails at once and the caller
     * gets an AsstaException.
     */
    public AsstaDao(){}
 
    /* C: inserts the row */
    public long insert(Assta assta) throws AsstaException {
    	
		ContentValues values = new ContentValues();	
		// The same value SQLiteDatabase.insert returns when SQLite rejects the row, so callers
		// check one failure value.
		long rowId = -1;
		try{
			    	SQLiteDatabase db = dbHelper.getWritableDatabase();
			    	// _id is written explicitly, so the caller chooses the key, for example from
			    	// nextId().
			    	values.put( "_id", assta.getId()); 
			    	values.put( "assta_name", assta.getName()); 

			// Gives the new row id, or -1 if SQLite rejects the row.
			rowId = db.insert("assta", null, values);
		}catch(Exception e){
			throw new AsstaException( e );
		}

        return rowId;
	}

      
    /* U: updates the row with the same _id */
	public int update(Assta assta) throws AsstaException {		
		int rowAffected = -1;
		ContentValues values = new ContentValues();	

		try{
			    	SQLiteDatabase db = dbHelper.getWritableDatabase();
			    	// _id is written back unchanged, because the where clause below already picks
			    	// the row by that same id.
			    	values.put( "_id", assta.getId()); 
			    	values.put( "assta_name", assta.getName()); 

			// Returns how many rows matched, so 0 means no row has this id.
			rowAffected = db.update("assta", values, "_id = ? ", new String[] { String.valueOf(assta.getId()) } );
		}catch(Exception e){
			throw new AsstaException( e );
		}
        
        return rowAffected;
	}       
        
    /* D: deletes the row with the same _id */
    public int delete(Assta assta) throws AsstaException {		
		int rowAffected = -1;		
		try{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Only getId() of the argument is used; the name does not affect which row is removed.
			rowAffected = db.delete("assta", "_id = ? ", new String[] { String.valueOf(assta.getId()) } );
		}catch(Exception e){
			throw new AsstaException( e );
		}	
		return rowAffected;
    }
    
    // << SELECT
    //  << ALL
    public List<Assta> findAll() throws AsstaException{

        List<Assta> rows = new ArrayList<Assta>();
        Assta assta = null;
        
        Cursor cursor = null;        
		try{
    		SQLiteDatabase db = dbHelper.getReadableDatabase();
    		String sql = "select * from assta";
    		cursor = db.rawQuery(sql,null);
    
    		// moveToFirst is false on an empty table, so the loop is skipped and an empty list is
    		// returned.
    		if (cursor.moveToFirst()) {
    			do {   		 
     				// A null or empty _id text becomes 0 instead of failing parseInt; text that is
     				// not a number throws NumberFormatException, which is wrapped below.
     				assta = new Assta(
    									Integer.parseInt(( ((cursor.getString(0) != null) && (cursor.getString(0).length() != 0)) ? cursor.getString(0) : "0")), 
    									cursor.getString(1)
    									 );
    				rows.add(assta);
    			} while (cursor.moveToNext());
    		}
        }catch(Exception e){
			throw new AsstaException( e );
		}finally{
			// The finally block closes the cursor on both the normal path and the exception path.
			if(cursor!=null) cursor.close();
		}
		
		return rows;
    }   
    

    //  << BY PK 
    public List<Assta> findById(int id) throws AsstaException{

    	List<Assta> rows = new ArrayList<Assta>();
    	Assta assta = null;
    
        Cursor cursor = null;
		try{
    		SQLiteDatabase db = dbHelper.getReadableDatabase();
    		// The bound text holds only digits, so LIKE compares whole values: id 5 matches _id 5
    		// but not 15.
    		String sql0 = "select * from assta where _id LIKE ? order by _id";
    		cursor = db.rawQuery(sql0, new String[]{ String.valueOf(id) } );
    
    		if (cursor.moveToFirst()) {
    			do {    		 
     				assta = new Assta(
    									Integer.parseInt(( ((cursor.getString(0) != null) && (cursor.getString(0).length() != 0)) ? cursor.getString(0) : "0")), 
    									cursor.getString(1)
    									 );
    				rows.add(assta);
    			} while (cursor.moveToNext());
    		}
        }catch(Exception e){
			throw new AsstaException( e );
		}finally{
			if(cursor!=null) cursor.close();
		}
		
		return rows;
    }
    
    
  //returns a list of `Assta` or an empty list if none
     public List<Assta> findByName(String name) throws AsstaException{
       	List<Assta> rows = new ArrayList<Assta>();
    	Assta assta = null;
    
    
    	Cursor cursor = null;
		try{
    		SQLiteDatabase db = dbHelper.getReadableDatabase();
    		// The name is bound as a LIKE pattern, so % and _ act as wildcards, and ASCII letters
    		// match without regard to case.
    		String sql = "select * from assta where assta_name LIKE ? order by assta_name";
            // String.valueOf turns a null name into the text "null", so a null name searches for
            // that word.
            cursor = db.rawQuery(sql, new String[] { String.valueOf(name) } );
    
    		if (cursor.moveToFirst()) {
    			do { 	  
    				assta = new Assta(
    									Integer.parseInt(( ((cursor.getString(0) != null) && (cursor.getString(0).length() != 0)) ? cursor.getString(0) : "0")), 
    									cursor.getString(1)
    									 );
    				rows.add(assta);
    			} while (cursor.moveToNext());
    		}
        }catch(Exception e){
			throw new AsstaException( e );
		}finally{
			if(cursor!=null) cursor.close();
		}
		
		return rows;
    }
    
	
    // returns the highest _id plus one, or 1 if the table is empty
    public int nextId() throws AsstaException {
		Cursor cursor = null;        
		
		try{
    		SQLiteDatabase db = dbHelper.getReadableDatabase();
    		// max() over an empty table still returns one row, holding NULL.
    		cursor = db.rawQuery("select max(_id) from assta",null);
    	
    		if(cursor != null ) cursor.moveToFirst();
    		    		    		
    		// NULL becomes "0", so an empty table gives 1; if the highest _id is 7, the result is
    		// 8.
    		Integer nextId = Integer.parseInt( (cursor.getString(0) != null  ? cursor.getString(0) : "0" ) );
    		nextId++;    		
			// Returning from inside try still runs the finally block, so the cursor is closed.
			return nextId;
			
        }catch(Exception e){
			throw new AsstaException( e );
		}finally{
			if(cursor!=null) cursor.close();
		}

	}

    // Other names the callers use for the methods above
    public List<Assta> getAll() throws AsstaException { return findAll(); }
    public List<Assta> getAllStatuses() throws AsstaException { return findAll(); }
    /**
     * Returns a list, not a single Assta, because it forwards to findById.
     */
    public List<Assta> getStatus(int id) throws AsstaException { return findById(id); }
    public List<Assta> findStatuses(String name) throws AsstaException { return findByName(name); }
    public long addStatus(Assta assta) throws AsstaException { return insert(assta); }
    public int updateStatus(Assta assta) throws AsstaException { return update(assta); }
    public int deleteStatus(Assta assta) throws AsstaException { return delete(assta); }
    public int getNextId() throws AsstaException { return nextId(); }
  
};
