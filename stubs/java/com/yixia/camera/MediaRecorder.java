// Stand-in for the Yixia recorder SDK's MediaRecorder: the listener types a recorder
// (MediaRecorderFilter) reports to.
package com.yixia.camera;

public interface MediaRecorder {

	interface OnErrorListener {

		void onVideoError(int what, int extra);

		void onAudioError(int what, String message);
	}

	interface OnPreparedListener {

		void onPrepared();
	}
}
