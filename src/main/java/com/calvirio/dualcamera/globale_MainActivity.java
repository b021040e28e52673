/*
 * Starts the app. One button opens the camera screen, asking for the camera permission first when
 * it is not yet granted, and another opens the privacy policy screen. When the permission dialog
 * grants this request, the camera screen opens without a second tap. The static a() scales sizes
 * from a 1080-pixel-wide design to the screen.
 */
package com.calvirio.dualcamera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

/** Launcher of the camera screen (once the camera is granted) and the privacy policy. */
public class globale_MainActivity extends Activity {

    /**
     * Lets onRequestPermissionsResult tell this request from any other.
     */
    private static final int REQUEST_CAMERA = 1;

    /** Layout params of w x h pixels of a 1080-pixel-wide design, scaled to the screen. */
    public static RelativeLayout.LayoutParams a(Context context, int w, int h) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Both sides scale by the width alone, so proportions hold: on a 720-pixel screen, 300 x
        // 150 becomes 300*720/1080 = 200 by 100. Multiplying before dividing keeps integer
        // precision.
        return new RelativeLayout.LayoutParams(w * screenWidth / 1080, h * screenWidth / 1080);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_activity);
        findViewById(R.id.btnStartCamera).setOnClickListener(v -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, globale_StartCameraActivity.class));
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        });
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(
                v -> startActivity(new Intent(this, globaleapp_photoediterstudio_WebActivity.class)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial or an empty result array leaves the user on this screen.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, globale_StartCameraActivity.class));
        }
    }
}
