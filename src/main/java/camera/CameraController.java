package camera;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calvirio.dualcamera.globale_utils.globale_DrawingView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/** One camera of the camera screen, shown live through its GPUImage. */
public class CameraController {

    private final CameraHolder cameraHolder;
    private final GPUImage gpuImage;
    public Camera camera;
    private int displayOrientation;

    public CameraController(Activity activity, CameraHolder cameraHolder, GPUImage gpuImage) {
        this.cameraHolder = cameraHolder;
        this.gpuImage = gpuImage;
    }

    /** Throws when the camera can't be opened or its facing and mounting can't be read. */
    public void open(int id) {
        camera = cameraHolder.open(id);
        displayOrientation = cameraHolder.displayOrientation(id);
    }

    /** Shows the camera through the GPUImage and fits both views to the preview's aspect. */
    public void startPreview(GLSurfaceView glSurfaceView, globale_DrawingView drawingView) {
        gpuImage.setUpCamera(camera, displayOrientation, cameraHolder.isFront(), false);
        Camera.Size size = camera.getParameters().getPreviewSize();
        boolean rotated = displayOrientation % 180 != 0;
        int previewWidth = rotated ? size.height : size.width;
        int previewHeight = rotated ? size.width : size.height;
        View frame = (View) glSurfaceView.getParent();
        int width = frame.getWidth();
        int height = width * previewHeight / previewWidth;
        if (height > frame.getHeight()) {
            height = frame.getHeight();
            width = height * previewWidth / previewHeight;
        }
        glSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        drawingView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    /** Does nothing once the camera is released. */
    public void release() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
