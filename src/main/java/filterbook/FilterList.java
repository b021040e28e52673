/*
 * Holds the available filters as two parallel lists, a display name and a filter class at the same
 * index, built anew in a fixed order by each load(). createFilter makes an instance of a class
 * through its public no-argument constructor. adjust maps a share from 0 to 1 onto the single
 * setting of the six filter types that have one.
 */
package filterbook;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;

/**
 * The filters of list rows 1, 2, ... (row 0 is the pass-through), as in assets/demofilters.
 */
public class FilterList {

    public static class FilterData {
        /**
         * add is the only method here that writes these lists, and it appends to both, so index i
         * of entries matches index i of names.
         */
        public final List<Class<? extends GPUImageFilter>> entries = new ArrayList<>();
        public final List<String> names = new ArrayList<>();

        private void add(String name, Class<? extends GPUImageFilter> entry) {
            names.add(name);
            entries.add(entry);
        }
    }

    /**
     * List row n (from 1) maps to index n - 1 here, so row 1 is Hue and row 3 is Sepia.
     */
    public static FilterData load() {
        FilterData data = new FilterData();
        data.add("Hue", GPUImageHueFilter.class);
        data.add("Gamma", GPUImageGammaFilter.class);
        data.add("Sepia", GPUImageSepiaFilter.class);
        data.add("Sobel Edge", GPUImageSobelEdgeDetection.class);
        data.add("Non Maximum", GPUImageNonMaximumSuppressionFilter.class);
        data.add("Swirl", GPUImageSwirlFilter.class);
        data.add("Grayscale", GPUImageGrayscaleFilter.class);
        data.add("Invert", GPUImageColorInvertFilter.class);
        data.add("Sketch", GPUImageSketchFilter.class);
        data.add("CGA Colorspace", GPUImageCGAColorspaceFilter.class);
        return data;
    }

    public static GPUImageFilter createFilter(Context context, Class<? extends GPUImageFilter> entry) {
        try {
            // getConstructor() finds only public constructors, so every class listed in load()
            // needs a public no-argument one.
            return entry.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a missing constructor or an abstract class, becomes
            // an unchecked exception, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /** Sets the filter's adjustable value, if any, to that share of its range. */
    public static void adjust(GPUImageFilter filter, float share) {
        // The share is multiplied by each filter's range: 0.34 sets hue to 360 * 0.34 = 122.4,
        // gamma to 1.02 and sepia intensity to 0.68. Grayscale, Invert, Sketch and CGA Colorspace
        // match no branch and are left unchanged.
        if (filter instanceof GPUImageHueFilter) {
            ((GPUImageHueFilter) filter).setHue(360 * share);
        } else if (filter instanceof GPUImageGammaFilter) {
            ((GPUImageGammaFilter) filter).setGamma(3 * share);
        } else if (filter instanceof GPUImageSepiaFilter) {
            ((GPUImageSepiaFilter) filter).setIntensity(2 * share);
        } else if (filter instanceof GPUImageSobelEdgeDetection) {
            ((GPUImageSobelEdgeDetection) filter).setLineSize(5 * share);
        } else if (filter instanceof GPUImageNonMaximumSuppressionFilter) {
            ((GPUImageNonMaximumSuppressionFilter) filter).setLineSize(5 * share);
        } else if (filter instanceof GPUImageSwirlFilter) {
            ((GPUImageSwirlFilter) filter).setAngle(2 * share);
        }
    }
}
