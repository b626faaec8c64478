/*
 * Shows a camera preview through OpenGL ES 2.0: the view creates a renderer whose SurfaceTexture
 * wraps the texture id returned by UtilityAdapter.RenderViewInit, and the Camera given to
 * setCamera streams its preview into that texture. Frame arrival and drawing run on different
 * threads and meet through a flag guarded by the renderer's monitor: onFrameAvailable raises it,
 * and onDrawFrame latches the new image with updateTexImage before calling
 * UtilityAdapter.RenderStep. setCamera may come before or after the GL surface exists, since both
 * setCamera2 and onSurfaceCreated bind the preview once both the camera and the texture are
 * present.
 */
package com.yixia.camera.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.yixia.camera.UtilityAdapter;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraNdkView extends GLSurfaceView {    
    
    private static String TAG = "GL2JNIView";

	private CameraRenderer renderer;

	public CameraNdkView(Context context, boolean b, int x, int y) {
        super(context);
        init();
    }
	
	public CameraNdkView(Context context) {
        super(context);
        init();
    }

	public CameraNdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * The client version has to be set before setRenderer, because GLSurfaceView rejects the call
     * once a renderer is attached.
     */
    private void init() {

        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);
        
        // Set the Renderer for drawing on the GLSurfaceView
        renderer = new CameraRenderer();
        setRenderer(renderer);
    }

    @SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
		
        /**
         * Set on the SurfaceTexture callback thread and cleared on the GL thread; both accesses
         * lock this renderer, which is also the monitor of the synchronized onFrameAvailable.
         */
        private boolean frameAvailable = false;
    	private Camera camera = null;
        private SurfaceTexture surfaceTexture = null;
        
        /**
         * Binds the preview right away if the texture already exists; otherwise onSurfaceCreated
         * does it when the surface is made.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB) 
		public void setCamera2(Camera c) {
			camera = c;
			if (surfaceTexture != null && camera != null) {
				try {
					camera.setPreviewTexture(surfaceTexture);
				} catch (IOException ioe) {
					Log.e(TAG, "Cannot set preview texture target!");
				}
			}
		}

        /**
         * Render a frame
         */
        @Override @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onDrawFrame(GL10 unused) {
        	synchronized(this) {
                if (frameAvailable) {
                	// updateTexImage needs the GL context to be current, so the latch happens here
                	// on the GL thread rather than in onFrameAvailable.
                	surfaceTexture.updateTexImage();
                	frameAvailable = false;
                }
			}

            UtilityAdapter.RenderStep();
        }

        /**
         * Surface changed
         */
        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
        	UtilityAdapter.RenderViewInit(width, height);
        }

        @Override @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        	// The returned int becomes the texture name of the SurfaceTexture; onSurfaceChanged
        	// later calls RenderViewInit again with the real width and height.
        	int videoTextureId = UtilityAdapter.RenderViewInit(0, 0);
        	surfaceTexture = new SurfaceTexture(videoTextureId);
            surfaceTexture.setOnFrameAvailableListener(this);

			if (camera != null) {
				try {
				    camera.setPreviewTexture(surfaceTexture);
				} catch (IOException ioe) {
				    Log.e(TAG, "Cannot set preview texture target!");
				}
			}

            // A freshly created texture starts with no pending frame.
            synchronized(this) {
            	frameAvailable = false;
			}
        }

        @Override
        public synchronized void onFrameAvailable(SurfaceTexture view) {
        	frameAvailable = true;
        }
    }

    @SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setDisplayRatio(int dw, int dh, int vw, int vh) {
		getHolder().setFixedSize(vw, vh);
		// scaleX is the view aspect divided by the other aspect: with vw 480, vh 480, dw 720 and
		// dh 1280, vd is 1, cd is 0.5625 and the view is stretched horizontally by about 1.78.
		float vd = (float) vw / (float) vh;
		float cd = (float) dw / (float) dh;
		float oWidth = vd / cd;
		setScaleX(oWidth);
	}

    public void setCamera(Camera c) {
		renderer.setCamera2(c);
	}

}
