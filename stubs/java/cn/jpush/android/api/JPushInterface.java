// Stand-in for the JPush SDK's JPushInterface, a push service. init registers this install: the
// first time it makes a registration id, keeps it in SharedPreferences (file "jpush_stand_in") so
// it stays the same for the install, and broadcasts ACTION_REGISTRATION_ID with it to the app.
// getRegistrationID is "" until then. The action and extra names below are the stand-in's own
// (stable); a push reaches the app's receiver as a broadcast with one of these actions.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static boolean inited;

	public static void init(Context context) {
		inited = true;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
			String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
			Intent intent = new Intent(ACTION_REGISTRATION_ID);
			intent.setPackage(context.getPackageName());
			intent.putExtra(EXTRA_REGISTRATION_ID, id);
			context.sendBroadcast(intent);
		}
	}

	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
	}
}
