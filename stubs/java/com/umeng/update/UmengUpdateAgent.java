// Stand-in for the Umeng update SDK's UmengUpdateAgent, an update server. Every check answers
// that there is no update: update() tells the update listener status 1 (no update) on the main
// looper, as the real check answers later; silentUpdate() finds nothing and so shows nothing.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	static final int STATUS_NO_UPDATE = 1;

	private static boolean updateOnlyWifi = true;
	private static boolean deltaUpdate;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setDeltaUpdate(boolean delta) {
		deltaUpdate = delta;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener listener = updateListener;
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
				}
			}
		});
	}

	public static void silentUpdate(Context context) {
		// no update, so no dialog and no callback
	}
}
