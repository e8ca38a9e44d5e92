/*
 * Reads and writes rows of the aslst table through the database helper obtained from a Context;
 * each row is an integer _id with a name and a description. Writes map an Aslst to ContentValues
 * by column name. Reads walk a cursor and build one Aslst per row, closing the cursor whether or
 * not the read succeeds. Any exception reaches the caller wrapped in AslstException, and getAll
 * and getById forward to findAll and findById.
 */
package info.lanletec.dbutils.aslst.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.aslst.exception.AslstException;
import info.lanletec.dbutils.aslst.vo.Aslst;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the aslst table.
 */
public class AslstDao {

	/**
	 * Assigned only by the Context constructor, so a DAO built without a Context has no database
	 * to use.
	 */
	private AssetDatabaseHelper dbHelper;

	/**
	 * Create
	 *
	 * @param obj
	 * @return long
	 * @throws AslstException
	 */
	public long insert(final Aslst obj) throws AslstException {

		// values
		final ContentValues lContentValues = new ContentValues();
		// SQLiteDatabase.insert gives the new row id, or -1 when the insert fails without
		// throwing.
		long iCreated = -1;
		try {
			final SQLiteDatabase lDb = dbHelper.getWritableDatabase();
			lContentValues.put("_id", Integer.valueOf(obj.getAslstId()));
			// Name and description are stored as given, and a null string becomes SQL NULL.
			lContentValues.put("aslst_name", obj.getAslstName());
			lContentValues.put("aslst_desc", obj.getAslstDesc());

			// Inserting Row
			iCreated = lDb.insert("aslst", null, lContentValues);
		} catch (final Exception e) {
			throw new AslstException(e);
		}
		return iCreated;
	}

	/**
	 * Update
	 *
	 * @param obj
	 * @return int
	 * @throws AslstException
	 */
	public int update(final Aslst obj) throws AslstException {

		// values
		final ContentValues lContentValues = new ContentValues();

		int iUpdated = -1;
		try {
			final SQLiteDatabase lDb = dbHelper.getWritableDatabase();
			// _id is rewritten with the same value the where clause matches, so only name and
			// description change. The result is the count of rows changed, 0 when no row has this
			// id.
			lContentValues.put("_id", Integer.valueOf(obj.getAslstId()));
			lContentValues.put("aslst_name", obj.getAslstName());
			lContentValues.put("aslst_desc", obj.getAslstDesc());

			// Updating Row
			iUpdated  = lDb.update("aslst", lContentValues, "_id = ? ", new String[] { String.valueOf(obj.getAslstId()) });
		} catch (final Exception e) {
			throw new AslstException(e);
		}

		return iUpdated;
	}

	/**
	 * Delete
	 *
	 * @param obj
	 * @return int
	 * @throws AslstException
	 */
	public int delete(final Aslst obj) throws AslstException {

		int iDeleted = -1;
		try {
			// Only obj's id selects the row; the result is how many rows were removed, 0 when none
			// matched.
			final SQLiteDatabase lDb = dbHelper.getWritableDatabase();
			// Deleting Row
			iDeleted = lDb.delete("aslst", "_id = ? ", new String[] { String.valueOf(obj.getAslstId()) });
		} catch (final Exception e) {
			throw new AslstException(e);
		}

		return iDeleted;
	}

	/**
	 * Get All
	 *
	 * @return List<Aslst>
	 * @throws AslstException
	 */
	public List<Aslst> findAll() throws AslstException {
		final List<Aslst> ltResult = new ArrayList<Aslst>();
		final String iTablename = "aslst";

		final String lQuery = "select * from " + iTablename;
		Cursor lCursor = null;

		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			lCursor = lDb.rawQuery(lQuery, null);

			// An empty table skips the loop and yields an empty list.
			if (lCursor.moveToFirst()) {
				do {
					// Only _id is parsed, with null or empty read as 0. Name and description are
					// passed on as the cursor's strings and may be null. Positions assume the
					// table's columns are _id, aslst_name, aslst_desc in that order.
					final Aslst obj = new Aslst(
						Integer.parseInt((lCursor.getString(0) != null && 0 != lCursor.getString(0).length()) ? lCursor.getString(0) : "0"),
						lCursor.getString(1),
						lCursor.getString(2));
					
					ltResult.add(obj);
				} while (lCursor.moveToNext());
			}
		} catch (final Exception e) {
			throw new AslstException(e);
		}
		finally {
			// Always closes the cursor; it is still null when getting the database or running the
			// query threw.
			if (lCursor != null) lCursor.close();
		}
		return ltResult;
	}

	/**
	 * @param pAslstId
	 * @return List<Aslst>
	 *
	 * @throws AslstException
	 */
	public List<Aslst> findById(final int pAslstId) throws AslstException {
		final List<Aslst> ltResult = new ArrayList<Aslst>();

		Cursor lCursor = null;

		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			// LIKE compares against the id's decimal text, and a number has no wildcards, so 12
			// matches _id 12 only.
			final String lQuery = "select * from aslst where _id LIKE ? order by _id";

			lCursor = lDb.rawQuery(lQuery, new String[] { String.valueOf(pAslstId) });

			if (lCursor.moveToFirst()) {
				do {
					final Aslst obj = new Aslst(
						Integer.parseInt((lCursor.getString(0) != null && 0 != lCursor.getString(0).length()) ? lCursor.getString(0) : "0"),
						lCursor.getString(1),
						lCursor.getString(2));
					
					ltResult.add(obj);
				} while (lCursor.moveToNext());
			}
		} catch (final Exception e) {
			throw new AslstException(e);
		}
		finally {
			if (lCursor != null) lCursor.close();
		}
		return ltResult;
	}

	/**
	 * @param pAslstName
	 * @return List<Aslst>
	 *
	 * @throws AslstException
	 */
	public List<Aslst> findByName(final String pAslstName) throws AslstException {
		final List<Aslst> ltResult = new ArrayList<Aslst>();

		Cursor lCursor = null;

		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			// The name is used as a LIKE pattern, so a caller's % and _ act as wildcards: "Tool%"
			// finds every name starting with Tool, and SQLite's LIKE ignores ASCII case.
			// String.valueOf turns a null name into the text "null".
			final String lQuery = "select * from aslst where aslst_name LIKE ? order by aslst_name";

			lCursor = lDb.rawQuery(lQuery, new String[] { String.valueOf(pAslstName) });

			if (lCursor.moveToFirst()) {
				do {
					final Aslst obj = new Aslst(
						Integer.parseInt((lCursor.getString(0) != null && 0 != lCursor.getString(0).length()) ? lCursor.getString(0) : "0"),
						lCursor.getString(1),
						lCursor.getString(2));
					
					ltResult.add(obj);
				} while (lCursor.moveToNext());
			}
		} catch (final Exception e) {
			throw new AslstException(e);
		}
		finally {
			if (lCursor != null) lCursor.close();
		}
		return ltResult;
	}

	/**
	 * @return int
	 *
	 * @throws AslstException
	 */
	public int nextId() throws AslstException {
		int iResult = 1;

		Cursor lCursor = null;
		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			// On an empty table max returns one row holding NULL, which becomes 0 below and so
			// gives 1.
			final String lQuery = "select max(_id) from aslst";
			lCursor = lDb.rawQuery(lQuery, null);

			if (lCursor != null) {
				lCursor.moveToFirst();
			}
			String v = lCursor.getString(0);
			v = (v == null) ? "0" : v;
			// One more than the largest _id, e.g. 7 gives 8; the value is only read, not reserved.
			iResult = Integer.parseInt(v) + 1;
		} catch (final Exception e){
			throw new AslstException(e);
		} finally {
			if (lCursor != null) lCursor.close();
		}

		return iResult;
	}

	public AslstDao() {
	}

	/**
	 * The helper comes from AssetDatabaseHelper.getInstance; nothing here closes the database it
	 * opens.
	 */
	public AslstDao(final Context pContext) {
		AslstDao.this.dbHelper = AssetDatabaseHelper.getInstance(pContext);
	}

	// Other names the callers use: getAll all lists, getById by id
	public List<Aslst> getAll() throws AslstException { return findAll(); }
	public List<Aslst> getById(final int pAslstId) throws AslstException { return findById(pAslstId); }
}
