package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads app settings (such as "isOpenDw") from the same preferences file MySp writes; a missing
 * key reads as "" or 0.
 */
public class AppSettings {

	private final SharedPreferences sp;

	public AppSettings(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public int getInt(String key) {
		return sp.getInt(key, 0);
	}
}
