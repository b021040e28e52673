/*
 * Shows the back and front camera previews at once, each drawn through a GPUImage on its own
 * GLSurfaceView, lets the user pick a filter from a list and apply it to the selected preview, and
 * takes pictures. onResume opens the cameras in timed stages on one Handler, and onPause cancels
 * those stages and releases the cameras. Frame callbacks set useBackCamera, which decides which
 * preview and which stored filter index a list click changes. The shutter takes both shots at once
 * when the front camera opened; otherwise it alternates between back and front on each press.
 */
package com.calvirio.dualcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvirio.dualcamera.globale_editpictures.globale_ShowImageToEditActivity;
import com.calvirio.dualcamera.globale_utils.AssetLoader;
import com.calvirio.dualcamera.globale_utils.ImageProcessor;
import com.calvirio.dualcamera.globale_utils.globale_DrawingView;
import com.calvirio.dualcamera.globale_utils.globale_FrameBackCamera;
import com.calvirio.dualcamera.globale_utils.globale_FrameFrontCamera;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import adapter.FilterListAdapter;
import camera.CameraController;
import camera.CameraHolder;
import camera.FrontPictureSaveCallback;
import camera.OrientationHelper;
import camera.PictureSaveCallback;
import camera.ShutterHelper;
import camera.ShutterPictureCallback;
import filterbook.FilterList;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class globale_StartCameraActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Camera id used to open the front camera, and the cameraId that takePicture and
     * computeRotation treat as front; the back camera uses 0.
     */
    private static final int frontCamera = 1;
    AVLoadingIndicatorView loadingIndicator;
    ProgressBar progressBar;
    ImageProcessor photoSaver;
    GLSurfaceView frontGlView;
    GPUImage frontGpuImage;
    CameraHolder frontHelper;
    CameraController frontController;
    globale_FrameFrontCamera frontFrame;
    globale_DrawingView frontDrawView;
    private GPUImageFilter effectFilter;
    private int lastFilterPosition;
    private TextView backCameraName, frontCameraName;
    private LinearLayout rootLayout;
    private ImageView imgFilter;

    private boolean useBackCamera = true;
    private globale_FrameBackCamera backFrame;
    private FilterListAdapter filterAdapter;
    private int currentCamera;
    private OrientationHelper sensorHelper;
    private globale_DrawingView backDrawView;
    private GLSurfaceView backGlView;
    private GPUImage backGpuImage;

    private ShutterHelper shutterHelper;
    private ArrayList<String> filterNames;
    private ListView filterListView;
    private ImageView imgTakePicture;

    private AssetLoader assetLoader;
    private ImageView imgFrontCamera;
    private ImageView imgBackCamera;
    private SharedPreferences prefs;
    private boolean frontCameraReady;
    private CameraHolder cameraHolder;
    private CameraController backController;
    /**
     * Filter list position last applied to each camera; both start at 2, and captures pass this
     * value minus 1 to their save callbacks.
     */
    private int backFilterIndex = 2;
    private int frontFilterIndex = 2;
    /**
     * Only used when the front camera is not ready: false means the next shutter press shoots the
     * back camera, true means the front.
     */
    private boolean useFrontCapture;
    private ImageView imgGallery;
    private FilterList.FilterData filterData;
    /**
     * Runs the staged startup runnables from onResume, so onPause can cancel every pending stage
     * with one call.
     */
    private final Handler handler = new Handler();

    /**
     * Position 0 in the list is the pass-through filter and position i > 0 maps to filterData
     * entry i - 1, so filterData must already be loaded by LoadFiltersTask. The index is stored
     * for whichever camera useBackCamera selects, and the adapter highlight and list scroll follow
     * it.
     */
    private void applyFilter(int i, GPUImage gpuImage) {
        if (useBackCamera) {
            this.backFilterIndex = i;
        } else {
            this.frontFilterIndex = i;
        }
        if (this.filterAdapter != null) {
            this.filterAdapter.setSelected(i);
        }
        if (i > 0) {
            GPUImageFilter f = FilterList.createFilter(this, this.filterData.entries.get(i - 1));
            // The third argument is chosen by a case-insensitive match on the filter name, for
            // example "Swirl" gives 3, "Sepia" gives 54 and any unmatched name gives 0.
            ImageProcessor.setupFilter(gpuImage, f, this.effectFilter, this.filterData.names.get(i - 1).equalsIgnoreCase("Hue") ? 34 : this.filterData.names.get(i - 1).equalsIgnoreCase("Gamma") ? 30 : this.filterData.names.get(i - 1).equalsIgnoreCase("Sepia") ? 54 : this.filterData.names.get(i - 1).equalsIgnoreCase("Sobel Edge") ? 25 : this.filterData.names.get(i - 1).equalsIgnoreCase("Non Maximum") ? 35 : this.filterData.names.get(i - 1).equalsIgnoreCase("Swirl") ? 3 : 0);
        } else {
            // Pass-through filter that draws the camera image unchanged
            gpuImage.setFilter(new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"));
        }
        // Scrolls two rows past the new position when moving forward, or when the last position
        // was 0 or 1, so the next choices stay visible; moving backward scrolls two rows before
        // it. Example: last 5, new 3 scrolls to 1; last 1, new 0 scrolls to 2.
        if (this.lastFilterPosition <= 1 || this.lastFilterPosition <= i) {
            this.filterListView.smoothScrollToPosition(i + 2);
        } else {
            this.filterListView.smoothScrollToPosition(i - 2);
        }
        this.lastFilterPosition = i;
    }

    /**
     * Re-applies the camera's current parameters before starting its preview again.
     */
    private static void restartPreview(CameraController controller) {
        controller.camera.setParameters(controller.camera.getParameters());
        controller.camera.startPreview();
    }

    /**
     * currentCamera 0 restarts the back preview and flips to 1; any other value restarts the front
     * preview and flips to 0. The dual shutter path resets it to 0.
     */
    public final void switchCamera() {
        if (currentCamera == 0) {
            restartPreview(backController);
            currentCamera = 1;
            return;
        }
        restartPreview(frontController);
        currentCamera = 0;
    }

    @Override
    public void onBackPressed() {
        // While the filter list is showing, Back only hides it after 700 ms and stays on this
        // screen; otherwise the back camera is released before the activity finishes.
        if (this.filterListView.getVisibility() == View.VISIBLE) {
            this.filterListView.postDelayed(new HideFilterListRunnable(), 700);
        } else {
            backController.release();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the filter button registers this listener, so it toggles the list: hide after 700
        // ms if shown, show at once if not.
        if (i == R.id.imgFilter) {
            if (filterListView.getVisibility() == View.VISIBLE) {
                filterListView.postDelayed(new HideFilterRunnable(), 700);
            } else {
                filterListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the back camera's GL view, GPUImage and controller once here; the front ones are
     * rebuilt in every onResume because onPause removes the front GL view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_start_camera_activity);
        progressBar = findViewById(R.id.prog);
        this.prefs = getSharedPreferences("pre_dualcamera", Context.MODE_PRIVATE);
        this.imgTakePicture = findViewById(R.id.imgTakePic);
        assetLoader = new AssetLoader(this);
        this.backDrawView = findViewById(R.id.drawViewTouchBack);
        frontDrawView = findViewById(R.id.drawViewTouchFront);
        backFrame = findViewById(R.id.back_camera_preview);
        frontFrame = findViewById(R.id.front_camera_preview);
        this.imgGallery = findViewById(R.id.imgGallery);
        loadingIndicator = findViewById(R.id.avi);
        this.imgFrontCamera = findViewById(R.id.imgFrontCamera);
        this.imgBackCamera = findViewById(R.id.imgBackCamera);
        this.imgTakePicture.setOnClickListener(new TakePictureClickListener());
        this.filterListView = findViewById(R.id.lvFilter);
        this.filterListView.setOnItemClickListener(this);
        this.imgFilter = findViewById(R.id.imgFilter);
        this.imgFilter.setOnClickListener(this);

        // One layout params object, built for 150 by 150, is shared by the gallery, filter and
        // shutter buttons.
        RelativeLayout.LayoutParams imgFilterSize = globale_MainActivity.a(this, 150, 150);
        this.imgGallery.setLayoutParams(imgFilterSize);
        this.imgFilter.setLayoutParams(imgFilterSize);
        this.imgTakePicture.setLayoutParams(imgFilterSize);
        this.rootLayout = findViewById(R.id.lnlRoot);
        backCameraName = findViewById(R.id.tvNameBackCamera);
        frontCameraName = findViewById(R.id.tvNameFrontCamera);
        // The two frame callbacks set useBackCamera, which picks the preview that later filter
        // clicks apply to.
        backFrame.setFrame_callback(new BackFrameCallback());

        frontFrame.setFrame_front(new FrontFrameListener());
        // Reads the filter names and filter data off the main thread; the list only gets an
        // adapter, and so can only be clicked, after this finishes.
        new LoadFiltersTask().execute();
        photoSaver = new ImageProcessor(this);
        sensorHelper = new OrientationHelper(this);
        shutterHelper = new ShutterHelper();

        this.imgFrontCamera.setVisibility(View.VISIBLE);
        this.imgBackCamera.setVisibility(View.VISIBLE);

        backGlView = new GLSurfaceView(this);
        backGpuImage = new GPUImage(this);
        backGpuImage.setGLSurfaceView(backGlView);
        cameraHolder = new CameraHolder(this);
        backController = new CameraController(this, cameraHolder, backGpuImage);
        // The frame gets the same draw view, controller, processor and GL view used for the back
        // preview; the GL view is added at index 0 so it sits beneath the frame's other children.
        this.backFrame.drawingView = this.backDrawView;
        this.backFrame.cameraController = this.backController;
        this.backFrame.imageProcessor = this.photoSaver;
        this.backFrame.glSurfaceView = this.backGlView;
        this.backFrame.addView(this.backGlView, 0);

        loadingIndicator.setIndicatorColor(Color.RED);
        loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
        this.imgGallery.setOnClickListener(new GalleryClickListener());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        applyFilter(position, this.useBackCamera ? backGpuImage : frontGpuImage);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts all this again.
        handler.removeCallbacksAndMessages(null);
        // The front controller is still null if onPause comes before the staged front setup ran,
        // because the handler's pending stages were just cancelled.
        backController.release();
        if (frontController != null) {
            frontController.release();
        }
        // Removing the front GL view lets the next onResume add a fresh one in its place.
        frontFrame.removeView(frontGlView);
    }


    @Override
    protected void onResume() {
        // Stages, one second apart: at 0 s the back camera opens, at 1 s its preview starts, at 2
        // s the front view and controller are built and the front camera opens, and at 3 s the
        // front preview starts and the progress bar hides.
        progressBar.setVisibility(View.VISIBLE);
        backController.open(0);

        final Runnable initFrontRunnable = new Runnable() {
            @Override
            public final void run() {

                frontGlView = new GLSurfaceView(globale_StartCameraActivity.this);
                frontGpuImage = new GPUImage(globale_StartCameraActivity.this);
                frontGpuImage.setGLSurfaceView(frontGlView);
                frontHelper = new CameraHolder(globale_StartCameraActivity.this);
                frontController = new CameraController(globale_StartCameraActivity.this, frontHelper, frontGpuImage);
                frontFrame.addView(frontGlView, 0);
                frontFrame.drawingView = frontDrawView;
                frontFrame.cameraController = frontController;
                frontFrame.imageProcessor = photoSaver;
                frontFrame.glSurfaceView = frontGlView;
                try {
                    // Once the front camera is open, frontCameraReady turns on the dual capture
                    // path in TakePictureClickListener.
                    frontController.open(frontCamera);
                    frontCameraReady = true;
                } catch (Exception e) {
                    frontCameraReady = false;
                    useBackCamera = true;
                    e.printStackTrace();
                }
                // Posted whether or not the open succeeded; only an ArithmeticException from
                // startPreview is caught, and the progress bar is hidden after it either way.
                handler.postDelayed(new StartFrontPreviewRunnable(), 1000);
            }

            final class StartFrontPreviewRunnable implements Runnable {
                @Override
                public final void run() {
                    try {
                        frontController.startPreview(frontGlView, frontDrawView);
                    } catch (ArithmeticException ex) {
                        ex.printStackTrace();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        Runnable backPreviewRunnable = new Runnable() {
            @Override
            public final void run() {
                backController.startPreview(backGlView, backDrawView);
                handler.postDelayed(initFrontRunnable, 1000);
            }
        };
        handler.postDelayed(backPreviewRunnable, 1000);
        super.onResume();
    }


    /**
     * onPreExecute gives the list an empty name list, doInBackground replaces the names and loads
     * filterData, and onPostExecute builds the adapter on the UI thread.
     */
    private class LoadFiltersTask extends AsyncTask {
        private LoadFiltersTask() {
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            filterNames = AssetLoader.loadFileNames(globale_StartCameraActivity.this, "demofilters");
            filterData = FilterList.load();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            filterAdapter = new FilterListAdapter(globale_StartCameraActivity.this, filterNames);
            filterListView.setAdapter(filterAdapter);
            super.onPostExecute(o);
        }

        @Override
        protected void onPreExecute() {
            filterNames = new ArrayList<>();
            super.onPreExecute();
        }
    }

    /**
     * Hides the filter list when posted by the filter button.
     */
    final class HideFilterRunnable implements Runnable {
        @Override
        public final void run() {
            filterListView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the filter list when posted by onBackPressed.
     */
    final class HideFilterListRunnable implements Runnable {
        @Override
        public final void run() {
            filterListView.setVisibility(View.GONE);
        }
    }

    final class BackFrameCallback implements globale_FrameBackCamera.FrameCallback {
        @Override
        public final void onFrame() {
            useBackCamera = true;
        }
    }

    /**
     * Selects the front camera for filter clicks and starts its preview.
     */
    public final class FrontPreviewRunnable implements Runnable {
        @Override
        public final void run() {
            useBackCamera = false;
            frontController.startPreview(frontGlView, frontDrawView);
        }
    }

    /**
     * Selects the back camera for filter clicks and starts its preview.
     */
    public final class BackPreviewRunnable implements Runnable {
        @Override
        public final void run() {
            useBackCamera = true;
            backController.startPreview(backGlView, backDrawView);
        }
    }

    final class FrontFrameListener implements globale_FrameFrontCamera.FrameCallback {
        @Override
        public final void onFrame() {
            useBackCamera = false;
        }
    }

    final class TakePictureClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (frontCameraReady) {
                // Show the loading indicator after a short delay
                AVLoadingIndicatorView indicator = loadingIndicator;
                indicator.a = -1L;
                indicator.d = false;
                indicator.removeCallbacks(indicator.e);
                if (!indicator.c) {
                    indicator.postDelayed(indicator.f, 500L);
                    indicator.c = true;
                }
                // Dual mode: the back shot uses backFilterIndex, the front shot frontFilterIndex,
                // and the indicator is asked to hide one second later.
                currentCamera = 0;
                takePicture(backController, imgBackCamera, backGpuImage, backGlView, backFilterIndex, 0);
                takeDualFrontPicture();
                new Handler().postDelayed(new HideLoadingRunnable(), 1000);
            } else if (useFrontCapture) {
                takePicture(frontController, imgFrontCamera, frontGpuImage, frontGlView, frontFilterIndex, 1);
                useFrontCapture = false;
            } else {
                takePicture(backController, imgBackCamera, backGpuImage, backGlView, backFilterIndex, 0);
                useFrontCapture = true;
            }
        }

        final class HideLoadingRunnable implements Runnable {
            @Override
            public final void run() {
                // Hide the indicator, keeping it visible for at least 500 ms once shown
                AVLoadingIndicatorView indicator = loadingIndicator;
                indicator.d = true;
                indicator.removeCallbacks(indicator.f);
                long elapsed = System.currentTimeMillis() - indicator.a;
                if (elapsed < 500L && indicator.a != -1L) {
                    if (!indicator.b) {
                        indicator.postDelayed(indicator.e, 500L - elapsed);
                        indicator.b = true;
                    }
                    return;
                }
                indicator.setVisibility(View.GONE);
            }
        }

        /**
         * cameraId 1 means front. The callbacks get filterPosition - 1, so the pass-through
         * position 0 arrives as -1.
         */
        private void takePicture(CameraController cameraController, ImageView btnCamera, GPUImage gpuImage, GLSurfaceView gLSurfaceView, int filterPosition, int cameraId) {
            // The shutter sound plays only for front shots here; the player is released when it
            // completes, and create can return null.
            if (cameraId == frontCamera) {
                MediaPlayer playSound = MediaPlayer.create(globale_StartCameraActivity.this, R.raw.screen_sound);
                if (playSound != null) {
                    playSound.setOnCompletionListener(MediaPlayer::release);
                    playSound.start();
                }
            }
            // Rotation comes from the orientation helper and the camera id, so front and back
            // shots can rotate differently.
            int computeRotation = ImageProcessor.computeRotation(sensorHelper, cameraId);
            try {
                // Re-applies the current parameters; any exception from this is ignored and the
                // shot still goes ahead.
                cameraController.camera.setParameters(cameraController.camera.getParameters());
            } catch (Exception e) {
            }
            // Picks the save callback. useFrontCapture is read before the caller flips it, so true
            // here means this is the front shot and its PictureSaveCallback gets frontController;
            // false gives backController. Dual mode uses FrontPictureSaveCallback instead.
            if (frontCameraReady) {
                cameraController.camera.takePicture(null, null, null, new FrontPictureSaveCallback(imgGallery, rootLayout, globale_StartCameraActivity.this, getApplicationContext(), gpuImage, computeRotation, imgFrontCamera, imgBackCamera, prefs, gLSurfaceView, filterPosition - 1, cameraId));
            } else if (useFrontCapture) {
                cameraController.camera.takePicture(null, null, null, new PictureSaveCallback(imgGallery, frontController, rootLayout, globale_StartCameraActivity.this, getApplicationContext(), gpuImage, computeRotation, imgBackCamera, imgFrontCamera, prefs, gLSurfaceView, filterPosition - 1, cameraId));
            } else {
                cameraController.camera.takePicture(null, null, null, new PictureSaveCallback(imgGallery, backController, rootLayout, globale_StartCameraActivity.this, getApplicationContext(), gpuImage, computeRotation, imgBackCamera, imgFrontCamera, prefs, gLSurfaceView, filterPosition - 1, cameraId));
            }
        }

        // Front camera shot taken together with the back camera in dual mode
        private void takeDualFrontPicture() {
            // Always plays the shutter sound, and unlike takePicture it re-applies parameters
            // without catching exceptions; the callback gets frontFilterIndex - 1.
            MediaPlayer playSound = MediaPlayer.create(globale_StartCameraActivity.this, R.raw.screen_sound);
            if (playSound != null) {
                playSound.setOnCompletionListener(MediaPlayer::release);
                playSound.start();
            }
            int computeRotation = ImageProcessor.computeRotation(sensorHelper, frontCamera);
            frontController.camera.setParameters(frontController.camera.getParameters());
            frontController.camera.takePicture(null, null, null, new ShutterPictureCallback(imgGallery, rootLayout, globale_StartCameraActivity.this, getApplicationContext(), frontGpuImage, computeRotation, imgFrontCamera, imgBackCamera, prefs, frontGlView, frontFilterIndex - 1));
        }
    }

    /**
     * Releases each controller that still holds a camera, opens the edit screen and finishes this
     * activity, so coming back creates it anew.
     */
    final class GalleryClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (!(backController == null || backController.camera == null)) {
                backController.release();
            }
            if (!(frontController == null || frontController.camera == null)) {
                frontController.release();
            }
            startActivity(new Intent(globale_StartCameraActivity.this, globale_ShowImageToEditActivity.class));
            finish();
        }
    }
}
