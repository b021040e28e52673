package com.calvirio.dualcamera.globale_utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Frame of the front camera's preview; it handles touches as the back camera's frame does.
 */
public class globale_FrameFrontCamera extends globale_FrameBackCamera {

    public interface FrameCallback extends globale_FrameBackCamera.FrameCallback {
    }

    public globale_FrameFrontCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame_front(FrameCallback frameCallback) {
        setFrame_callback(frameCallback);
    }
}
