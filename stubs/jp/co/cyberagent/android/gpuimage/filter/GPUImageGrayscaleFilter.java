// Stand-in for GPUImage's grayscale filter: saturation 0 on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
    @Override
    protected ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0f);
        return m;
    }
}
