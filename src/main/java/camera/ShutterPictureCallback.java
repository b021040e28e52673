/*
 * A picture callback that is FrontPictureSaveCallback with its final constructor argument fixed;
 * it adds no behaviour of its own.
 */
package camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvirio.dualcamera.globale_StartCameraActivity;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Front camera's shot of the dual mode: the picture callback with its arguments in this order.
 */
public class ShutterPictureCallback extends FrontPictureSaveCallback {

    /**
     * Keep this order matching the parent's: two ImageViews and two ints share types, so a swap
     * would still compile.
     */
    public ShutterPictureCallback(ImageView imgGallery, LinearLayout rootLayout, globale_StartCameraActivity activity,
                                  Context context, GPUImage gpuImage, int rotation, ImageView imgFrontCamera,
                                  ImageView imgBackCamera, SharedPreferences prefs, GLSurfaceView glSurfaceView,
                                  int filterIndex) {
        // All eleven caller arguments pass through unchanged; only the trailing 1 is supplied
        // here, so callers cannot choose it.
        super(imgGallery, rootLayout, activity, context, gpuImage, rotation, imgFrontCamera, imgBackCamera, prefs,
                glSurfaceView, filterIndex, 1);
    }
}
