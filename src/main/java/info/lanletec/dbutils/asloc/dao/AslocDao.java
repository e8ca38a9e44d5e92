/*
 * Reads and writes rows of the asloc table in an SQLite database from the shared
 * AssetDatabaseHelper, mapping each row to and from an Asloc value object. Writes copy all
 * thirteen Asloc fields into ContentValues keyed by column name. Reads run a select * query and
 * rebuild Asloc objects from the cursor by column position, so the table's column order must match
 * the order of the Asloc constructor's arguments. Any exception from the database or from parsing
 * is wrapped in AslocDaoException. Only the Context constructor sets the helper, so instances must
 * be built with it before any method is called.
 */
package info.lanletec.dbutils.asloc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.lanletec.dbutils.AssetDatabaseHelper;
import info.lanletec.dbutils.asloc.vo.Asloc;

import java.util.ArrayList;
import java.util.List;

public class AslocDao {
    /**
     * Taken from AssetDatabaseHelper.getInstance. Each method asks it for a database on every call
     * rather than keeping one here.
     */
    private AssetDatabaseHelper helper;
    
    /**
     * Leaves helper null. Every data method on an instance built this way fails inside its try
     * block and surfaces as AslocDaoException.
     */
    public AslocDao() {
    }
    
    public AslocDao(Context context) {
        helper = AssetDatabaseHelper.getInstance(context);
    }

    /**
     * Inserts one row with every column taken from vo, including _id, so the caller supplies the
     * key, for example from getNextId. SQLiteDatabase.insert reports a failed insert by returning
     * -1 rather than throwing, so the caller must check the result; only other errors arrive as
     * AslocDaoException.
     */
    public long insert(Asloc vo) throws AslocDaoException {
        ContentValues values = new ContentValues();
        
        try {
            SQLiteDatabase db  = helper.getWritableDatabase();
            values.put("_id", vo.getId());
            values.put("asloc_lcod", vo.getLocationCode());
            values.put("asloc_name", vo.getName());
            values.put("asloc_cred", vo.getCredentials());
            values.put("asloc_desc", vo.getDescription());
            values.put("asloc_add1", vo.getAddress1());
            values.put("asloc_add2", vo.getAddress2());
            values.put("asloc_add3", vo.getAddress3());
            values.put("asloc_add4", vo.getAddress4());
            values.put("asloc_zpcd", vo.getPostCode());
            values.put("asloc_cnty", vo.getCounty());
            values.put("asloc_long", vo.getLongitude());
            values.put("asloc_latt", vo.getLatitude());
            return db.insert("asloc", null, values);
        } catch (Exception e) {
            throw new AslocDaoException(e);
        }
    }
    
    /**
     * Overwrites every column of the row whose _id equals vo's id. It returns the number of rows
     * changed, which is 0 when no row has that id.
     */
    public int update(Asloc vo) throws AslocDaoException {
        ContentValues values = new ContentValues();
        try {
            SQLiteDatabase db  = helper.getWritableDatabase();
            // Writing _id again leaves it unchanged, because the where clause selects the row by
            // that same id.
            values.put("_id", vo.getId());
            values.put("asloc_lcod", vo.getLocationCode());
            values.put("asloc_name", vo.getName());
            values.put("asloc_cred", vo.getCredentials());
            values.put("asloc_desc", vo.getDescription());
            values.put("asloc_add1", vo.getAddress1());
            values.put("asloc_add2", vo.getAddress2());
            values.put("asloc_add3", vo.getAddress3());
            values.put("asloc_add4", vo.getAddress4());
            values.put("asloc_zpcd", vo.getPostCode());
            values.put("asloc_cnty", vo.getCounty());
            values.put("asloc_long", vo.getLongitude());
            values.put("asloc_latt", vo.getLatitude());
            int count = db.update("asloc", values, "_id = ? ", new String[] { String.valueOf(vo.getId()) });
            return count;
        } catch (Exception e) {
            throw new AslocDaoException(e);
        }
    }
    
    /**
     * Reads only vo's id, and the other fields play no part. It returns the number of rows
     * removed, or 0 if none matched.
     */
    public int delete(Asloc vo) throws AslocDaoException {
        try {
            SQLiteDatabase db  = helper.getWritableDatabase();
            int count = db.delete("asloc", "_id = ? ", new String[] { String.valueOf(vo.getId()) });
            return count;
        } catch (Exception e) {
            throw new AslocDaoException(e);
        }
    }
    
    /**
     * Returns every row of asloc in the order SQLite yields them, as a new list that is empty when
     * the table is empty.
     */
    public List<Asloc> getAll() throws AslocDaoException {
        List<Asloc> list = new ArrayList<Asloc>();
        Cursor cur = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cur = db.rawQuery("select * from asloc", null);
            // moveToFirst is false for an empty result, so the do-while body runs only when there
            // is at least one row.
            if (cur.moveToFirst()) {
                do {
                    // Reads columns by position. Index 0 (_id) and index 1 (asloc_lcod) are parsed
                    // to int, and null or empty text becomes 0. Indexes 2 to 12 are passed as
                    // strings in constructor order. Non-numeric text in either int column throws
                    // NumberFormatException, which is wrapped below.
                    list.add(new Asloc(
                        (cur.getString(0) != null && cur.getString(0).length() != 0) ? Integer.parseInt(cur.getString(0)) : Integer.parseInt("0"),
                        (cur.getString(1) != null && cur.getString(1).length() != 0) ? Integer.parseInt(cur.getString(1)) : Integer.parseInt("0"),
                        cur.getString(2),
                        cur.getString(3),
                        cur.getString(4),
                        cur.getString(5),
                        cur.getString(6),
                        cur.getString(7),
                        cur.getString(8),
                        cur.getString(9),
                        cur.getString(10),
                        cur.getString(11),
                        cur.getString(12)
                    ));
                } while (cur.moveToNext());
            } 
            return list;
        } catch (Exception e) {
            throw new AslocDaoException(e);
        } finally {
            // Closing the cursor in finally releases it on both the normal path and the exception
            // path. cur is still null if the query itself failed.
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Returns a list because the query can match several rows. The list is empty when nothing
     * matches.
     */
    public List<Asloc> findById(int id) throws AslocDaoException {
        List<Asloc> list = new ArrayList<Asloc>();
        Cursor cur = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // LIKE compares the id's decimal text with _id. A plain number contains no wildcard
            // characters, so id 7 matches _id 7 but not 17 or 70.
            cur = db.rawQuery("select * from asloc where _id LIKE ? order by _id", new String[] { String.valueOf(id) });
            if (cur.moveToFirst()) {
                do {
                    list.add(new Asloc(
                        (cur.getString(0) != null && cur.getString(0).length() != 0) ? Integer.parseInt(cur.getString(0)) : Integer.parseInt("0"),
                        (cur.getString(1) != null && cur.getString(1).length() != 0) ? Integer.parseInt(cur.getString(1)) : Integer.parseInt("0"),
                        cur.getString(2),
                        cur.getString(3),
                        cur.getString(4),
                        cur.getString(5),
                        cur.getString(6),
                        cur.getString(7),
                        cur.getString(8),
                        cur.getString(9),
                        cur.getString(10),
                        cur.getString(11),
                        cur.getString(12)
                    ));
                } while (cur.moveToNext());
            } 
            return list;
        } catch (Exception e) {
            throw new AslocDaoException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    
    /**
     * Finds rows whose asloc_lcod matches locationCode, sorted by that column, using the same LIKE
     * rule as findById. getByParentId and getByParent delegate here.
     */
    public List<Asloc> findByLocationCode(int locationCode) throws AslocDaoException {
        List<Asloc> list = new ArrayList<Asloc>();
        Cursor cur = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cur = db.rawQuery("select * from asloc where asloc_lcod LIKE ? order by asloc_lcod", new String[] { String.valueOf(locationCode) });
            if (cur.moveToFirst()) {
                do {
                    list.add(new Asloc(
                        (cur.getString(0) != null && cur.getString(0).length() != 0) ? Integer.parseInt(cur.getString(0)) : Integer.parseInt("0"),
                        (cur.getString(1) != null && cur.getString(1).length() != 0) ? Integer.parseInt(cur.getString(1)) : Integer.parseInt("0"),
                        cur.getString(2),
                        cur.getString(3),
                        cur.getString(4),
                        cur.getString(5),
                        cur.getString(6),
                        cur.getString(7),
                        cur.getString(8),
                        cur.getString(9),
                        cur.getString(10),
                        cur.getString(11),
                        cur.getString(12)
                    ));
                } while (cur.moveToNext());
            } 
            return list;
        } catch (Exception e) {
            throw new AslocDaoException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    
    /**
     * Unlike the numeric finders, this passes name straight into the LIKE pattern, so % and _ in
     * it act as wildcards, and SQLite's LIKE ignores ASCII letter case by default. A null name
     * becomes the text "null" through String.valueOf.
     */
    public List<Asloc> findByName(String name) throws AslocDaoException {
        List<Asloc> list = new ArrayList<Asloc>();
        Cursor cur = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cur = db.rawQuery("select * from asloc where asloc_name LIKE ? order by asloc_name", new String[] { String.valueOf(name) });
            if (cur.moveToFirst()) {
                do {
                    list.add(new Asloc(
                        (cur.getString(0) != null && cur.getString(0).length() != 0) ? Integer.parseInt(cur.getString(0)) : Integer.parseInt("0"),
                        (cur.getString(1) != null && cur.getString(1).length() != 0) ? Integer.parseInt(cur.getString(1)) : Integer.parseInt("0"),
                        cur.getString(2),
                        cur.getString(3),
                        cur.getString(4),
                        cur.getString(5),
                        cur.getString(6),
                        cur.getString(7),
                        cur.getString(8),
                        cur.getString(9),
                        cur.getString(10),
                        cur.getString(11),
                        cur.getString(12)
                    ));
                } while (cur.moveToNext());
            } 
            return list;
        } catch (Exception e) {
            throw new AslocDaoException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    
    /**
     * Returns one more than the highest _id, as a key for the next insert. With ids 3, 9 and 41 it
     * returns 42.
     */
    public int getNextId() throws AslocDaoException {
        Cursor cur = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // An aggregate without GROUP BY always yields exactly one row, which holds NULL when
            // the table is empty.
            cur = db.rawQuery("select max(_id) from asloc", null);
            if (cur != null) {
                cur.moveToFirst();
            }
            String x = cur.getString(0);
            // An empty table gives NULL, which becomes "0" here, so the first id handed out is 1.
            if (x == null) {
                x = "0";
            }
            int id = Integer.parseInt(x);
            id++;
            return id;
        } catch (Exception e) {
            throw new AslocDaoException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    // Other names the callers use: getById by id, and the children of a parent location by lcod
    public List<Asloc> getById(int id) throws AslocDaoException { return findById(id); }
    /**
     * Both parent lookups run the same query as findByLocationCode and return a new list on each
     * call.
     */
    public List<Asloc> getByParentId(int locationCode) throws AslocDaoException { return findByLocationCode(locationCode); }
    public List<Asloc> getByParent(int locationCode) throws AslocDaoException { return findByLocationCode(locationCode); }
}
