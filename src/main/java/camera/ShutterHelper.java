package camera;

/**
 * Shutter helper of the camera screen, which only creates it.
 */
public class ShutterHelper {
}
