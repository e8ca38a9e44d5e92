/*
 * Reads and writes asset rows of the asrec table through the shared AssetDatabaseHelper. Writes go
 * through toValues, which maps each Asrec getter to a named column. Reads go through query, which
 * builds one Asrec per row from 37 positional columns, using toInt for the int ones. Each public
 * finder narrows to findByInt (exact match, ordered by id) or findByText (LIKE, ordered by the
 * searched column), and the aliases further down forward to them unchanged. nextId supplies the id
 * that insert expects the caller to set.
 */
package info.lanletec.dbutils.asrec.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.asrec.exception.AsrecException;
import info.lanletec.dbutils.asrec.vo.Asrec;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "asrec" table. Any failure inside a method is rethrown as AsrecException
 * with the original cause. Values are always bound as query arguments; only column names from
 * this class are written into the SQL text.
 */
public class AsrecDao {
	/**
	 * Set only by the Context constructor. After the no-argument constructor it stays null, and
	 * every database call then fails inside its try and reaches the caller as AsrecException.
	 */
	private AssetDatabaseHelper dbHelper;

	public AsrecDao() {}

	public AsrecDao(Context context) {
		dbHelper = AssetDatabaseHelper.getInstance(context);
	}

	/**
	 * All 37 columns are written, including _id, so the caller picks the id (for example from
	 * nextId). Returns the new row id, or -1 when SQLite rejects the row.
	 */
	public long insert(Asrec asrec) throws AsrecException {
		try {
			// Opening the database sits inside the try, so a failed open also reaches the caller
			// as AsrecException rather than as an unchecked error.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			return db.insert("asrec", null, toValues(asrec));
		} catch (Exception e) {
			throw new AsrecException(e);
		}
	}

	public int update(Asrec asrec) throws AsrecException {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// All 37 columns, _id included, are rewritten from asrec. The row is chosen by getId,
			// and 0 is returned when no row has that id.
			return db.update("asrec", toValues(asrec), "_id = ? ", new String[] { String.valueOf(asrec.getId()) });
		} catch (Exception e) {
			throw new AsrecException(e);
		}
	}

	public int delete(Asrec asrec) throws AsrecException {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Returns the number of rows removed: 1 for an existing id, 0 when none matches. Only
			// getId of the argument is read.
			return db.delete("asrec", "_id = ? ", new String[] { String.valueOf(asrec.getId()) });
		} catch (Exception e) {
			throw new AsrecException(e);
		}
	}

	public List<Asrec> findAll() throws AsrecException {
		// There is no order by here, so rows come back in whatever order SQLite scans them, unlike
		// the find methods.
		return query("select * from asrec", null);
	}

	// Exact matches on the int columns: id, category, location and status. 0 in the last three
	// means none is assigned.
	public List<Asrec> findById(int id) throws AsrecException {
		return findByInt("_id", id);
	}

	public List<Asrec> findByCategory(int ccod) throws AsrecException {
		return findByInt("asrec_ccod", ccod);
	}

	public List<Asrec> findByLocation(int lcod) throws AsrecException {
		return findByInt("asrec_lcod", lcod);
	}

	public List<Asrec> findByStatus(int stac) throws AsrecException {
		return findByInt("asrec_stac", stac);
	}

	// LIKE matches on the text columns: % and _ in the value act as wildcards, and ASCII letters
	// match regardless of case.
	public List<Asrec> findByValue(String value) throws AsrecException {
		// A value without % or _ must equal the whole column text, so findByValue("12") does not
		// match "120"; pass "12%" for a prefix match.
		return findByText("asrec_valu", value);
	}

	public List<Asrec> findByName(String name) throws AsrecException {
		return findByText("asrec_name", name);
	}

	public List<Asrec> findByDescription(String desc) throws AsrecException {
		return findByText("asrec_desc", desc);
	}

	public List<Asrec> findByBarcode1(String barcode) throws AsrecException {
		return findByText("asrec_brc1", barcode);
	}

	public List<Asrec> findByBarcode2(String barcode) throws AsrecException {
		return findByText("asrec_brc2", barcode);
	}

	public List<Asrec> findByIsbn(String isbn) throws AsrecException {
		return findByText("asrec_isbn", isbn);
	}

	/**
	 * The same LIKE search applies to the ten extra text columns ext0 to ext9.
	 */
	public List<Asrec> findByExtra0(String value) throws AsrecException { return findByText("asrec_ext0", value); }
	public List<Asrec> findByExtra1(String value) throws AsrecException { return findByText("asrec_ext1", value); }
	public List<Asrec> findByExtra2(String value) throws AsrecException { return findByText("asrec_ext2", value); }
	public List<Asrec> findByExtra3(String value) throws AsrecException { return findByText("asrec_ext3", value); }
	public List<Asrec> findByExtra4(String value) throws AsrecException { return findByText("asrec_ext4", value); }
	public List<Asrec> findByExtra5(String value) throws AsrecException { return findByText("asrec_ext5", value); }
	public List<Asrec> findByExtra6(String value) throws AsrecException { return findByText("asrec_ext6", value); }
	public List<Asrec> findByExtra7(String value) throws AsrecException { return findByText("asrec_ext7", value); }
	public List<Asrec> findByExtra8(String value) throws AsrecException { return findByText("asrec_ext8", value); }
	public List<Asrec> findByExtra9(String value) throws AsrecException { return findByText("asrec_ext9", value); }

	/**
	 * Returns max(_id) + 1, or 1 on an empty table, where max is NULL.
	 */
	public int nextId() throws AsrecException {
		Cursor c = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The result is the largest id plus one: with ids 3 and 7 it is 8, so gaps left below
			// the maximum by deletes are not reused.
			c = db.rawQuery("select max(_id) from asrec", null);
			// An aggregate without group by yields exactly one row, so moveToFirst needs no check.
			c.moveToFirst();
			// The maximum is read as text and parsed, so a value too large for an int throws
			// NumberFormatException, which the catch wraps.
			String idStr = c.getString(0);
			return Integer.parseInt(idStr != null ? idStr : "0") + 1;
		} catch (Exception e) {
			throw new AsrecException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	// Readable names used by other screens and tasks
	public List<Asrec> getAll() throws AsrecException { return findAll(); }
	/**
	 * Each alias forwards unchanged, so a change to a find method also changes every alias built
	 * on it.
	 */
	public List<Asrec> getAllAssets() throws AsrecException { return findAll(); }
	public List<Asrec> findAsrecs(int id) throws AsrecException { return findById(id); }
	public List<Asrec> getAssetsByCategory(int ccod) throws AsrecException { return findByCategory(ccod); }
	public List<Asrec> getAssetsInCategory(int ccod) throws AsrecException { return findByCategory(ccod); }
	public List<Asrec> getAssetsByLocation(int lcod) throws AsrecException { return findByLocation(lcod); }
	public List<Asrec> getByLocation(int lcod) throws AsrecException { return findByLocation(lcod); }
	public List<Asrec> getAssetsByStatus(int stac) throws AsrecException { return findByStatus(stac); }
	public List<Asrec> searchByName(String name) throws AsrecException { return findByName(name); }
	public int updateAsset(Asrec asrec) throws AsrecException { return update(asrec); }

	private List<Asrec> findByInt(String column, int value) throws AsrecException {
		// Results are ordered by _id, so repeated calls return rows in the same order. The int is
		// bound as its decimal text.
		return query("select * from asrec where " + column + " = ? order by _id", new String[] { String.valueOf(value) });
	}

	/**
	 * A null value is bound as the text "null".
	 */
	private List<Asrec> findByText(String column, String value) throws AsrecException {
		// Results are sorted by the searched column, not by id, so names "b" and "a" come back as
		// "a" then "b".
		return query("select * from asrec where " + column + " LIKE ? order by " + column, new String[] { String.valueOf(value) });
	}

	/**
	 * Columns are read by position, so the table order must match the Asrec constructor. A null
	 * or empty int column becomes 0.
	 */
	private List<Asrec> query(String sql, String[] args) throws AsrecException {
		// When no row matches, the empty list is returned, never null.
		List<Asrec> list = new ArrayList<Asrec>();
		Cursor c = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			c = db.rawQuery(sql, args);
			// moveToFirst is false on an empty result, which skips the loop; otherwise the
			// do-while visits each row once.
			if (c.moveToFirst()) {
				do {
					// Positions 0, 1, 2, 13 and 24 are read as ints; in toValues order these are
					// _id, asrec_ccod, asrec_lcod, asrec_qtty and asrec_stac. The rest pass
					// through as strings, with null kept as null.
					list.add(new Asrec(toInt(c, 0), toInt(c, 1), toInt(c, 2),
							c.getString(3), c.getString(4), c.getString(5), c.getString(6),
							c.getString(7), c.getString(8), c.getString(9), c.getString(10),
							c.getString(11), c.getString(12), toInt(c, 13), c.getString(14),
							c.getString(15), c.getString(16), c.getString(17),
							c.getString(18), c.getString(19), c.getString(20),
							c.getString(21), c.getString(22), c.getString(23),
							toInt(c, 24), c.getString(25), c.getString(26), c.getString(27),
							c.getString(28), c.getString(29), c.getString(30), c.getString(31),
							c.getString(32), c.getString(33), c.getString(34), c.getString(35),
							c.getString(36)));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// A single bad row, such as "abc" in an int column, fails the whole call, so no
			// partial list reaches the caller.
			throw new AsrecException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private static int toInt(Cursor c, int column) {
		// The column is read as text, so null or "" gives 0, "42" gives 42, and "4.5" makes
		// parseInt throw.
		String s = c.getString(column);
		return Integer.parseInt((s != null && s.length() != 0) ? s : "0");
	}

	private static ContentValues toValues(Asrec asrec) {
		ContentValues values = new ContentValues();
		// Values are put by column name, so their order here does not matter. Each name must match
		// the table and the find methods.
		values.put("_id", asrec.getId());
		values.put("asrec_ccod", asrec.getCategoryCode());
		values.put("asrec_lcod", asrec.getLookupCode());
		values.put("asrec_valu", asrec.getValue());
		values.put("asrec_name", asrec.getName());
		values.put("asrec_cred", asrec.getCredit());
		values.put("asrec_desc", asrec.getDescription());
		values.put("asrec_brc1", asrec.getBarcode1());
		values.put("asrec_brc2", asrec.getBarcode2());
		values.put("asrec_year", asrec.getYear());
		values.put("asrec_isbn", asrec.getIsbn());
		values.put("asrec_make", asrec.getMake());
		values.put("asrec_brnd", asrec.getBrand());
		values.put("asrec_qtty", asrec.getQuantity());
		values.put("asrec_iuse", asrec.getUsage());
		values.put("asrec_pric", asrec.getPrice());
		values.put("asrec_disc", asrec.getDiscount());
		values.put("asrec_rcno", asrec.getReceiptNo());
		values.put("asrec_pdat", asrec.getPurchaseDate());
		values.put("asrec_pstr", asrec.getPurchaseStr());
		values.put("asrec_vatx", asrec.getVatText());
		values.put("asrec_tamt", asrec.getTotalAmount());
		values.put("asrec_gamt", asrec.getGrossAmount());
		values.put("asrec_life", asrec.getLifeSpan());
		values.put("asrec_stac", asrec.getStockStatus());
		values.put("asrec_stan", asrec.getStandard());
		values.put("asrec_qlty", asrec.getQuality());
		values.put("asrec_ext0", asrec.getExtra0());
		values.put("asrec_ext1", asrec.getExtra1());
		values.put("asrec_ext2", asrec.getExtra2());
		values.put("asrec_ext3", asrec.getExtra3());
		values.put("asrec_ext4", asrec.getExtra4());
		values.put("asrec_ext5", asrec.getExtra5());
		values.put("asrec_ext6", asrec.getExtra6());
		values.put("asrec_ext7", asrec.getExtra7());
		values.put("asrec_ext8", asrec.getExtra8());
		values.put("asrec_ext9", asrec.getExtra9());
		return values;
	}
}
