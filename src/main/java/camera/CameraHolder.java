package camera;

import android.app.Activity;
import android.hardware.Camera;

/** Opens a camera by id and knows its facing and display orientation. */
public class CameraHolder {

    private final Activity activity;
    public final Camera.CameraInfo info = new Camera.CameraInfo();

    public CameraHolder(Activity activity) {
        this.activity = activity;
    }

    public Camera open(int id) {
        return Camera.open(id);
    }

    /** Reads the camera's facing and mounting; returns the rotation that shows it upright. */
    public int displayOrientation(int id) {
        Camera.getCameraInfo(id, info);
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (isFront()) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public boolean isFront() {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
