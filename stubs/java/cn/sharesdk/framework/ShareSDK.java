// Stand-in for ShareSDK's ShareSDK: it keeps the set-up (init, one platform class and the network
// time-outs), hands out the platforms to share to, and keeps what they shared (shares()).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {

	private static Context context;
	private static final List<Class<?>> platforms = new ArrayList<Class<?>>();
	private static int connTimeout;
	private static int readTimeout;
	private static final List<Platform.ShareParams> shares = new ArrayList<Platform.ShareParams>();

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

	/** The share target of that name (e.g. "Wechat"). */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	/** What the platforms shared, oldest first. */
	public static synchronized List<Platform.ShareParams> shares() {
		return new ArrayList<Platform.ShareParams>(shares);
	}

	static synchronized void shared(Platform.ShareParams params) {
		shares.add(params);
	}
}
