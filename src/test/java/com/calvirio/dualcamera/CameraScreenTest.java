/*
 * Robolectric tests of the camera screen, driven through its views and the main looper's fake
 * clock. setUp fakes OpenGL ES 2.0, runs AsyncTasks inline and registers only the back camera.
 * Each test adds the front camera when it needs it, starts the activity and advances the clock to
 * fire its delayed steps. Filters are read by reflection from the activity's GPUImage fields, and
 * saved pictures through the path kept in the pre_dualcamera preferences.
 */
package com.calvirio.dualcamera;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvirio.dualcamera.globale_editpictures.globale_ShowImageToEditActivity;
import com.calvirio.dualcamera.globale_utils.globale_DrawingView;
import com.calvirio.dualcamera.globale_utils.globale_FrameBackCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    private globale_StartCameraActivity screen;
    private ActivityController<globale_StartCameraActivity> controller;

    @Before
    public void setUp() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion packs the major version into the high 16 bits, so 0x20000 reports OpenGL
        // ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        // AsyncTask work then runs on the calling thread and is done before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // ShadowCamera keeps camera infos in static state, so each test clears them before
        // registering its own.
        ShadowCamera.clearCameraInfo();
        addCamera(0);
    }

    private static void addCamera(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, so id 0 is registered as the back
        // camera and id 1 as the front.
        info.facing = id;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs everything due in that span, so postDelayed
        // steps fire at exactly their delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void start(boolean frontCamera, long millis) {
        if (frontCamera) {
            addCamera(1);
        }
        // setup() runs create, start, postCreate, resume and visible before the clock is advanced.
        screen = (controller = Robolectric.buildActivity(globale_StartCameraActivity.class)).setup().get();
        idle(millis);
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private Camera camera(int frameId) {
        return this.<globale_FrameBackCamera>view(frameId).cameraController.camera;
    }

    private Object filterOf(String gpuImage) {
        // mFilter is GPUImage's field for its current filter; the activity's field name picks the
        // back or front GPUImage.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, gpuImage), "mFilter");
    }

    private File lastPicture() {
        // Reads the path that PictureSaveCallback stored under the last_picture key.
        return new File(screen.getSharedPreferences("pre_dualcamera", Context.MODE_PRIVATE).getString("last_picture", ""));
    }

    private static Object viewerPicture(Intent intent) {
        ViewGroup content = Robolectric.buildActivity(globale_ShowImageToEditActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        // The viewer's only content is the ImageView it builds, so child 0 of android.R.id.content
        // is that view.
        return ((ImageView) content.getChildAt(0)).getDrawable();
    }

    @Test
    public void startOpensBackThenFrontCameraOnSchedule() {
        start(true, 1000);
        ViewGroup.LayoutParams fitted = this.<globale_FrameBackCamera>view(R.id.back_camera_preview).glSurfaceView.getLayoutParams();
        // Checks width:height = 480:640 with less than one pixel of width error; 720 x 960 gives
        // 720*640 - 960*480 = 0.
        assertTrue(fitted.height > 0 && Math.abs(fitted.width * 640 - fitted.height * 480) < 640);
        idle(1000);
        // At 2 s the front camera is open while the progress view still shows; at 3 s the progress
        // view is gone.
        assertNotNull(camera(R.id.front_camera_preview));
        assertEquals(VISIBLE, view(R.id.prog).getVisibility());
        idle(1000);
        assertEquals(GONE, view(R.id.prog).getVisibility());
        Camera back = camera(R.id.back_camera_preview), front = camera(R.id.front_camera_preview);
        ViewGroup frame = view(R.id.front_camera_preview);
        int children = frame.getChildCount();
        // Two pause/resume rounds 500 ms apart, then 3 s more: both first cameras end released,
        // and the front frame's child count is unchanged.
        controller.pause().resume();
        idle(500);
        controller.pause().resume();
        idle(3000);
        assertTrue(shadowOf(back).isReleased() && shadowOf(front).isReleased());
        assertEquals(children, frame.getChildCount());
    }

    @Test
    public void withoutFrontCameraInfoTapsShootBackThenFront() {
        // Only the back camera is registered, so the first tap fills the back image and saves
        // nothing. Registering id 1 lets the second tap complete the pair.
        start(false, 3000);
        view(R.id.imgTakePic).performClick();
        assertNotNull(this.<ImageView>view(R.id.imgBackCamera).getDrawable());
        assertFalse(lastPicture().exists());
        addCamera(1);
        view(R.id.imgTakePic).performClick();
        assertTrue(lastPicture().isFile());
    }

    @Test
    public void filterButtonAndBackHideTheListAfter700ms() {
        start(true, 0);
        ListView list = view(R.id.lvFilter);
        // 11 rows: the pass-through plus the ten filters of FilterList.load().
        assertEquals(11, list.getCount());
        view(R.id.imgFilter).performClick();
        view(R.id.imgFilter).performClick();
        // After the second click the list is still visible at 699 ms and gone at exactly 700 ms.
        idle(699);
        assertEquals(VISIBLE, list.getVisibility());
        idle(1);
        assertEquals(GONE, list.getVisibility());
        view(R.id.imgFilter).performClick();
        // With the list open, back hides the list after the same 700 ms instead of finishing the
        // screen.
        screen.onBackPressed();
        idle(700);
        assertEquals(GONE, list.getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void filterRowsGoOntoTheTargetPreview() {
        start(true, 0);
        ListView list = view(R.id.lvFilter);
        // Row 1 is Hue; the expected value 360 * 0.34 means the screen applies it at 34 percent
        // through FilterList.adjust.
        list.performItemClick(null, 1, 1);
        assertEquals(360 * 0.34f, (float) ReflectionHelpers.getField(filterOf("backGpuImage"), "mHue"), 0.01f);
        // The clicked row has a non-transparent background, and transparent is colour 0.
        assertNotEquals(0, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
        list.performItemClick(null, 0, 0);
        // Row 0 puts back exactly GPUImageFilter, not a subclass.
        assertSame(GPUImageFilter.class, filterOf("backGpuImage").getClass());
    }

    @Test
    public void touchingAPreviewMakesItsCameraTheTarget() {
        start(true, 3000);
        ListView list = view(R.id.lvFilter);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0);
        // A down event at 5,6 on the front frame marks its drawing view, asks its camera to focus
        // and makes later filter rows go to the front GPUImage.
        view(R.id.front_camera_preview).dispatchTouchEvent(down);
        assertTrue(this.<globale_DrawingView>view(R.id.drawViewTouchFront).hasTouch);
        assertTrue(shadowOf(camera(R.id.front_camera_preview)).hasRequestedAutoFocus());
        list.performItemClick(null, 3, 3);
        assertTrue(filterOf("frontGpuImage") instanceof GPUImageSepiaFilter);
        // Touching the back frame moves the target back, and the front keeps its Sepia.
        view(R.id.back_camera_preview).dispatchTouchEvent(down);
        list.performItemClick(null, 1, 1);
        assertTrue(filterOf("backGpuImage") instanceof GPUImageHueFilter);
        assertTrue(filterOf("frontGpuImage") instanceof GPUImageSepiaFilter);
    }

    @Test
    public void dualShotSavesOnePicture() {
        // One tap with both cameras running saves a picture, shows it on the gallery button and
        // clears the front image. The avi view is visible at 500 ms and gone by 2 s.
        start(true, 3000);
        view(R.id.imgTakePic).performClick();
        assertTrue(lastPicture().isFile());
        assertNotNull(this.<ImageView>view(R.id.imgGallery).getDrawable());
        assertNull(this.<ImageView>view(R.id.imgFrontCamera).getDrawable());
        idle(500);
        assertEquals(VISIBLE, view(R.id.avi).getVisibility());
        idle(1500);
        assertEquals(GONE, view(R.id.avi).getVisibility());
    }

    @Test
    public void galleryButtonReleasesCamerasAndShowsThePicture() {
        // With no intent and no saved path, the viewer shows nothing.
        assertNull(viewerPicture(null));
        start(true, 3000);
        view(R.id.imgTakePic).performClick();
        Camera back = camera(R.id.back_camera_preview);
        Camera front = camera(R.id.front_camera_preview);
        view(R.id.imgGallery).performClick();
        // The gallery button releases both cameras, finishes the screen and starts the viewer,
        // which shows the saved picture.
        assertTrue(shadowOf(back).isReleased() && shadowOf(front).isReleased() && screen.isFinishing());
        assertNotNull(viewerPicture(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void backClosesTheScreen() {
        start(true, 0);
        Camera back = camera(R.id.back_camera_preview);
        // Back with the list closed releases the back camera and finishes the screen.
        screen.onBackPressed();
        assertTrue(shadowOf(back).isReleased() && screen.isFinishing());
    }

    @Test
    public void switchCameraRestartsThePreviewsInTurn() {
        start(true, 3000);
        // Each switchCamera call restarts one preview in turn: first the back preview runs while
        // the front is stopped, then the front preview runs again.
        screen.switchCamera();
        assertTrue(shadowOf(camera(R.id.back_camera_preview)).isPreviewing());
        assertFalse(shadowOf(camera(R.id.front_camera_preview)).isPreviewing());
        screen.switchCamera();
        assertTrue(shadowOf(camera(R.id.front_camera_preview)).isPreviewing());
    }
}
