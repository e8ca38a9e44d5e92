/*
 * Reads and writes rows of the SQLite table ascat through the database AssetDatabaseHelper
 * supplies, and maps each row to an Ascat. Writes key on _id. Reads run raw select queries, map
 * the first five columns by position and close the cursor in a finally block. Every failure,
 * including a number that will not parse, is rethrown wrapped in AscatException. Only the Context
 * constructor sets the helper, so the data methods need a DAO built that way.
 */
package info.lanletec.dbutils.ascat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.ascat.exception.AscatException;
import info.lanletec.dbutils.ascat.vo.Ascat;

import java.util.ArrayList;
import java.util.List;

public class AscatDao {
	private AssetDatabaseHelper dbHelper;

	/**
	 * Writes _id too, so the caller picks the key, for example from getNextId. Returns the new row
	 * id, or -1 when SQLiteDatabase.insert fails without throwing.
	 */
	public long insert(Ascat ascat) throws AscatException {
		ContentValues values = new ContentValues();
		long newRowId;
		try {
		  SQLiteDatabase db = dbHelper.getWritableDatabase();
		  values.put("_id", ascat.getId());
		  values.put("ascat_ccod", ascat.getCcod());
		  values.put("ascat_name", ascat.getName());
		  values.put("ascat_cred", ascat.getCred());
		  values.put("ascat_desc", ascat.getDesc());
		  newRowId = db.insert("ascat", null, values);
		} catch (Exception e) {
			throw new AscatException(e);
		}
		return newRowId;
	}

	/**
	 * Rewrites every column of the row whose _id equals ascat.getId(), including _id itself with
	 * its same value. Returns how many rows changed, which is 0 if no row has that id.
	 */
	public int update(Ascat ascat) throws AscatException {
		ContentValues values = new ContentValues();
		int rowId;
		try {
		  SQLiteDatabase db = dbHelper.getWritableDatabase();
		  values.put("_id", ascat.getId());
		  values.put("ascat_ccod", ascat.getCcod());
		  values.put("ascat_name", ascat.getName());
		  values.put("ascat_cred", ascat.getCred());
		  values.put("ascat_desc", ascat.getDesc());
		  String selection = "_id = ? ";
		  String[] selectionArgs = { String.valueOf(ascat.getId()) };
		  rowId = db.update("ascat", values, selection, selectionArgs);
		} catch (Exception e) {
			throw new AscatException(e);
		}
		return rowId;
	}

	/**
	 * Uses only the id and returns the number of rows deleted, 0 if none matched.
	 */
	public int delete(Ascat ascat) throws AscatException {
		int rowId;
		try {
		  SQLiteDatabase db = dbHelper.getWritableDatabase();
		  String selection = "_id = ? ";
		  String[] selectionArgs = { String.valueOf(ascat.getId()) };
		  rowId = db.delete("ascat", selection, selectionArgs);
		} catch (Exception e) {
			throw new AscatException(e);
		}
		return rowId;
	}

	public List<Ascat> getAll() throws AscatException {
		List<Ascat> list = new ArrayList<Ascat>();
		Cursor c = null;
		try {
		  SQLiteDatabase db = dbHelper.getReadableDatabase();
		  String queryAll = "select * from ascat";
		  c = db.rawQuery(queryAll, null);
		  // False on an empty table, which leaves the list empty.
		  if (c.moveToFirst()) {
			  do {
				// Columns are read by position, so the table must hold _id, ascat_ccod,
				// ascat_name, ascat_cred and ascat_desc in that order. A null or empty id or ccod
				// becomes 0, while other non-numeric text throws inside the try and surfaces as
				// AscatException.
				Ascat ascat = new Ascat(
				Integer.parseInt((c.getString(0) != null && c.getString(0).length() != 0) ? c.getString(0) : "0"), 
				Integer.parseInt((c.getString(1) != null  && c.getString(1).length() != 0) ? c.getString(1) : "0"), 
				c.getString(2), c.getString(3), c.getString(4)
				);
				list.add(ascat);
			  } while (c.moveToNext());
		  }
		} catch (Exception e) {
			throw new AscatException(e);
		} finally {
			// Runs after a return or an error alike, so the cursor is released either way.
			if (c != null) {
				 c.close();
			}
		}
		return list;
	}
	
	public List<Ascat> findById(int id) throws AscatException {
		List<Ascat> list = new ArrayList<Ascat>();
		Cursor c = null;
		try {
		  SQLiteDatabase db = dbHelper.getReadableDatabase();
		  // The id is bound as its decimal text, and with no % or _ in it LIKE matches only rows
		  // whose _id reads as that exact text, so 12 finds 12 but not 112.
		  String query = "select * from ascat where _id LIKE ? order by _id";
		  c = db.rawQuery(query, new String[] {String.valueOf(id)});
		  if (c.moveToFirst()) {
			  do {
				Ascat ascat = new Ascat(
				Integer.parseInt((c.getString(0) != null && c.getString(0).length() != 0) ? c.getString(0) : "0"), 
				Integer.parseInt((c.getString(1) != null  && c.getString(1).length() != 0) ? c.getString(1) : "0"), 
				c.getString(2), c.getString(3), c.getString(4)
				);
				list.add(ascat);
			  } while (c.moveToNext());
		  }
		} catch (Exception e) {
			throw new AscatException(e);
		} finally {
			if (c != null) {
				 c.close();
			}
		}
		return list;
	}
	
	public List<Ascat> findByCcod(int ccod) throws AscatException {
		List<Ascat> list = new ArrayList<Ascat>();
		Cursor c = null;
		try {
		  SQLiteDatabase db = dbHelper.getReadableDatabase();
		  // Same exact-text LIKE match, here on ascat_ccod and sorted by it; the three alias
		  // methods at the end of the class return this result.
		  String query = "select * from ascat where ascat_ccod LIKE ? order by ascat_ccod";
		  c = db.rawQuery(query, new String[] {String.valueOf(ccod)});
		  if (c.moveToFirst()) {
			  do {
				Ascat ascat = new Ascat(
				Integer.parseInt((c.getString(0) != null && c.getString(0).length() != 0) ? c.getString(0) : "0"), 
				Integer.parseInt((c.getString(1) != null  && c.getString(1).length() != 0) ? c.getString(1) : "0"), 
				c.getString(2), c.getString(3), c.getString(4)
				);
				list.add(ascat);
			  } while (c.moveToNext());
		  }
		} catch (Exception e) {
			throw new AscatException(e);
		} finally {
			if (c != null) {
				 c.close();
			}
		}
		return list;
	}
	
	public List<Ascat> findByName(String name) throws AscatException {
		List<Ascat> list = new ArrayList<Ascat>();
		Cursor c = null;
		try {
		  SQLiteDatabase db = dbHelper.getReadableDatabase();
		  // The name is the LIKE pattern itself, so % and _ inside it act as wildcards and ASCII
		  // letters match regardless of case.
		  String query = "select * from ascat where ascat_name LIKE ? order by ascat_name";
		  c = db.rawQuery(query, new String[] {String.valueOf(name)});
		  if (c.moveToFirst()) {
			  do {
				Ascat ascat = new Ascat(
				Integer.parseInt((c.getString(0) != null && c.getString(0).length() != 0) ? c.getString(0) : "0"), 
				Integer.parseInt((c.getString(1) != null  && c.getString(1).length() != 0) ? c.getString(1) : "0"), 
				c.getString(2), c.getString(3), c.getString(4)
				);
				list.add(ascat);
			  } while (c.moveToNext());
		  }
		} catch (Exception e) {
			throw new AscatException(e);
		} finally {
			if (c != null) {
				 c.close();
			}
		}
		return list;
	}
	
	/**
	 * Returns one more than the largest _id, so a table whose top id is 41 gives 42. On an empty
	 * table max returns NULL, which is read as 0, so the result is 1.
	 */
	public int getNextId() throws AscatException {
		Cursor c = null;
		try {
		  SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		  c = db.rawQuery("select max(_id) from ascat", null);
		  int id;
		  if (c != null) {
			c.moveToFirst();
		 }
		String idStr = c.getString(0);
		id = Integer.parseInt(idStr != null ? idStr : "0");
		id++;
		return id;
		} catch (Exception e) {
			throw new AscatException(e);
		} finally {
			if (c != null) {
				 c.close();
			}
		}
	}
	public AscatDao() {}

	public AscatDao(Context context) {
		super();
		dbHelper = AssetDatabaseHelper.getInstance(context);
	}

	// Other names the callers use for the children of a parent category by ccod
	public List<Ascat> getByParentId(int ccod) throws AscatException { return findByCcod(ccod); }
	public List<Ascat> findByParent(int ccod) throws AscatException { return findByCcod(ccod); }
	public List<Ascat> getChildren(int ccod) throws AscatException { return findByCcod(ccod); }
}
