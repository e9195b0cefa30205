// Stand-in for GPUImage's hue filter: rotates the hue (degrees) in YIQ space on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageHueFilter extends GPUImageFilter {
    private static final float[][] TO_YIQ = {{0.299f, 0.587f, 0.114f}, {0.595716f, -0.274453f, -0.321263f}, {0.211456f, -0.522591f, 0.31135f}};
    private static final float[][] TO_RGB = {{1f, 0.9563f, 0.6210f}, {1f, -0.2721f, -0.6474f}, {1f, -1.1070f, 1.7046f}};
    /**
     * Defaults to 0 in this stub, leaving colours nearly unchanged; the library's hue filter
     * starts at 90 degrees.
     */
    private float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        double a = Math.toRadians(hue % 360f);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        float[][] rot = {{1, 0, 0}, {0, cos, -sin}, {0, sin, cos}};
        float[] m = new float[20];
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++)
                for (int i = 0; i < 3; i++)
                    for (int j = 0; j < 3; j++) m[r * 5 + c] += TO_RGB[r][i] * rot[i][j] * TO_YIQ[j][c];
        m[18] = 1;
        return new ColorMatrix(m);
    }
}
