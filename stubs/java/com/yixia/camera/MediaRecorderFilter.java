// Stand-in for the Yixia recorder SDK's MediaRecorderFilter, a device (camera + recorder). There
// is no camera behind it: prepare() reports ready, auto-focus succeeds at once, and recording
// only keeps time: each startRecord/stopRecord adds a part to the MediaObject, whose duration
// grows with the time recorded. FFMpegUtils.videoTranscoding then writes the output file.
package com.yixia.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.yixia.camera.model.MediaObject;

import java.io.File;

public class MediaRecorderFilter implements MediaRecorder {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MediaRecorder.OnErrorListener onErrorListener;
	private MediaRecorder.OnPreparedListener onPreparedListener;
	private MediaObject mediaObject;
	private SurfaceView surfaceView;
	private int videoBitRate;
	private String cameraFilter;
	private boolean frontCamera;
	private boolean prepared;

	public void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
		this.onErrorListener = listener;
	}

	public void setOnPreparedListener(MediaRecorder.OnPreparedListener listener) {
		this.onPreparedListener = listener;
	}

	public void setVideoBitRate(int bitRate) {
		this.videoBitRate = bitRate;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setCameraFilter(String filter) {
		this.cameraFilter = filter;
	}

	/** The recording's folder is made here; null when it cannot be. */
	public MediaObject setOutputDirectory(String key, String path) {
		File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		mediaObject = new MediaObject(key, dir.getAbsolutePath());
		return mediaObject;
	}

	/** Opens the (stand-in) camera; the prepared listener is told on the main looper. */
	public void prepare() {
		prepared = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MediaRecorder.OnPreparedListener listener = onPreparedListener;
				if (prepared && listener != null) {
					listener.onPrepared();
				}
			}
		});
	}

	public void autoFocus(Camera.AutoFocusCallback callback) {
		if (callback != null) {
			callback.onAutoFocus(true, null);
		}
	}

	public void switchCamera() {
		frontCamera = !frontCamera;
	}

	public void startRecord() {
		if (mediaObject == null) {
			if (onErrorListener != null) {
				onErrorListener.onVideoError(1, 0);
			}
			return;
		}
		mediaObject.startPart();
	}

	public void stopRecord() {
		if (mediaObject != null) {
			mediaObject.stopPart();
		}
	}

	public void release() {
		stopRecord();
		prepared = false;
		surfaceView = null;
	}
}
