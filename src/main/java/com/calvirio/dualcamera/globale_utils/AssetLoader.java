package com.calvirio.dualcamera.globale_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class AssetLoader {

    private final Context context;

    public AssetLoader(Context context) {
        this.context = context;
    }

    /** The sorted file names of an asset folder, none when it can't be read. */
    public static ArrayList<String> loadFileNames(Context context, String folder) {
        ArrayList<String> names = new ArrayList<>();
        try {
            names.addAll(Arrays.asList(context.getAssets().list(folder)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(names);
        return names;
    }

    /** The image at an asset path, or null when it can't be read. */
    public Bitmap loadBitmap(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
