/*
 * Reads and writes rows of the aslsi table through the database helper obtained from a Context;
 * each row is an _id plus two integer codes. Writes turn an Aslsi into ContentValues keyed by
 * column name. Reads run a query, walk the cursor and rebuild one Aslsi per row, closing the
 * cursor whether or not the read succeeds. Any exception, including a failed number parse, reaches
 * the caller wrapped in AslsiException. The methods at the end only forward to findAll, findByLscd
 * and findByAscd.
 */
package info.lanletec.dbutils.aslsi.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.aslsi.exception.AslsiException;
import info.lanletec.dbutils.aslsi.vo.Aslsi;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the aslsi table.
 */
public class AslsiDao {

	/**
	 * Set only by the Context constructor, so a DAO built with the no-argument constructor has no
	 * database to use.
	 */
	private AssetDatabaseHelper dbHelper;

	/**
	 * Create
	 *
	 * @param obj
	 * @return long
	 * @throws AslsiException
	 */
	public long insert(final Aslsi obj) throws AslsiException {

		// values
		final ContentValues lContentValues = new ContentValues();
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
		// throwing.
		long iCreated = -1;
		try {
			final SQLiteDatabase lDb = dbHelper.getWritableDatabase();
			// The caller supplies _id, for example from nextId, instead of leaving it to the
			// database.
			lContentValues.put("_id", Integer.valueOf(obj.getRowId()));
			lContentValues.put("aslsi_lscd", Integer.valueOf(obj.getLscd()));
			lContentValues.put("aslsi_ascd", Integer.valueOf(obj.getAscd()));

			// Inserting Row
			iCreated = lDb.insert("aslsi", null, lContentValues);
		} catch (final Exception e) {
			// Any failure, including a null obj or a database error, reaches the caller as
			// AslsiException with the original as its cause.
			throw new AslsiException(e);
		}
		return iCreated;
	}

	/**
	 * Update
	 *
	 * @param obj
	 * @return int
	 * @throws AslsiException
	 */
	public int update(final Aslsi obj) throws AslsiException {

		// values
		final ContentValues lContentValues = new ContentValues();

		// Number of rows changed: 0 when no row has this _id.
		int iUpdated = -1;
		try {
			final SQLiteDatabase lDb = dbHelper.getWritableDatabase();
			// _id is written back with the same value the where clause matches, so only the two
			// codes change.
			lContentValues.put("_id", Integer.valueOf(obj.getRowId()));
			lContentValues.put("aslsi_lscd", Integer.valueOf(obj.getLscd()));
			lContentValues.put("aslsi_ascd", Integer.valueOf(obj.getAscd()));

			// Updating Row
			iUpdated  = lDb.update("aslsi", lContentValues, "_id = ? ", new String[] { String.valueOf(obj.getRowId()) });
		} catch (final Exception e) {
			throw new AslsiException(e);
		}

		return iUpdated;
	}

	/**
	 * Delete
	 *
	 * @param obj
	 * @return int
	 * @throws AslsiException
	 */
	public int delete(final Aslsi obj) throws AslsiException {

		int iDeleted = -1;
		try {
			// Only the row id of obj selects the row and its codes are ignored; the result is how
			// many rows were removed, 0 if none matched.
			final SQLiteDatabase lDb = dbHelper.getWritableDatabase();
			// Deleting Row
			iDeleted = lDb.delete("aslsi", "_id = ? ", new String[] { String.valueOf(obj.getRowId()) });
		} catch (final Exception e) {
			throw new AslsiException(e);
		}

		return iDeleted;
	}

	/**
	 * Get All
	 *
	 * @return List<Aslsi>
	 * @throws AslsiException
	 */
	public List<Aslsi> findAll() throws AslsiException {
		final List<Aslsi> ltResult = new ArrayList<Aslsi>();
		final String iTablename = "aslsi";

		final String lQuery = "select * from " + iTablename;
		Cursor lCursor = null;

		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			lCursor = lDb.rawQuery(lQuery, null);

			// On an empty table moveToFirst is false, so the loop is skipped and an empty list is
			// returned, never null.
			if (lCursor.moveToFirst()) {
				do {
					// Columns are read by position from select *, so they must be _id, aslsi_lscd
					// and aslsi_ascd in that order. Each value is read as text, and null or empty
					// becomes "0", so a NULL code gives 0. Text that is not a number throws
					// NumberFormatException, which ends the read with AslsiException.
					final Aslsi obj = new Aslsi(
						Integer.parseInt((lCursor.getString(0) != null && 0 != lCursor.getString(0).length()) ? lCursor.getString(0) : "0"),
						Integer.parseInt((lCursor.getString(1) != null && 0 != lCursor.getString(1).length()) ? lCursor.getString(1) : "0"),
						Integer.parseInt((lCursor.getString(2) != null && 0 != lCursor.getString(2).length()) ? lCursor.getString(2) : "0"));
					
					ltResult.add(obj);
				} while (lCursor.moveToNext());
			}
		} catch (final Exception e) {
			throw new AslsiException(e);
		}
		finally {
			// Runs on success and failure alike; the cursor is still null only when getting the
			// database or running the query threw.
			if (lCursor != null) lCursor.close();
		}
		return ltResult;
	}

	/**
	 * @param pRowId
	 * @return List<Aslsi>
	 *
	 * @throws AslsiException
	 */
	public List<Aslsi> findById(final int pRowId) throws AslsiException {
		final List<Aslsi> ltResult = new ArrayList<Aslsi>();

		Cursor lCursor = null;

		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			// LIKE compares against the decimal text of the id, and a number holds no wildcard
			// characters, so 12 matches _id 12 but not 112.
			final String lQuery = "select * from aslsi where _id LIKE ? order by _id";

			lCursor = lDb.rawQuery(lQuery, new String[] { String.valueOf(pRowId) });

			if (lCursor.moveToFirst()) {
				do {
					final Aslsi obj = new Aslsi(
						Integer.parseInt((lCursor.getString(0) != null && 0 != lCursor.getString(0).length()) ? lCursor.getString(0) : "0"),
						Integer.parseInt((lCursor.getString(1) != null && 0 != lCursor.getString(1).length()) ? lCursor.getString(1) : "0"),
						Integer.parseInt((lCursor.getString(2) != null && 0 != lCursor.getString(2).length()) ? lCursor.getString(2) : "0"));
					
					ltResult.add(obj);
				} while (lCursor.moveToNext());
			}
		} catch (final Exception e) {
			throw new AslsiException(e);
		}
		finally {
			if (lCursor != null) lCursor.close();
		}
		return ltResult;
	}

	/**
	 * @param pLscd
	 * @return List<Aslsi>
	 *
	 * @throws AslsiException
	 */
	public List<Aslsi> findByLscd(final int pLscd) throws AslsiException {
		final List<Aslsi> ltResult = new ArrayList<Aslsi>();

		Cursor lCursor = null;

		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			// Matches the same way as findById but on aslsi_lscd, so every row carrying that code
			// is returned, e.g. all rows with code 5.
			final String lQuery = "select * from aslsi where aslsi_lscd LIKE ? order by aslsi_lscd";

			lCursor = lDb.rawQuery(lQuery, new String[] { String.valueOf(pLscd) });

			if (lCursor.moveToFirst()) {
				do {
					final Aslsi obj = new Aslsi(
						Integer.parseInt((lCursor.getString(0) != null && 0 != lCursor.getString(0).length()) ? lCursor.getString(0) : "0"),
						Integer.parseInt((lCursor.getString(1) != null && 0 != lCursor.getString(1).length()) ? lCursor.getString(1) : "0"),
						Integer.parseInt((lCursor.getString(2) != null && 0 != lCursor.getString(2).length()) ? lCursor.getString(2) : "0"));
					
					ltResult.add(obj);
				} while (lCursor.moveToNext());
			}
		} catch (final Exception e) {
			throw new AslsiException(e);
		}
		finally {
			if (lCursor != null) lCursor.close();
		}
		return ltResult;
	}

	/**
	 * @param pAscd
	 * @return List<Aslsi>
	 *
	 * @throws AslsiException
	 */
	public List<Aslsi> findByAscd(final int pAscd) throws AslsiException {
		final List<Aslsi> ltResult = new ArrayList<Aslsi>();

		Cursor lCursor = null;

		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			// Same as findByLscd, but filtered on aslsi_ascd.
			final String lQuery = "select * from aslsi where aslsi_ascd LIKE ? order by aslsi_ascd";

			lCursor = lDb.rawQuery(lQuery, new String[] { String.valueOf(pAscd) });

			if (lCursor.moveToFirst()) {
				do {
					final Aslsi obj = new Aslsi(
						Integer.parseInt((lCursor.getString(0) != null && 0 != lCursor.getString(0).length()) ? lCursor.getString(0) : "0"),
						Integer.parseInt((lCursor.getString(1) != null && 0 != lCursor.getString(1).length()) ? lCursor.getString(1) : "0"),
						Integer.parseInt((lCursor.getString(2) != null && 0 != lCursor.getString(2).length()) ? lCursor.getString(2) : "0"));
					
					ltResult.add(obj);
				} while (lCursor.moveToNext());
			}
		} catch (final Exception e) {
			throw new AslsiException(e);
		}
		finally {
			if (lCursor != null) lCursor.close();
		}
		return ltResult;
	}

	/**
	 * @return int
	 *
	 * @throws AslsiException
	 */
	public int nextId() throws AslsiException {
		int iResult = 1;

		Cursor lCursor = null;
		try {
			final SQLiteDatabase lDb = dbHelper.getReadableDatabase();

			// max over an empty table still yields one row, holding NULL, so the cursor has a
			// first row to read.
			final String lQuery = "select max(_id) from aslsi";
			lCursor = lDb.rawQuery(lQuery, null);

			if (lCursor != null) {
				lCursor.moveToFirst();
			}
			String v = lCursor.getString(0);
			// NULL from an empty table counts as 0 and gives 1; a largest _id of 7 gives 8. The
			// value is only read, not reserved in the table.
			v = (v == null) ? "0" : v;
			iResult = Integer.parseInt(v) + 1;
		} catch (final Exception e){
			throw new AslsiException(e);
		} finally {
			if (lCursor != null) lCursor.close();
		}

		return iResult;
	}

	public AslsiDao() {
	}

	public AslsiDao(final Context pContext) {
		// The helper comes from AssetDatabaseHelper.getInstance; no method here closes the
		// database it opens.
		AslsiDao.this.dbHelper = AssetDatabaseHelper.getInstance(pContext);
	}

	// Other names the callers use: the items of a list (findByListId, getByList), the items of
	// an asset (findByAssetId)
	public List<Aslsi> getAll() throws AslsiException { return findAll(); }
	public List<Aslsi> findByListId(final int pLscd) throws AslsiException { return findByLscd(pLscd); }
	public List<Aslsi> getByList(final int pLscd) throws AslsiException { return findByLscd(pLscd); }
	public List<Aslsi> findByList(final int pLscd) throws AslsiException { return findByLscd(pLscd); }
	public List<Aslsi> findByAssetId(final int pAscd) throws AslsiException { return findByAscd(pAscd); }
}
