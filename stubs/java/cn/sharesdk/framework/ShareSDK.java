// Stand-in for ShareSDK's ShareSDK: the app only sets it up (init, one platform class and the
// network time-outs) and shares nothing, so the stand-in keeps those settings.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {

	private static Context context;
	private static final List<Class<?>> platforms = new ArrayList<Class<?>>();
	private static int connTimeout;
	private static int readTimeout;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static void registerPlatform(Class<?> platform) {
		if (!platforms.contains(platform)) {
			platforms.add(platform);
		}
	}

	public static void setConnTimeout(int millis) {
		connTimeout = millis;
	}

	public static void setReadTimeout(int millis) {
		readTimeout = millis;
	}
}
