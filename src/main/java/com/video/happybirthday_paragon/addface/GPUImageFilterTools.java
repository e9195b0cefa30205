/*
 * Makes a GPUImage filter for a chosen adjustment and maps a 0 to 100 slider value onto that
 * filter's own range. createFilterForType picks a brightness, contrast, hue or pass-through
 * filter, and FilterAdjuster wraps the result and converts each slider value.
 */
package com.video.happybirthday_paragon.addface;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

public class GPUImageFilterTools {
    public enum FilterType {BRIGHTNESS, CONTRAST, HUE, NONE}

    /**
     * NONE falls to the base filter, which leaves the image unchanged; context is not read.
     * Brightness starts at 0, meaning no change.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case BRIGHTNESS: return new GPUImageBrightnessFilter(0f);
            case CONTRAST: return new GPUImageContrastFilter();
            case HUE: return new GPUImageHueFilter();
            default: return new GPUImageFilter();
        }
    }

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Filter types not listed are ignored; e.g. 50 gives brightness 0, contrast 1.0 and hue
         * 180.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageBrightnessFilter) ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1f, 1f));
            else if (filter instanceof GPUImageContrastFilter) ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0f, 2f));
            else if (filter instanceof GPUImageHueFilter) ((GPUImageHueFilter) filter).setHue(range(percentage, 0f, 360f));
        }

        private static float range(int percentage, float start, float end) {
            // Linear mapping: 25 over -1..1 gives -1 + 2 × 0.25 = -0.5; values outside 0 to 100
            // land outside the range.
            return start + (end - start) * percentage / 100f;
        }
    }
}
