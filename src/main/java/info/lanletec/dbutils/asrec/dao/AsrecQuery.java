/*
 * Runs two aggregate queries on the asrec table through the shared AssetDatabaseHelper: a row
 * count and a column sum. Each is built as raw SQL with a caller-supplied tail, and its first
 * cursor row is read into an AsrecCount. Errors raised while querying are wrapped in
 * AsrecDbException, and the cursor is closed in every case. count and sum are aliases of the two
 * methods.
 */
package info.lanletec.dbutils.asrec.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.asrec.exception.AsrecDbException;
import info.lanletec.dbutils.asrec.vo.AsrecCount;

/**
 * 
 * Data Access object for the table asrec <p> Database access - direct calls to DB
 */
public class AsrecQuery {
	
	/**
	 * Set from AssetDatabaseHelper.getInstance in the Context constructor. The no-arg constructor
	 * leaves it null, so only objects built with a Context can run queries.
	 */
	private AssetDatabaseHelper helper;
	
	public AsrecQuery(){
		
	}
	
	public AsrecQuery(Context aContext){
		helper = AssetDatabaseHelper.getInstance(aContext);
	}

	
	/**
	 * aWhereClause is appended after one space, so it must be a full SQL tail: "where asrec_ccod =
	 * 3" gives "select count(_Id) from asrec where asrec_ccod = 3". An empty string counts every
	 * row. SQL count() of a column skips rows where that column is NULL.
	 */
	public AsrecCount countRecords(String aWhereClause) throws AsrecDbException{
		
		AsrecCount returnValue = new AsrecCount();
	    
		StringBuffer selSql = new StringBuffer();
		selSql.append("select count(").append("_Id").append(") from ").append("asrec");
		selSql.append(" ").append(aWhereClause);
		                
        // Opened before the try, so a failure to open the database reaches the caller as thrown,
        // not as AsrecDbException.
        SQLiteDatabase db = helper.getReadableDatabase();
        
        Cursor c = null;
        
        try{
            c = db.rawQuery(selSql.toString(), null);
            // A count query returns one row with 0 even when nothing matches; if the cursor were
            // empty the result would keep its default count of 0.
            if(c.moveToFirst()){
            	
            	returnValue.setCount(c.getInt(0));
            }            
        }catch(Exception e){            
            throw new AsrecDbException(e);
        }finally{
            if (c != null) c.close(); 
        }
        
        return returnValue;
	}
	
	/**
	 * aColumnName is placed inside sum() as given, with no quoting. Only the sum of the result is
	 * set; its count stays 0.
	 */
	public AsrecCount sumOf(String aColumnName, String aWhereClause) throws AsrecDbException{
		AsrecCount returnValue = new AsrecCount();
	    
		StringBuffer selSql = new StringBuffer();
		selSql.append("select sum(").append(aColumnName).append(") from ").append("asrec");
		selSql.append(" ").append(aWhereClause);
		                
        SQLiteDatabase db = helper.getReadableDatabase();
        
        Cursor c = null;
        
        try{
            c = db.rawQuery(selSql.toString(), null);
            if(c.moveToFirst()){
            	
            	returnValue.setSum(c.getDouble(0));
            }            
        }catch(Exception e){            
            throw new AsrecDbException(e);
        }finally{
            if (c != null) c.close(); 
        }
        
        return returnValue;
	}

	// Other names the callers use for the two queries
	public AsrecCount count(String aWhereClause) throws AsrecDbException { return countRecords(aWhereClause); }
	public AsrecCount sum(String aColumnName, String aWhereClause) throws AsrecDbException { return sumOf(aColumnName, aWhereClause); }
}
