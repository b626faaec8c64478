// Stand-in for the Yixia recorder SDK's FileUtils: the free space where recordings are written.
package com.yixia.camera.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/** Megabytes free on the external storage (measured on its nearest existing folder). */
	public static long showFileAvailable() {
		File dir = Environment.getExternalStorageDirectory();
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		return dir == null ? 0 : dir.getUsableSpace() / (1024 * 1024);
	}
}
