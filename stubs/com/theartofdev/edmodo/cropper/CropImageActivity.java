// Stand-in for Android-Image-Cropper's crop screen: crops the largest centred rectangle of the asked ratio into the cache dir.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works entirely in onCreate with no UI. It decodes the source and crops the largest centred area
 * of ratio X:Y; a ratio of 0 keeps the whole image, so 400x300 at 1:1 gives 300x300 from x=50. It
 * saves at quality 90 as JPEG unless PNG is asked for, returns the file Uri or the exception, and
 * finishes.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent(), out = new Intent();
        try {
            Bitmap src = read(this, (Uri) in.getParcelableExtra(CropImage.EXTRA_SOURCE));
            Bitmap crop = centreCrop(src, in.getIntExtra(CropImage.EXTRA_RATIO_X, 0), in.getIntExtra(CropImage.EXTRA_RATIO_Y, 0));
            Bitmap.CompressFormat format = (Bitmap.CompressFormat) in.getSerializableExtra(CropImage.EXTRA_FORMAT);
            if (format == null) format = Bitmap.CompressFormat.JPEG;
            File file = File.createTempFile("cropped", format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg", getCacheDir());
            try (OutputStream os = new FileOutputStream(file)) {
                crop.compress(format, 90, os);
            }
            setResult(RESULT_OK, out.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, out.putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }

    static Bitmap read(Context context, Uri uri) throws IOException {
        try (InputStream is = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri)) {
            Bitmap b = BitmapFactory.decodeStream(is);
            if (b == null) throw new IOException("Cannot decode " + uri);
            return b;
        }
    }

    static Bitmap centreCrop(Bitmap src, float rx, float ry) {
        int w = src.getWidth(), h = src.getHeight(), cw = w, ch = h;
        if (rx > 0 && ry > 0) {
            if (w * ry > h * rx) cw = Math.max(1, Math.round(h * rx / ry));
            else ch = Math.max(1, Math.round(w * ry / rx));
        }
        return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
