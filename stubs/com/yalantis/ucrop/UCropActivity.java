// Stand-in for uCrop's crop screen: writes the largest centred rectangle of the asked ratio to the destination Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri src = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI), dst = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap b;
            try (InputStream is = isFile(src) ? new FileInputStream(src.getPath()) : getContentResolver().openInputStream(src)) {
                b = BitmapFactory.decodeStream(is);
            }
            if (b == null) throw new IOException("Cannot decode " + src);
            // Unlike uCrop, where the user places the crop, this stub always takes the largest
            // centred rectangle of the asked ratio. For example, 400x300 at 1:1 gives cw 300 at x
            // offset 50.
            int w = b.getWidth(), h = b.getHeight(), cw = w, ch = h;
            float rx = in.getFloatExtra(UCrop.EXTRA_RATIO_X, 0), ry = in.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
            if (rx > 0 && ry > 0) {
                if (w * ry > h * rx) cw = Math.max(1, Math.round(h * rx / ry));
                else ch = Math.max(1, Math.round(w * ry / rx));
            }
            b = Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch);
            int mx = in.getIntExtra(UCrop.EXTRA_MAX_X, 0), my = in.getIntExtra(UCrop.EXTRA_MAX_Y, 0);
            float s = mx > 0 && my > 0 ? Math.min((float) mx / cw, (float) my / ch) : 1f;
            if (s < 1f) b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(cw * s)), Math.max(1, Math.round(ch * s)), true);
            Bitmap.CompressFormat format = (Bitmap.CompressFormat) in.getSerializableExtra(UCrop.EXTRA_FORMAT);
            // With no format set, uCrop writes JPEG, while this stub picks PNG when the
            // destination name ends in .png.
            if (format == null) format = String.valueOf(dst.getLastPathSegment()).toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream os = isFile(dst) ? new FileOutputStream(dst.getPath()) : getContentResolver().openOutputStream(dst)) {
                b.compress(format, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, dst));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }
}
