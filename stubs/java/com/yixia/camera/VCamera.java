// Stand-in for the Yixia recorder SDK's VCamera: where recordings are kept
// (VCamera/ under the external storage directory).
package com.yixia.camera;

import android.os.Environment;

import java.io.File;

public class VCamera {

	/** Ends with a separator: callers append a folder name. */
	public static String getVideoCachePath() {
		return new File(Environment.getExternalStorageDirectory(), "VCamera").getAbsolutePath() + File.separator;
	}
}
