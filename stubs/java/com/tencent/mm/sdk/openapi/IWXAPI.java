// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/** Reads WeChat's answer carried by the intent and hands it to the handler; false if there is none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
