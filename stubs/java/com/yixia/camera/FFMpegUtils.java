// Stand-in for the Yixia recorder SDK's FFMpegUtils, the encoder. With no frames from the
// stand-in camera it writes, as the output file, a plain-text account of the recording (the output
// width, each part's start and end in ms and the total duration); it fails when
// nothing was recorded or the file cannot be written.
package com.yixia.camera;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FFMpegUtils {

	/** The last argument is not used by the stand-in. */
	public static boolean videoTranscoding(MediaObject mediaObject, String output, int width, boolean unused) {
		if (mediaObject == null || output == null || output.length() == 0 || mediaObject.getDuration() <= 0) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("stand-in video\n");
		sb.append("width=").append(width).append('\n');
		for (MediaObject.MediaPart part : mediaObject.getMediaParts()) {
			sb.append("part ").append(part.index).append(": ").append(part.startTime).append(' ')
					.append(part.endTime).append('\n');
		}
		sb.append("duration=").append(mediaObject.getDuration()).append('\n');
		File file = new File(output);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(sb.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
