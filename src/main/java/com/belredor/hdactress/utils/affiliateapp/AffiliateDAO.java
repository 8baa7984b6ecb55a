/*
 * Stores the affiliate rows in tbl_affiliate, keeping only an id, a viewed flag and a date string.
 * Each method opens a new AffiliateDatabaseHelper, does its work and closes the database, all
 * inside a block synchronized on the helper's static LOCK. Calls within this process therefore run
 * one at a time. Errors are printed and returned as false, null or zero instead of being thrown.
 * setParameters and readFromCursor map between AffiliateDTO and the columns, and the two static
 * scripts define the schema the helper uses.
 */
package com.belredor.hdactress.utils.affiliateapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class AffiliateDAO {

    private static final String TABLE_NAME = "tbl_affiliate";

    private static final String COL_ID = "id";
    private static final String COL_ISVIEW = "isView";
    private static final String COL_DATE = "c_date";


    private Context context;

    public AffiliateDAO(Context context) {
        this.context = context;
    }

    /**
     * Drops the whole table and creates it again empty.
     */
    public void TruncateTable() {
        // Drop and create run on one connection while LOCK is held, so no other DAO call sees the
        // table missing.
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getWritableDatabase();
            TruncateTable(db);
            db.close();
        }
    }

    private void TruncateTable(SQLiteDatabase db) {
        db.execSQL(getDropTableScript());
        db.execSQL(getCreateTableScript());
    }

    public boolean Save(AffiliateDTO data) {
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getWritableDatabase();
            try {
                // isAvailable runs while this thread already holds LOCK. Java monitors are
                // reentrant, so the nested block goes through. It opens and closes its own
                // helper's database while db stays open for the insert.
                if (!isAvailable("" + data.getId())) {
                    db.insert(TABLE_NAME, null, setParameters(data));
                }
                // The method returns true both after an insert and when the id already existed, so
                // true does not mean a row was added.
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.close();
            }

            return false;
        }
    }

    public boolean UpdateSave(AffiliateDTO data) {
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getWritableDatabase();
            try {
                // The where clause joins the int id into the text, for example "id=42", so it
                // needs no quoting. An update that matches no row still returns true.
                db.update(TABLE_NAME, setParameters(data), COL_ID + "=" + data.getId(), null);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.close();
            }

            return false;
        }
    }

    public AffiliateDTO FindById(int id) {
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getReadableDatabase();
            AffiliateDTO data = null;
            try {
                // The table has no key constraint, so if several rows share the id, the loop
                // leaves the last one read in data.
                Cursor cursor = db.query(TABLE_NAME, null, COL_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        data = readFromCursor(cursor);
                    }
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.close();
            }

            return data;
        }
    }

    /**
     * Takes the id as a String and binds it as a query argument. Save passes "" + id, so 42
     * becomes "42".
     */
    public boolean isAvailable(String id) {
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getReadableDatabase();
            boolean result = false;
            try {
                Cursor cursor = db.query(TABLE_NAME, null, COL_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        result = true;
                    }
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.close();
            }

            return result;
        }
    }

    public boolean DeleteById(String id) {
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getWritableDatabase();
            try {
                // The method returns true even when no row matched. It returns false only when an
                // exception is thrown.
                db.delete(TABLE_NAME, COL_ID + "=?", new String[]{String.valueOf(id)});
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.close();
            }
            return false;
        }
    }

    public int GetCount() {
        synchronized (AffiliateDatabaseHelper.LOCK) {
            SQLiteDatabase db = new AffiliateDatabaseHelper(context).getReadableDatabase();
            int result = 0;
            try {
                // Counts rows by querying all of them and reading the cursor's size.
                Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
                result = cursor.getCount();
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.close();
            }

            return result;
        }
    }

    public ContentValues setParameters(AffiliateDTO data) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, data.getId());
        // SQLite stores the boolean as integer 1 or 0, and readFromCursor turns it back into a
        // boolean by testing == 1.
        values.put(COL_ISVIEW, data.isView());
        values.put(COL_DATE, data.getcDate());

        return values;
    }


    private AffiliateDTO readFromCursor(Cursor cursor) {
        AffiliateDTO row = new AffiliateDTO();
        // The query selects every column, so getColumnIndex finds all three names.
        row.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        row.setIsView((cursor.getInt(cursor.getColumnIndex(COL_ISVIEW)) == 1));
        row.setcDate(cursor.getString(cursor.getColumnIndex(COL_DATE)));
        return row;
    }

    /**
     * BOOLEAN is not a SQLite storage class, so this column gets numeric affinity. With no primary
     * key, ids stay unique only because Save checks isAvailable before inserting.
     */
    public static String getCreateTableScript() {
        StringBuilder SQL_CREATE_ENTRIES = new StringBuilder();
        SQL_CREATE_ENTRIES.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (");
        SQL_CREATE_ENTRIES.append(COL_ID + " INTEGER, ");
        SQL_CREATE_ENTRIES.append(COL_ISVIEW + " BOOLEAN, ");
        SQL_CREATE_ENTRIES.append(COL_DATE + " TEXT");
        SQL_CREATE_ENTRIES.append(");");
        return SQL_CREATE_ENTRIES.toString();
    }

    /**
     * Used by TruncateTable and by the helper's onUpgrade.
     */
    public static String getDropTableScript() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

}
