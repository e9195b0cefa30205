// Stand-in for Android-Image-Cropper (no registry serves it): CropImageActivity crops without a UI.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_CODE_ERROR = CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
    static final String EXTRA_SOURCE = "crop_source", EXTRA_RATIO_X = "crop_ratio_x", EXTRA_RATIO_Y = "crop_ratio_y",
            EXTRA_FORMAT = "crop_format", EXTRA_RESULT = "crop_result", EXTRA_ERROR = "crop_error";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        // as the library: null unless the intent carries a crop result (callers check it for other results)
        if (data == null || !data.hasExtra(EXTRA_RESULT) && !data.hasExtra(EXTRA_ERROR)) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra(EXTRA_RATIO_X, x).putExtra(EXTRA_RATIO_Y, y);
            return this;
        }

        /**
         * This stub ignores the guidelines, which the library draws on its crop screen.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * This stub ignores the colour, because its CropImageActivity shows no screen to colour.
         */
        public ActivityBuilder setBackgroundColor(int color) {
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_FORMAT, format);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
