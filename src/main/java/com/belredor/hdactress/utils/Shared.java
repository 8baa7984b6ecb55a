/*
 * Reads and writes booleans, ints and strings in one private preferences file through one cached
 * editor. Each put commits straight away, so the value is written before the call returns.
 */
package com.belredor.hdactress.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private preferences file, "file_pref".
 */
public class Shared {

    SharedPreferences pref;

    SharedPreferences.Editor edit;


    public Shared(Context context) {
        pref = context.getSharedPreferences("file_pref", Context.MODE_PRIVATE);
        edit = pref.edit();
    }

    public void putBoolean(String key, boolean val) {
        edit.putBoolean(key, val);
        // commit() writes synchronously and returns only after the write has finished.
        edit.commit();
    }

    /**
     * The Boolean default is unboxed when it is passed on, so a null default throws
     * NullPointerException.
     */
    public boolean getBoolean(String key, Boolean defval) {
        return pref.getBoolean(key, defval);
    }

    public void putInt(String key, int val) {
        edit.putInt(key, val);
        edit.commit();
    }

    public int getInt(String key, int defval) {
        return pref.getInt(key, defval);
    }

    public void putString(String key, String val) {
        edit.putString(key, val);
        edit.commit();
    }

    public String getString(String key, String defval) {
        return pref.getString(key, defval);
    }

}
