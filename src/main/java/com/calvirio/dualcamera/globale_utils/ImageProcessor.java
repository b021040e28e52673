package com.calvirio.dualcamera.globale_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import camera.OrientationHelper;
import filterbook.FilterList;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Filters, rotation and saving of the camera screen's pictures. */
public class ImageProcessor {

    /** Preferences key of the last saved picture's path. */
    public static final String KEY_LAST_PICTURE = "last_picture";

    private final Context context;

    public ImageProcessor(Context context) {
        this.context = context;
    }

    /** Puts filter on gpuImage, adjusted when percent > 0. The screen sets no effect. */
    public static void setupFilter(GPUImage gpuImage, GPUImageFilter filter, GPUImageFilter effect, int percent) {
        if (percent > 0) {
            FilterList.adjust(filter, percent / 100f);
        }
        gpuImage.setFilter(filter);
    }

    /** The rotation that turns a camera's JPEG upright, mirrored for a front camera. */
    public static int computeRotation(OrientationHelper orientationHelper, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - orientationHelper.orientation + 360) % 360;
        }
        return (info.orientation + orientationHelper.orientation) % 360;
    }

    /** Saves a drawing of view as a JPEG in the app's pictures folder; returns its path. */
    public String savePicture(View view) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "DualCamera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
