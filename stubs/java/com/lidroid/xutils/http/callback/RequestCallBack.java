// Stand-in for xUtils' RequestCallBack: told, on the main thread, the progress and the end of a
// transfer of HttpUtils.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/** total is -1 while the length is unknown. */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
