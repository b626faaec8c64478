package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's data (userId, token, name, photos, ...) in SharedPreferences. A put is
 * written by commit().
 */
public class MySp {

	private static final String NAME = "config";

	private final SharedPreferences sp;

	private final SharedPreferences.Editor editor;

	public MySp(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
	}

	public boolean commit() {
		return editor.commit();
	}

	/**
	 * On logout or an expired token: forgets the stored user.
	 */
	public void clearInExit() {
		editor.clear().commit();
	}
}
