/*
 * Logging is off because a local flag is fixed to false, so log writes nothing.
 */
package com.zennotro.cloudpracticepartner.utils;

import android.util.Log;

public class LogUtil {
	public static void log(Object data) {
		boolean logEnabled = false;
		if (logEnabled) {
			String tag = "com.zennotro.cloudpracticepartner";
			String msg = "" + data;
			Log.i(tag, msg);
		}
	}

}
