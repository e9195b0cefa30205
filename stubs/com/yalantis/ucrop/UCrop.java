// Stand-in for uCrop (no registry serves it): UCropActivity crops without a UI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "ucrop_input", EXTRA_OUTPUT_URI = "ucrop_output", EXTRA_RATIO_X = "ucrop_ratio_x",
            EXTRA_RATIO_Y = "ucrop_ratio_y", EXTRA_MAX_X = "ucrop_max_x", EXTRA_MAX_Y = "ucrop_max_y",
            EXTRA_FORMAT = "ucrop_format", EXTRA_ERROR = "ucrop_error";
    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_RATIO_X, x).putExtra(EXTRA_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.bundle);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putSerializable(EXTRA_FORMAT, format);
        }

        public void withMaxResultSize(int width, int height) {
            bundle.putInt(EXTRA_MAX_X, width);
            bundle.putInt(EXTRA_MAX_Y, height);
        }

        /**
         * Ignored in this stub, which shows no crop screen; in uCrop it dims the area outside a
         * circle.
         */
        public void setCircleDimmedLayer(boolean dimmed) {
        }
    }
}
