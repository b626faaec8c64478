// Stand-in for the Umeng update SDK's UmengUpdateListener: told the outcome of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

	/** status 1: no update (the only answer of the stand-in); the app also reads 3: time-out. */
	void onUpdateReturned(int status, UpdateResponse response);
}
