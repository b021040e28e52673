/*
 * Builds its layout from a single ImageView and fills it from the path stored under
 * KEY_LAST_PICTURE in the pre_dualcamera preferences.
 */
package com.calvirio.dualcamera.globale_editpictures;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.calvirio.dualcamera.globale_utils.ImageProcessor;

/**
 * Picture viewer: shows the last picture the camera screen saved, or nothing before the first.
 */
public class globale_ShowImageToEditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        // A null path means nothing has been saved yet and the view stays empty; decodeFile
        // returning null for an unreadable file also leaves it empty.
        String path = getSharedPreferences("pre_dualcamera", MODE_PRIVATE).getString(ImageProcessor.KEY_LAST_PICTURE, null);
        if (path != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
