/*
 * Data access for table tbl_affiliate, with one row per ad id holding a viewed flag and a
 * last-shown date string. Each public operation takes AffiliateDatabaseHelper.LOCK, opens a fresh
 * helper and database, runs its statement and closes the database in finally. Calls from different
 * threads therefore run one at a time. Errors are printed and turned into false, null or 0 instead
 * of being thrown.
 */
package com.belredor.ads.memory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class AffiliateDAO {

    private Context context;
    private static final String TABLE_NAME="tbl_affiliate";

    private static final String COL_ID="id";
    private static final String COL_ISVIEW="isView";
    private static final String COL_DATE="c_date";

    public AffiliateDAO(Context context) {
        this.context = context;
    }

    /**
     * Drops and recreates the table, which discards all rows; it uses the same scripts the helper
     * uses to create the schema.
     */
    public void TruncateTable() {
        synchronized (AffiliateDatabaseHelper.LOCK) {
            AffiliateDatabaseHelper databaseHelper = new AffiliateDatabaseHelper(this.context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();

            TruncateTable(database);

            database.close();
        }
    }

    /**
     * Works on an already open database, so the public overload can hold the lock around open,
     * truncate and close.
     */
    private void TruncateTable(SQLiteDatabase database) {
        database.execSQL(getDropTableScript());
        database.execSQL(getCreateTableScript());
    }

    /**
     * Inserts only when no row has this id, leaving an existing row's flag and date untouched, and
     * returns true in both cases. isAvailable also takes LOCK; Java monitors are re-entrant, so
     * that nested call on the same thread does not block.
     */
    public boolean Save(AffiliateDTO data) {
        boolean retValue = false;


        synchronized (AffiliateDatabaseHelper.LOCK) {
            AffiliateDatabaseHelper databaseHelper = new AffiliateDatabaseHelper(this.context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            try {
                if(!isAvailable(data.getId()+"")){
                    database.insert(TABLE_NAME, null, setParameters(data));
                }
                retValue = true;
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                database.close();
            }
        }


        return retValue;
    }

    /**
     * Overwrites the flag and date of rows whose id matches data's id. If no row matches, nothing
     * changes and the method still returns true.
     */
    public boolean UpdateSave(AffiliateDTO data) {
        boolean retValue = false;
        synchronized (AffiliateDatabaseHelper.LOCK) {
            AffiliateDatabaseHelper databaseHelper = new AffiliateDatabaseHelper(this.context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            try {
                // The int id is concatenated into the clause, so id 42 gives "id=42".
                database.update(TABLE_NAME, setParameters(data), COL_ID+"="+data.getId(), null);
                retValue = true;
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                database.close();
            }
        }
        return retValue;
    }

    /**
     * Returns null when no row matches or on error; if several rows share the id, the loop keeps
     * the last one read.
     */
    public AffiliateDTO FindById(int uId) {
        AffiliateDTO retValue = null;

        synchronized (AffiliateDatabaseHelper.LOCK) {
            AffiliateDatabaseHelper databaseHelper = new AffiliateDatabaseHelper(this.context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            try {
                // The id is bound as text, and the INTEGER column's affinity makes "42" match a
                // stored 42.
                Cursor cursor = database.query(TABLE_NAME, null, "id=?", new String[]{String.valueOf(uId)}, null, null, null);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        retValue = readFromCursor(cursor);
                    }
                }

                cursor.close();
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                database.close();
            }
        }
        return retValue;
    }

    /**
     * True when at least one row has this id. Save passes the int id converted to a string, e.g.
     * 42 as "42".
     */
    public boolean isAvailable(String id){

        boolean isAvailable = false;
        synchronized (AffiliateDatabaseHelper.LOCK) {
            AffiliateDatabaseHelper databaseHelper = new AffiliateDatabaseHelper(this.context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            try {
                Cursor cursor = database.query(TABLE_NAME, null, "id=?", new String[]{String.valueOf(id)}, null, null, null);

                if (cursor.getCount() > 0) {
                    // One row is enough, so the loop stops after the first.
                    while (cursor.moveToNext()) {
                        isAvailable = true;
                        break;
                    }
                }
                cursor.close();

            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                database.close();
            }
        }
        return isAvailable;
    }

    /**
     * Removes every row with this id; it returns true unless an exception occurred, even when
     * nothing matched.
     */
    public boolean DeleteById(String id) {
        boolean retValue = false;
        synchronized (AffiliateDatabaseHelper.LOCK) {
            AffiliateDatabaseHelper databaseHelper = new AffiliateDatabaseHelper(this.context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            try {
                database.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
                retValue = true;
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                database.close();
            }
        }
        return retValue;
    }

    /**
     * Counts every row in the table, or returns 0 if the query fails.
     */
    public int GetCount() {
        int retValue = 0;

        synchronized (AffiliateDatabaseHelper.LOCK) {
            AffiliateDatabaseHelper databaseHelper = new AffiliateDatabaseHelper(this.context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            try {
                Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
                retValue = cursor.getCount();

                cursor.close();
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                database.close();
            }
        }
        return retValue;
    }

    /**
     * Maps a DTO to column values; SQLite stores the boolean as 1 or 0, which readFromCursor
     * relies on.
     */
    public ContentValues setParameters(AffiliateDTO item) {
        ContentValues values = new ContentValues();

        values.put(COL_ID, item.getId());
        values.put(COL_ISVIEW, item.isView());
        values.put(COL_DATE, item.getcDate());

        return values;
    }

    private AffiliateDTO readFromCursor(Cursor cursor) {
        AffiliateDTO item = new AffiliateDTO();

        item.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        // A stored 1 reads as true; any other value reads as false.
        item.setIsView(cursor.getInt(cursor.getColumnIndex(COL_ISVIEW))==1?true:false);
        item.setcDate(cursor.getString(cursor.getColumnIndex(COL_DATE)));

        return item;
    }

    /**
     * Produces "CREATE TABLE IF NOT EXISTS tbl_affiliate (id INTEGER, isView BOOLEAN, c_date
     * TEXT);". No key or uniqueness constraint is declared on id.
     */
    public static String getCreateTableScript() {
        String sql = "";

        sql = "CREATE TABLE IF NOT EXISTS ";
        sql += TABLE_NAME + " (";

        sql += COL_ID + " INTEGER, ";
        sql += COL_ISVIEW + " BOOLEAN, ";
        sql += COL_DATE + " TEXT";

        sql += ");";

        return sql;
    }

    /**
     * Produces "DROP TABLE IF EXISTS tbl_affiliate".
     */
    public static String getDropTableScript() {
        String sql = "DROP TABLE IF EXISTS ";
        sql += TABLE_NAME;

        return sql;
    }
}
