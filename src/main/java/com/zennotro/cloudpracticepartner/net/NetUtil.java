/*
 * Reports whether there is an active network that is connected; a missing ConnectivityManager or
 * no active network counts as offline.
 */
package com.zennotro.cloudpracticepartner.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	/**
	 * Whether a network is connected now.
	 */
	public static boolean checkoutNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
