package com.cordy.plus;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageManager {
    /**
     * PNG bytes of the bitmap, which is recycled when needRecycle is set.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
