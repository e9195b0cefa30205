// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from the input bitmap.
package com.huawei.hms.mlsdk.imgseg;

public class MLImageSegmentationSetting {
    public static final int BODY_SEG = 0;

    public static class Factory {
        public Factory setExact(boolean exact) { return this; }

        public Factory setAnalyzerType(int type) { return this; }

        public Factory setScene(int scene) { return this; }

        public MLImageSegmentationSetting create() { return new MLImageSegmentationSetting(); }
    }
}
