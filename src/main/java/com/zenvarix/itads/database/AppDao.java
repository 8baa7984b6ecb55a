/*
 * Keeps the promoted apps in a SQLite table. saveAll swaps the whole list, getAll reads it back in
 * insertion order, and count gives the row count. Each call builds a new helper, opens the
 * database, works and closes it, all while holding the static lock, so calls from different AppDao
 * instances or threads run one after another. setParameters and readFromCursor map AppInfo to the
 * six columns and back, and they must agree on the column names used by the create script.
 */
package com.zenvarix.itads.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvarix.itads.apps.AppInfo;

import java.util.ArrayList;

/**
 * Cache of the promoted apps. Each method opens its own connection under LOCK and closes it
 * before returning.
 */
public class AppDao {

    /**
     * Used by the queries and by the create and drop scripts, so all of them name the same table.
     */
    private static final String TABLE_NAME = "tbl_apps";

    /**
     * These names are shared by the schema, the writes and the reads. Renaming one without raising
     * the helper's version leaves old tables without that column, so getColumnIndexOrThrow throws
     * and getAll returns an empty list.
     */
    private static final String COL_ID = "id";
    private static final String COL_NAME = "name";
    private static final String COL_ICON = "img_icon";
    private static final String COL_REDIRECT_URL = "redirect_url";
    private static final String COL_DESCRIPTION = "description";
    private static final String COL_PACKAGE = "package";

    /**
     * Shared by every AppDao, so reads never see a half-replaced list.
     */
    private static final Object[] LOCK = new Object[]{"SYNC LOCK"};

    /**
     * Kept only to build a new helper on every call.
     */
    private Context context;

    public AppDao(Context context) {
        this.context = context;
    }

    /**
     * Number of cached apps; 0 when the query fails.
     */
    public int count() {
        // The lock covers both opening and closing, so a count can't run between another caller's
        // open and close.
        synchronized (LOCK) {
            // On first use the helper creates the file and runs onCreate, so a fresh install
            // counts 0 and doesn't fail.
            SQLiteDatabase db = new AppsDatabaseHelper(context).getReadableDatabase();
            try {
                // queryNumEntries returns a long, and it is cast to int here.
                return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            } finally {
                db.close();
            }
        }
    }

    /**
     * Replaces the cached list with apps in one transaction, so a failure keeps the old list. A
     * null list (no apps in the reply) leaves the cache as it is.
     */
    public void saveAll(ArrayList<AppInfo> apps) {
        // This returns before the lock and before any database work. An empty list isn't null, so
        // it goes on, deletes every row and commits, leaving an empty cache.
        if (apps == null) {
            return;
        }
        synchronized (LOCK) {
            SQLiteDatabase db = new AppsDatabaseHelper(context).getWritableDatabase();
            try {
                // The delete and the inserts are one unit: they either all commit or all roll
                // back.
                db.beginTransaction();
                try {
                    db.delete(TABLE_NAME, null, null);
                    for (AppInfo app : apps) {
                        // insertOrThrow turns a failed row into an exception, so
                        // setTransactionSuccessful is skipped. For example, with three old apps
                        // and a new list of two whose second insert fails, the delete is rolled
                        // back and the three old apps remain.
                        db.insertOrThrow(TABLE_NAME, null, setParameters(app));
                    }
                    db.setTransactionSuccessful();
                } finally {
                    // Commits only if the transaction was marked successful, and rolls back
                    // otherwise.
                    db.endTransaction();
                }
            } catch (Exception ex) {
                // The failure is printed and not rethrown, so the caller can't tell a failed save
                // from a good one.
                ex.printStackTrace();
            } finally {
                db.close();
            }
        }
    }

    /**
     * The cached apps in the order they were saved; empty when the query fails.
     */
    public ArrayList<AppInfo> getAll() {
        // Created before the try block, so a failure part way through the cursor returns the rows
        // read up to that point.
        ArrayList<AppInfo> apps = new ArrayList<>();
        synchronized (LOCK) {
            SQLiteDatabase db = new AppsDatabaseHelper(context).getReadableDatabase();
            try {
                // Ordering by rowid gives the order of the inserts within the last saveAll, which
                // is the list order.
                Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "rowid ASC");
                try {
                    while (cursor.moveToNext()) {
                        apps.add(readFromCursor(cursor));
                    }
                } finally {
                    // The cursor is closed in its own finally, before the database is closed in
                    // the outer one.
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.close();
            }
        }
        return apps;
    }

    private ContentValues setParameters(AppInfo app) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, app.getId());
        values.put(COL_NAME, app.getName());
        values.put(COL_ICON, app.getIconUrl());
        values.put(COL_REDIRECT_URL, app.getRedirectUrl());
        values.put(COL_DESCRIPTION, app.getDescription());
        values.put(COL_PACKAGE, app.getPackageName());
        return values;
    }

    private AppInfo readFromCursor(Cursor cursor) {
        AppInfo app = new AppInfo();
        // Columns are looked up by name, so their position in the create script doesn't matter.
        app.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID)));
        app.setName(cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME)));
        app.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(COL_ICON)));
        app.setRedirectUrl(cursor.getString(cursor.getColumnIndexOrThrow(COL_REDIRECT_URL)));
        app.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(COL_DESCRIPTION)));
        app.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow(COL_PACKAGE)));
        return app;
    }

    /**
     * The table has no key or unique constraint, so apps with the same id are stored as separate
     * rows.
     */
    private static String getCreateTableScript() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COL_ID + " INTEGER, "
                + COL_NAME + " TEXT, "
                + COL_ICON + " TEXT, "
                + COL_REDIRECT_URL + " TEXT, "
                + COL_DESCRIPTION + " TEXT, "
                + COL_PACKAGE + " TEXT"
                + ");";
    }

    private static String getDropTableScript() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    private static class AppsDatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "ItAdsApps.db";

        AppsDatabaseHelper(Context context) {
            // Raising this version number makes the next open run onUpgrade.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(getCreateTableScript());
        }

        /**
         * The table is only a cache, so an upgrade drops it and starts empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(getDropTableScript());
            onCreate(db);
        }
    }
}
