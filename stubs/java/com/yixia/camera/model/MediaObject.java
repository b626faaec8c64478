// Stand-in for the Yixia recorder SDK's MediaObject: one recording, made of the parts recorded
// between each start and stop of MediaRecorderFilter, kept in its own folder. Its duration grows
// with the time recorded; FFMpegUtils.videoTranscoding writes its video file.
package com.yixia.camera.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaObject {

	private final String key;
	private final String outputDirectory;
	private final List<MediaPart> mediaParts = new ArrayList<MediaPart>();

	/** Made by MediaRecorderFilter.setOutputDirectory. */
	public MediaObject(String key, String outputDirectory) {
		this.key = key;
		this.outputDirectory = outputDirectory;
	}

	/** Milliseconds recorded, the running part included. */
	public synchronized int getDuration() {
		long now = System.currentTimeMillis();
		long duration = 0;
		for (MediaPart part : mediaParts) {
			duration += (part.endTime > 0 ? part.endTime : now) - part.startTime;
		}
		return (int) duration;
	}

	public String getOutputTempVideoPath() {
		return outputDirectory + File.separator + key + ".mp4";
	}

	public String getObjectFilePath() {
		return outputDirectory + File.separator + key + ".obj";
	}

	/** Starts a part (MediaRecorderFilter.startRecord) unless one is running. */
	public synchronized void startPart() {
		if (!mediaParts.isEmpty() && mediaParts.get(mediaParts.size() - 1).endTime == 0) {
			return;
		}
		MediaPart part = new MediaPart();
		part.index = mediaParts.size();
		part.startTime = System.currentTimeMillis();
		mediaParts.add(part);
	}

	/** Ends the running part (MediaRecorderFilter.stopRecord). */
	public synchronized void stopPart() {
		if (!mediaParts.isEmpty()) {
			MediaPart part = mediaParts.get(mediaParts.size() - 1);
			if (part.endTime == 0) {
				part.endTime = Math.max(System.currentTimeMillis(), part.startTime);
			}
		}
	}

	/** The parts, for the encoder. */
	public synchronized List<MediaPart> getMediaParts() {
		return new ArrayList<MediaPart>(mediaParts);
	}

	public static class MediaPart {
		public int index;
		public long startTime;
		/** 0 while recording. */
		public long endTime;
	}
}
