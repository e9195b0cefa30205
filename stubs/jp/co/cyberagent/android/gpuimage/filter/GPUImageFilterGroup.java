// Stand-in for GPUImage's filter group: applies its filters in turn on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public Bitmap applyOnCpu(Bitmap src) {
        Bitmap out = super.applyOnCpu(src);
        for (GPUImageFilter f : filters) out = f.applyOnCpu(out);
        return out;
    }
}
