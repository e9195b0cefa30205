// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from the input bitmap.
package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) { this.bitmap = bitmap; }

    public static MLFrame fromBitmap(Bitmap bitmap) { return new MLFrame(bitmap); }

    public static MLFrame fromFilePath(Context context, Uri uri) throws IOException {
        Bitmap b;
        if ("file".equals(uri.getScheme())) b = BitmapFactory.decodeFile(uri.getPath());
        else try (InputStream in = context.getContentResolver().openInputStream(uri)) { b = BitmapFactory.decodeStream(in); }
        if (b == null) throw new IOException("cannot decode " + uri);
        return new MLFrame(b);
    }

    public Bitmap getPreviewBitmap() { return bitmap; }
}
