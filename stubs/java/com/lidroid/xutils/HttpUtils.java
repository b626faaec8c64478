// Stand-in for xUtils' HttpUtils (not served anywhere): a small working replacement. download()
// really fetches the URL over HTTP (java.net.HttpURLConnection) into the target file on a
// background thread, and calls the callback's onLoading / onSuccess / onFailure on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;
	private static final long PROGRESS_INTERVAL_MS = 200;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * This stub returns nothing and never calls onStart, while xUtils' download returns an
	 * HttpHandler for cancelling and reports onStart first; here a download, once begun, cannot be
	 * stopped.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					fetch(url, file, callback);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final HttpException e) {
					file.delete();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils-download").start();
	}

	private void fetch(String url, File file, final RequestCallBack<File> callback) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setInstanceFollowRedirects(true);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
			}
			final long total = conn.getContentLength();
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
				throw new HttpException("cannot create " + parent);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long current = 0;
				long lastReport = System.nanoTime() / 1000000;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = System.nanoTime() / 1000000;
					if (now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						postLoading(callback, total, current);
					}
				}
				postLoading(callback, total, current);
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postLoading(final RequestCallBack<File> callback, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onLoading(total, current, false);
			}
		});
	}
}
