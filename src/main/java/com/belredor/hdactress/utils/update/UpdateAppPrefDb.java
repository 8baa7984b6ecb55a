/*
 * Wraps the private SharedPreferences file named by PREF_FILE_NAME. One Editor is made in the
 * constructor and reused by each put method.
 */
package com.belredor.hdactress.utils.update;

import android.content.Context;
import android.content.SharedPreferences;

class UpdateAppPrefDb {

	SharedPreferences pref;
	SharedPreferences.Editor edit;

	public UpdateAppPrefDb(Context context) {
		pref = context.getSharedPreferences(UpdateAppConstant.PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		edit = pref.edit();
	}

	public void putBoolean(String key, boolean value) {
		edit.putBoolean(key, value);
		// commit writes to disk synchronously before returning, unlike apply.
		edit.commit();
	}

	public boolean getBoolean(String key, Boolean defValue) {
		return pref.getBoolean(key, defValue);
	}

	public void putInt(String key, int value) {
		edit.putInt(key, value);
		edit.commit();
	}

	public int getInt(String key, int defValue) {
		return pref.getInt(key, defValue);
	}

	public void putString(String key, String value) {
		edit.putString(key, value);
		edit.commit();
	}

	public String getString(String key, String defValue) {
		return pref.getString(key, defValue);
	}

}
