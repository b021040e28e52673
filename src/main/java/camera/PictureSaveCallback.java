/*
 * The two image views are the only state shared between the front and back callbacks. Each call
 * fills one of them, and only the call that finds both filled saves the pair, then empties both so
 * the next pair starts fresh. Before that check, each call decodes, turns and possibly filters its
 * JPEG, shows it and restarts the matching preview.
 */
package camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvirio.dualcamera.globale_StartCameraActivity;
import com.calvirio.dualcamera.globale_utils.ImageProcessor;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Shows a camera's shot, rotated and filtered, in its image view and restarts its preview. Once
 * both views hold a shot, the pair is saved as one picture, kept in prefs and shown on imgGallery.
 */
public class PictureSaveCallback implements Camera.PictureCallback {

    private final ImageView imgGallery, imgBackCamera, imgFrontCamera;
    private final LinearLayout rootLayout;
    private final globale_StartCameraActivity activity;
    private final Context context;
    private final GPUImage gpuImage;
    private final SharedPreferences prefs;
    /**
     * Fixed at construction: every JPEG this callback gets is turned by rotation. cameraId 1 sends
     * the shot to the front view, and any other id sends it to the back view.
     */
    private final int rotation, filterIndex, cameraId;

    public PictureSaveCallback(ImageView imgGallery, CameraController cameraController, LinearLayout rootLayout,
                               globale_StartCameraActivity activity, Context context, GPUImage gpuImage, int rotation,
                               ImageView imgBackCamera, ImageView imgFrontCamera, SharedPreferences prefs,
                               GLSurfaceView glSurfaceView, int filterIndex, int cameraId) {
        this.imgGallery = imgGallery;
        this.rootLayout = rootLayout;
        this.activity = activity;
        this.context = context;
        this.gpuImage = gpuImage;
        this.rotation = rotation;
        this.imgBackCamera = imgBackCamera;
        this.imgFrontCamera = imgFrontCamera;
        this.prefs = prefs;
        this.filterIndex = filterIndex;
        this.cameraId = cameraId;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // createBitmap with the matrix returns a new bitmap sized to the turned image, so a 640 x
        // 480 shot turned 90 degrees becomes 480 x 640.
        shot = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), matrix, true);
        // Index -1 is the pass-through row: the shot is kept as it is.
        if (filterIndex != -1) {
            // Runs the shot through whatever filter gpuImage currently holds and returns a new
            // bitmap.
            shot = gpuImage.getBitmapWithFilterApplied(shot);
        }
        if (cameraId == 1) {
            imgFrontCamera.setImageBitmap(shot);
            // run() is called directly, so the preview restarts now, on this thread, before the
            // pair check below.
            activity.new FrontPreviewRunnable().run();
        } else {
            imgBackCamera.setImageBitmap(shot);
            activity.new BackPreviewRunnable().run();
        }
        // The first shot of a pair returns here, and only the second reaches the save.
        if (imgBackCamera.getDrawable() == null || imgFrontCamera.getDrawable() == null) {
            return;
        }
        // savePicture draws the whole rootLayout, so the file holds what the layout shows with
        // both image views filled, not the two raw shots.
        try {
            String path = new ImageProcessor(context).savePicture(rootLayout);
            // The viewer screen reads the path back under this same key.
            prefs.edit().putString(ImageProcessor.KEY_LAST_PICTURE, path).apply();
            imgGallery.setImageBitmap(BitmapFactory.decodeFile(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both views are cleared even when saving failed, so a failed pair is dropped and the next
        // shot starts a new pair.
        imgBackCamera.setImageDrawable(null);
        imgFrontCamera.setImageDrawable(null);
    }
}
