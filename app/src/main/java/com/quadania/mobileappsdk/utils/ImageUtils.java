/*
 * Saves a Bitmap to a file path at the highest quality, reporting success as a boolean.
 */
package com.quadania.mobileappsdk.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

public final class ImageUtils {
    private ImageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** Writes the bitmap to the file in the format; false when it can't. */
    public static boolean save(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // Quality 100 is the maximum, and lossless formats such as PNG ignore it. compress's
            // own false is passed straight back.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream on every path. After a failed open, out is still null and closeIO
            // skips it.
            CloseUtils.closeIO(out);
        }
    }
}
