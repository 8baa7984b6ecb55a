/*
 * Opens the TejAffiliate.db database at version 1. On first creation it runs the DAO's create
 * script, and onUpgrade runs the DAO's drop script.
 */
package com.belredor.hdactress.utils.affiliateapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AffiliateDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "TejAffiliate.db";
    /**
     * LOCK is one static array shared by every helper instance. AffiliateDAO synchronizes on it,
     * which serializes calls even though each call builds a new helper.
     */
    public static final Object[] LOCK = new Object[]{"SYNC LOCK"};

    public AffiliateDatabaseHelper(Context context) {
        // onUpgrade runs only when this version number is raised above the one already stored on
        // the device.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AffiliateDAO.getCreateTableScript());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(AffiliateDAO.getDropTableScript());
    }
}
