// Stand-in for the Baidu map SDK's SDKInitializer: there is no map engine to load, so
// initialize only records the application context it was given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
