// Stand-in for the Yixia recorder SDK's DeviceUtils: the screen width in pixels.
package com.yixia.camera.util;

import android.content.Context;

public class DeviceUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
