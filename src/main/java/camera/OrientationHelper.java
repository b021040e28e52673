/*
 * Keeps the device's last known tilt in a public field, snapped to a quarter turn, and starts
 * listening as soon as it is built.
 */
package camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device's orientation, rounded to 0, 90, 180 or 270 degrees.
 */
public class OrientationHelper extends OrientationEventListener {

    public int orientation;

    public OrientationHelper(Context context) {
        super(context);
        enable();
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees != ORIENTATION_UNKNOWN) {
            // Adding 45 rounds to the nearest 90: 350 gives 395 / 90 * 90 = 360, and % 360 turns
            // that into 0.
            orientation = (degrees + 45) / 90 * 90 % 360;
        }
    }
}
