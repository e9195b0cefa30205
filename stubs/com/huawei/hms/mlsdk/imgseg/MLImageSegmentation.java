// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from the input bitmap.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {
    private final Bitmap foreground;

    MLImageSegmentation(Bitmap foreground) { this.foreground = foreground; }

    public Bitmap getForeground() { return foreground; }
}
