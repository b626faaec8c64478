/*
 * Both getters read the DisplayMetrics of the given context's resources; neither converts to dp
 * nor caches a value.
 */
package com.zennotro.cloudpracticepartner.util.screen;

import android.content.Context;

/**
 * Size of the screen in pixels.
 */
public class ScreenUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
