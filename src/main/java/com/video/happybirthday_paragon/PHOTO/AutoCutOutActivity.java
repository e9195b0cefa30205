/*
 * Creates an HMS ML Kit image segmentation analyzer when the activity is created and runs
 * asynchronous segmentation on bitmaps passed to analyse, which must follow onCreate.
 */
package com.video.happybirthday_paragon.PHOTO;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

public class AutoCutOutActivity extends Activity {
    /**
     * Assigned in onCreate and used by analyse; it stays null before onCreate.
     */
    MLImageSegmentationAnalyzer mAnalyzer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalyzer = createAnalyzer();
    }

    public MLImageSegmentationAnalyzer createAnalyzer() {
        // The setting is built through its factory and then passed to the analyzer factory
        // singleton.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();
        MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().
                getImageSegmentationAnalyzer(setting);
        return analyzer;
    }

    public void analyse(final Bitmap bitmap) {
        MLFrame frame = MLFrame.fromBitmap(bitmap);

        // Returns at once; the segmentation result reaches only the listener registered on this
        // task, after analyse has returned.
        Task<MLImageSegmentation> task = mAnalyzer.asyncAnalyseFrame(frame);

        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
            }
        });

    }
}
