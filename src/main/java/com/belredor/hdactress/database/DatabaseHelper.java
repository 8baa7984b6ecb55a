/*
 * Opens the SqlData.db SQLite database at schema version 1 and, when the file is first created,
 * builds the favourites table from Favourite_DAO's script.
 */
package com.belredor.hdactress.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SqlData.db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Favourite_DAO.getCreateTableScript());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Every Favourite_DAO database method synchronizes on this object, so those calls open and
     * close the database one at a time.
     */
    public final static Object[] LOCK=new Object[]{ "SYNC LOCK" };

}
