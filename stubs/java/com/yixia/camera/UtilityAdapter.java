// Stand-in for the Yixia recorder SDK's UtilityAdapter (native GL preview renderer in the real
// SDK): RenderViewInit(0, 0) makes the texture the camera frames go into and returns its id,
// RenderViewInit(w, h) sets the viewport, RenderStep clears the frame (no filters are drawn).
// Called on the GL thread of CameraNdkView.
package com.yixia.camera;

import android.opengl.GLES20;

public class UtilityAdapter {

	private static int textureId;

	public static int RenderViewInit(int width, int height) {
		if (width == 0 && height == 0) {
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			textureId = textures[0];
		} else {
			GLES20.glViewport(0, 0, width, height);
		}
		return textureId;
	}

	public static void RenderStep() {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
}
