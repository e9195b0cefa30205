// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from the input bitmap.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
