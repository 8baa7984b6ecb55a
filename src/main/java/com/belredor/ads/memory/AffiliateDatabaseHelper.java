/*
 * SQLiteOpenHelper for the affiliate database at schema version 1, creating tbl_affiliate on first
 * open with the DAO's script.
 */
package com.belredor.ads.memory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AffiliateDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "TejAffiliate.db";
    /**
     * Static, so every helper and DAO instance synchronizes on the same monitor object.
     */
    public static final Object[] LOCK = new Object[]{"SYNC LOCK"};


    public AffiliateDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(AffiliateDAO.getCreateTableScript());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(AffiliateDAO.getDropTableScript());
    }
}
