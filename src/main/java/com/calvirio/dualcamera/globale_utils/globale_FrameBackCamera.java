/*
 * Turns the first touch of each gesture into three steps: it tells its callback, moves the drawing
 * view's ring to the touch and asks the camera to focus. drawingView and the callback are used
 * without null checks, so they must be set before the first touch. The controller or its camera
 * may still be missing.
 */
package com.calvirio.dualcamera.globale_utils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import camera.CameraController;

/** Back camera's frame: a touch makes it the filter target, marks the spot and focuses. */
public class globale_FrameBackCamera extends FrameLayout {

    public interface FrameCallback {
        void onFrame();
    }

    public globale_DrawingView drawingView;
    public CameraController cameraController;
    public ImageProcessor imageProcessor;
    public GLSurfaceView glSurfaceView;
    private FrameCallback frameCallback;

    public globale_FrameBackCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame_callback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, including the ignored ones, keeps the rest of the
        // gesture coming to this view.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        frameCallback.onFrame();
        // Touch coordinates are relative to this frame, so subtracting the drawing view's offset
        // gives the same point in its own coordinates; a touch at 100,200 on a view placed at
        // 20,50 draws at 80,150.
        drawingView.setTouch(event.getX() - drawingView.getLeft(), event.getY() - drawingView.getTop());
        // The front frame gets its controller 2 s after the start.
        if (cameraController != null && cameraController.camera != null) {
            // A null callback starts a focus run and ignores its result.
            cameraController.camera.autoFocus(null);
        }
        return true;
    }
}
