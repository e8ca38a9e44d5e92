/*
 * Reads and writes rows of the SQLite table asmtl, each mapped to an Asmtl with 24 fields, through
 * the helper that the Context constructor fetches. Each public data method opens the database
 * inside a try block and rethrows any failure, opening errors included, as AsmtlException. The
 * find methods run a raw select, turn each cursor row into an Asmtl with the same positional
 * mapping, and close the cursor in a finally block. insert writes the id held by the object rather
 * than letting SQLite assign one, and nextId gives one more than the current maximum; the methods
 * at the end are second names that delegate to the ones above.
 */
package info.lanletec.dbutils.asmtl.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.asmtl.exception.AsmtlException;
import info.lanletec.dbutils.asmtl.vo.Asmtl;

import java.util.ArrayList;
import java.util.List;

public class AsmtlDao
{
	/**
	 * Obtained from AssetDatabaseHelper.getInstance; this DAO opens databases through it but never
	 * closes it.
	 */
	private AssetDatabaseHelper dbManager;
	
	/**
	 * The 24 known column names; columnName accepts only these, so findBetween never splices
	 * caller text into its SQL. Rows from select * are read by position 0 to 23 in the table's own
	 * column order, not this array's.
	 */
	private static final String[] COLUMNS =
		{
			"_id","asmtl_ascd","asmtl_cost","asmtl_date","asmtl_time","asmtl_desc",
			"asmtl_ext0","asmtl_ext1","asmtl_ext2","asmtl_ext3","asmtl_ext4","asmtl_ext5",
			"asmtl_ext6","asmtl_ext7","asmtl_ext8","asmtl_ext9","asmtl_exta","asmtl_extb",
			"asmtl_extc","asmtl_extd","asmtl_exte","asmtl_extf","asmtl_expd","asmtl_rmdr"
		};
	
	/**
	 * Leaves dbManager unset, so any later database call fails with AsmtlException around a
	 * NullPointerException; the Context constructor is the one that gives a working DAO.
	 */
	public AsmtlDao()
	{
	}
	
	/**
	 * Maps caller text to the exact stored column name by trimming it and comparing ignoring case,
	 * so " ASMTL_DATE " gives "asmtl_date"; null or a name not in COLUMNS gives null.
	 */
	private static String columnName(String field)
	{
		if(field != null)
		{
			String f = field.trim();
			for(String c : COLUMNS)
			{
				if(c.equalsIgnoreCase(f))
				{
					return c;
				}
			}
		}
		return null;
	}
	
	public AsmtlDao(Context context)
	{
		dbManager = AssetDatabaseHelper.getInstance(context);
	}
	
	public long insert(Asmtl asmtl) throws AsmtlException
	{
		
		ContentValues values = new ContentValues();
		
		try
		{
			// Opened inside the try so that a failure to open the database is also wrapped in
			// AsmtlException.
			SQLiteDatabase db = dbManager.getWritableDatabase();
			// _id is taken from the object rather than left for SQLite to assign, so the caller
			// must set it first, for example from nextId.
			values.put("_id",asmtl.getAsmtlId());
			values.put("asmtl_ascd",asmtl.getAsmtlAscd());
			values.put("asmtl_cost",asmtl.getAsmtlCost());
			values.put("asmtl_date",asmtl.getAsmtlDate());
			values.put("asmtl_time",asmtl.getAsmtlTime());
			values.put("asmtl_desc",asmtl.getAsmtlDesc());
			values.put("asmtl_ext0",asmtl.getAsmtlExt0());
			values.put("asmtl_ext1",asmtl.getAsmtlExt1());
			values.put("asmtl_ext2",asmtl.getAsmtlExt2());
			values.put("asmtl_ext3",asmtl.getAsmtlExt3());
			values.put("asmtl_ext4",asmtl.getAsmtlExt4());
			values.put("asmtl_ext5",asmtl.getAsmtlExt5());
			values.put("asmtl_ext6",asmtl.getAsmtlExt6());
			values.put("asmtl_ext7",asmtl.getAsmtlExt7());
			values.put("asmtl_ext8",asmtl.getAsmtlExt8());
			values.put("asmtl_ext9",asmtl.getAsmtlExt9());
			values.put("asmtl_exta",asmtl.getAsmtlExta());
			values.put("asmtl_extb",asmtl.getAsmtlExtb());
			values.put("asmtl_extc",asmtl.getAsmtlExtc());
			values.put("asmtl_extd",asmtl.getAsmtlExtd());
			values.put("asmtl_exte",asmtl.getAsmtlExte());
			values.put("asmtl_extf",asmtl.getAsmtlExtf());
			values.put("asmtl_expd",asmtl.getAsmtlExpd());
			values.put("asmtl_rmdr",asmtl.getAsmtlRmdr());
			
			// SQLiteDatabase.insert returns -1 when the insert fails instead of throwing, so
			// callers must check the result; otherwise it is the new row id.
			return db.insert("asmtl",null,values);
		}
		catch(Exception e)
		{
			// Any runtime failure, such as a null asmtl, reaches the caller as AsmtlException with
			// the original as its cause.
			throw new AsmtlException(e);
		}
	}
	
	public int update(Asmtl asmtl) throws AsmtlException
	{
		
		ContentValues values = new ContentValues();
		
		try
		{
			SQLiteDatabase db = dbManager.getWritableDatabase();
			// Every column is rewritten, _id included; because the WHERE clause matches that same
			// id, the key itself never changes here.
			values.put("_id",asmtl.getAsmtlId());
			values.put("asmtl_ascd",asmtl.getAsmtlAscd());
			values.put("asmtl_cost",asmtl.getAsmtlCost());
			values.put("asmtl_date",asmtl.getAsmtlDate());
			values.put("asmtl_time",asmtl.getAsmtlTime());
			values.put("asmtl_desc",asmtl.getAsmtlDesc());
			values.put("asmtl_ext0",asmtl.getAsmtlExt0());
			values.put("asmtl_ext1",asmtl.getAsmtlExt1());
			values.put("asmtl_ext2",asmtl.getAsmtlExt2());
			values.put("asmtl_ext3",asmtl.getAsmtlExt3());
			values.put("asmtl_ext4",asmtl.getAsmtlExt4());
			values.put("asmtl_ext5",asmtl.getAsmtlExt5());
			values.put("asmtl_ext6",asmtl.getAsmtlExt6());
			values.put("asmtl_ext7",asmtl.getAsmtlExt7());
			values.put("asmtl_ext8",asmtl.getAsmtlExt8());
			values.put("asmtl_ext9",asmtl.getAsmtlExt9());
			values.put("asmtl_exta",asmtl.getAsmtlExta());
			values.put("asmtl_extb",asmtl.getAsmtlExtb());
			values.put("asmtl_extc",asmtl.getAsmtlExtc());
			values.put("asmtl_extd",asmtl.getAsmtlExtd());
			values.put("asmtl_exte",asmtl.getAsmtlExte());
			values.put("asmtl_extf",asmtl.getAsmtlExtf());
			values.put("asmtl_expd",asmtl.getAsmtlExpd());
			values.put("asmtl_rmdr",asmtl.getAsmtlRmdr());
			
			// Returns the number of rows changed, 0 when no row has this id.
			return db.update("asmtl",values,"_id = ? ",new String[]{String.valueOf(asmtl.getAsmtlId())});
		}
		catch(Exception e)
		{
			throw new AsmtlException(e);
		}
	}
	
	public int delete(Asmtl asmtl) throws AsmtlException
	{
		
		try
		{
			SQLiteDatabase db = dbManager.getWritableDatabase();
			// Only the object's id is used and its other fields are ignored; returns the number of
			// rows removed, 0 if none matched.
			return db.delete("asmtl","_id = ? ",new String[]{String.valueOf(asmtl.getAsmtlId())});
		}
		catch(Exception e)
		{
			throw new AsmtlException(e);
		}
	}
	
	// field must name a column of asmtl; start and end are bound as query arguments
	public List<Asmtl> findBetween(String field, String start, String end) throws AsmtlException
	{
		List<Asmtl> list = new ArrayList<Asmtl>();
		
		String column = columnName(field);
		
		// Checked before the try so an unknown or null field fails without opening the database,
		// giving an AsmtlException whose cause is an IllegalArgumentException naming the field.
		if(column == null)
		{
			throw new AsmtlException(new IllegalArgumentException("Unknown column: " + field));
		}
		
		StringBuilder sql = new StringBuilder();
		
		sql.append("select * from asmtl");
		sql.append(" where ");
		// Only a name from COLUMNS can be appended here, since column came from columnName.
		sql.append(column);
		sql.append(" between ? and ?");
		
		Cursor cursor = null;
		
		try
		{
			SQLiteDatabase db = dbManager.getReadableDatabase();
			// String.valueOf turns a null bound into the text "null", which is then compared as an
			// ordinary value; BETWEEN includes both ends.
			cursor = db.rawQuery(sql.toString(),new String[]{String.valueOf(start),String.valueOf(end)});
			
			// An empty result leaves moveToFirst false, so the method returns an empty list, never
			// null.
			if(cursor.moveToFirst())
			{
				do
				{
					// Columns 0 and 1 are parsed as ints, with null or empty text read as 0 and
					// "17" as 17; other non-numeric text throws NumberFormatException, wrapped
					// below. The remaining 22 columns pass through as strings.
					Asmtl vo = 
						new Asmtl
						(
							Integer.parseInt((cursor.getString(0) != null && cursor.getString(0).length() != 0) ? cursor.getString(0) : "0"),
							Integer.parseInt((cursor.getString(1) != null && cursor.getString(1).length() != 0) ? cursor.getString(1) : "0"),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getString(7),
							cursor.getString(8),
							cursor.getString(9),
							cursor.getString(10),
							cursor.getString(11),
							cursor.getString(12),
							cursor.getString(13),
							cursor.getString(14),
							cursor.getString(15),
							cursor.getString(16),
							cursor.getString(17),
							cursor.getString(18),
							cursor.getString(19),
							cursor.getString(20),
							cursor.getString(21),
							cursor.getString(22),
							cursor.getString(23)
						);
					list.add(vo);
				}
				while(cursor.moveToNext());
			}
		}
		catch(Exception e)
		{
			throw new AsmtlException(e);
		}
		finally
		{
			// The finally block runs on success and on failure, so no cursor is left open.
			if(cursor != null)
			{
				cursor.close();
			}
		}
		
		return list;
		
	}
	

	public List<Asmtl> findAll() throws AsmtlException
		{
			List<Asmtl> list = new ArrayList<Asmtl>();
		
			// No filter and no ORDER BY, so rows come back in whatever order SQLite returns them.
			String sql = "select * from asmtl";
		
			Cursor cursor = null;
		
			try
			{
				SQLiteDatabase db = dbManager.getReadableDatabase();
				cursor = db.rawQuery(sql,null);
			
				if(cursor.moveToFirst())
				{
					do
					{
						// Same positional mapping as findBetween; a change to the table's columns
						// has to be made in all five find methods.
						Asmtl vo = 
							new Asmtl
							(
								Integer.parseInt((cursor.getString(0) != null && cursor.getString(0).length() != 0) ? cursor.getString(0) : "0"),
								Integer.parseInt((cursor.getString(1) != null && cursor.getString(1).length() != 0) ? cursor.getString(1) : "0"),
								cursor.getString(2),
								cursor.getString(3),
								cursor.getString(4),
								cursor.getString(5),
								cursor.getString(6),
								cursor.getString(7),
								cursor.getString(8),
								cursor.getString(9),
								cursor.getString(10),
								cursor.getString(11),
								cursor.getString(12),
								cursor.getString(13),
								cursor.getString(14),
								cursor.getString(15),
								cursor.getString(16),
								cursor.getString(17),
								cursor.getString(18),
								cursor.getString(19),
								cursor.getString(20),
								cursor.getString(21),
								cursor.getString(22),
								cursor.getString(23)
							);
						list.add(vo);
					}
					while(cursor.moveToNext());
				}
			}
			catch(Exception e)
			{
				throw new AsmtlException(e);
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		
			return list;
		
		}
	

	public List<Asmtl> findById(int id) throws AsmtlException
		{
			List<Asmtl> list = new ArrayList<Asmtl>();
		
			// LIKE with the id's digits and no wildcard matches only _id values whose text equals
			// it, so 7 matches 7 but not 17.
			String sql = "select * from asmtl where _id LIKE ? order by _id";
		
			Cursor cursor = null;
		
			try
			{
				SQLiteDatabase db = dbManager.getReadableDatabase();
				cursor = db.rawQuery(sql,new String[]{String.valueOf(id)});
			
				if(cursor.moveToFirst())
				{
					do
					{
						Asmtl vo = 
							new Asmtl
							(
								Integer.parseInt((cursor.getString(0) != null && cursor.getString(0).length() != 0) ? cursor.getString(0) : "0"),
								Integer.parseInt((cursor.getString(1) != null && cursor.getString(1).length() != 0) ? cursor.getString(1) : "0"),
								cursor.getString(2),
								cursor.getString(3),
								cursor.getString(4),
								cursor.getString(5),
								cursor.getString(6),
								cursor.getString(7),
								cursor.getString(8),
								cursor.getString(9),
								cursor.getString(10),
								cursor.getString(11),
								cursor.getString(12),
								cursor.getString(13),
								cursor.getString(14),
								cursor.getString(15),
								cursor.getString(16),
								cursor.getString(17),
								cursor.getString(18),
								cursor.getString(19),
								cursor.getString(20),
								cursor.getString(21),
								cursor.getString(22),
								cursor.getString(23)
							);
						list.add(vo);
					}
					while(cursor.moveToNext());
				}
			}
			catch(Exception e)
			{
				throw new AsmtlException(e);
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		
			return list;
		
		}
	

	public List<Asmtl> findByAscd(int ascd) throws AsmtlException
		{
			List<Asmtl> list = new ArrayList<Asmtl>();
		
			// Matches asmtl_ascd by the text of ascd, the same way findById matches _id.
			String sql = "select * from asmtl where asmtl_ascd LIKE ? order by asmtl_ascd";
		
			Cursor cursor = null;
		
			try
			{
				SQLiteDatabase db = dbManager.getReadableDatabase();
				cursor = db.rawQuery(sql,new String[]{String.valueOf(ascd)});
			
				if(cursor.moveToFirst())
				{
					do
					{
						Asmtl vo = 
							new Asmtl
							(
								Integer.parseInt((cursor.getString(0) != null && cursor.getString(0).length() != 0) ? cursor.getString(0) : "0"),
								Integer.parseInt((cursor.getString(1) != null && cursor.getString(1).length() != 0) ? cursor.getString(1) : "0"),
								cursor.getString(2),
								cursor.getString(3),
								cursor.getString(4),
								cursor.getString(5),
								cursor.getString(6),
								cursor.getString(7),
								cursor.getString(8),
								cursor.getString(9),
								cursor.getString(10),
								cursor.getString(11),
								cursor.getString(12),
								cursor.getString(13),
								cursor.getString(14),
								cursor.getString(15),
								cursor.getString(16),
								cursor.getString(17),
								cursor.getString(18),
								cursor.getString(19),
								cursor.getString(20),
								cursor.getString(21),
								cursor.getString(22),
								cursor.getString(23)
							);
						list.add(vo);
					}
					while(cursor.moveToNext());
				}
			}
			catch(Exception e)
			{
				throw new AsmtlException(e);
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		
			return list;
		
		}
	

	public List<Asmtl> findByDesc(String desc) throws AsmtlException
		{
			List<Asmtl> list = new ArrayList<Asmtl>();
		
			// desc is used as the LIKE pattern, so callers can pass % and _ wildcards, as in
			// "%pump%"; SQLite's LIKE ignores ASCII case, and a null desc is bound as the text
			// "null".
			String sql = "select * from asmtl where asmtl_desc LIKE ? order by asmtl_desc";
		
			Cursor cursor = null;
		
			try
			{
				SQLiteDatabase db = dbManager.getReadableDatabase();
				cursor = db.rawQuery(sql,new String[]{String.valueOf(desc)});
			
				if(cursor.moveToFirst())
				{
					do
					{
						Asmtl vo = 
							new Asmtl
							(
								Integer.parseInt((cursor.getString(0) != null && cursor.getString(0).length() != 0) ? cursor.getString(0) : "0"),
								Integer.parseInt((cursor.getString(1) != null && cursor.getString(1).length() != 0) ? cursor.getString(1) : "0"),
								cursor.getString(2),
								cursor.getString(3),
								cursor.getString(4),
								cursor.getString(5),
								cursor.getString(6),
								cursor.getString(7),
								cursor.getString(8),
								cursor.getString(9),
								cursor.getString(10),
								cursor.getString(11),
								cursor.getString(12),
								cursor.getString(13),
								cursor.getString(14),
								cursor.getString(15),
								cursor.getString(16),
								cursor.getString(17),
								cursor.getString(18),
								cursor.getString(19),
								cursor.getString(20),
								cursor.getString(21),
								cursor.getString(22),
								cursor.getString(23)
							);
						list.add(vo);
					}
					while(cursor.moveToNext());
				}
			}
			catch(Exception e)
			{
				throw new AsmtlException(e);
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		
			return list;
		
		}
	

	public List<Asmtl> findByExpd(String expd) throws AsmtlException
		{
			List<Asmtl> list = new ArrayList<Asmtl>();
		
			// expd is a LIKE pattern in the same way as desc in findByDesc, with results sorted by
			// asmtl_expd.
			String sql = "select * from asmtl where asmtl_expd LIKE ? order by asmtl_expd";
		
			Cursor cursor = null;
		
			try
			{
				SQLiteDatabase db = dbManager.getReadableDatabase();
				cursor = db.rawQuery(sql,new String[]{String.valueOf(expd)});
			
				if(cursor.moveToFirst())
				{
					do
					{
						Asmtl vo = 
							new Asmtl
							(
								Integer.parseInt((cursor.getString(0) != null && cursor.getString(0).length() != 0) ? cursor.getString(0) : "0"),
								Integer.parseInt((cursor.getString(1) != null && cursor.getString(1).length() != 0) ? cursor.getString(1) : "0"),
								cursor.getString(2),
								cursor.getString(3),
								cursor.getString(4),
								cursor.getString(5),
								cursor.getString(6),
								cursor.getString(7),
								cursor.getString(8),
								cursor.getString(9),
								cursor.getString(10),
								cursor.getString(11),
								cursor.getString(12),
								cursor.getString(13),
								cursor.getString(14),
								cursor.getString(15),
								cursor.getString(16),
								cursor.getString(17),
								cursor.getString(18),
								cursor.getString(19),
								cursor.getString(20),
								cursor.getString(21),
								cursor.getString(22),
								cursor.getString(23)
							);
						list.add(vo);
					}
					while(cursor.moveToNext());
				}
			}
			catch(Exception e)
			{
				throw new AsmtlException(e);
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		
			return list;
		
		}
	

	
	// One more than the largest _id in the table
	public int nextId() throws AsmtlException
	{
		String str = null;
		int ai = 0;
		Cursor cursor = null;
		
		try
		{
			SQLiteDatabase db = dbManager.getReadableDatabase();
			// max over an empty table yields one row holding NULL, read as 0 below, so the first
			// id is 1; with a maximum of 41 the result is 42.
			cursor = db.rawQuery("select max(_id) from asmtl",null);
			
			if(cursor != null)
			{
				cursor.moveToFirst();
			}
			
			str = cursor.getString(0);
			
			// A stored _id that is not numeric text makes parseInt throw, and the caller gets that
			// as AsmtlException.
			ai = Integer.parseInt(str == null ? "0" : str);
		}
		catch(Exception e)
		{
			throw new AsmtlException(e);
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}

		return ai+1;
	}

	// Other names the callers use for the methods above
	public List<Asmtl> findByDateRange(String field, String start, String end) throws AsmtlException { return findBetween(field, start, end); }
	/**
	 * Each alias adds no behaviour and throws the same AsmtlException as the method it calls.
	 */
	public List<Asmtl> getAll() throws AsmtlException { return findAll(); }
	public List<Asmtl> getById(int id) throws AsmtlException { return findById(id); }
	public List<Asmtl> getByAssetId(int ascd) throws AsmtlException { return findByAscd(ascd); }
	public List<Asmtl> searchByDescription(String desc) throws AsmtlException { return findByDesc(desc); }
	public int getNextId() throws AsmtlException { return nextId(); }
	
}
